package giftloader;

import giftdata.GiftList;

/**
 * Load types: 0 the saved list, 1 a load from the server asked for by the user, 2 a background
 * update from the server.
 */
public interface GiftLoadListener {

    void onGiftLoadBegin(int type);

    /**
     * @param result null when the load failed
     */
    void onGiftLoadEnd(int type, GiftList result);
}

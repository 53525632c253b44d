package giftloader;

import com.prisario.appwall.GiftEntity;

/**
 * Who the app wall's data source reports to.
 */
public interface AppWallHost {

    void notifyDataChanged();

    void notifyLoadBegin();

    void notifyLoadFinished();

    void onGiftChanged(GiftEntity gift);
}

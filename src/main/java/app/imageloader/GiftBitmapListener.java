/*
 * Notified with a gift entity once its image has been loaded.
 */
package app.imageloader;

import com.prisario.appwall.GiftEntity;

public interface GiftBitmapListener
{
    public abstract void onGiftBitmapLoaded(GiftEntity giftentity);
}

/*
 * Adds no fields or behaviour; the bundle goes straight to StickerProp.
 */
package app.prop.bighead;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Big-head face warp prop.
 */
public class BigHeadProp extends StickerProp {

    public BigHeadProp(BundleEffect bundle) {
        super(bundle);
    }
}

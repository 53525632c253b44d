/*
 * Prop type with no state of its own beyond the bundle it passes to StickerProp.
 */
package app.prop.animoji;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Animated avatar (animoji) prop.
 */
public class AnimojiProp extends StickerProp {

    public AnimojiProp(BundleEffect bundle) {
        super(bundle);
    }
}

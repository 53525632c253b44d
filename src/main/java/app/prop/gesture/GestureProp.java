package app.prop.gesture;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Prop driven by hand gestures.
 */
public class GestureProp extends StickerProp {

    public GestureProp(BundleEffect bundle) {
        super(bundle);
    }
}

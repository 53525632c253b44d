/*
 * Only tags its bundle with this type; StickerProp stores the bundle.
 */
package app.prop.mask;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * AR face mask prop.
 */
public class ArMaskProp extends StickerProp {

    public ArMaskProp(BundleEffect bundle) {
        super(bundle);
    }
}

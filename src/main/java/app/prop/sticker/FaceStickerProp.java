package app.prop.sticker;

import app.prop.StickerProp;
import effect.BundleEffect;

/**
 * Sticker that follows the face.
 */
public class FaceStickerProp extends StickerProp {

    public FaceStickerProp(BundleEffect bundle) {
        super(bundle);
    }
}

package app.prop;

import effect.BundleEffect;

/**
 * An AR prop: a bundle the render kit draws with the camera frame.
 */
public abstract class StickerProp {
    private final BundleEffect bundle;

    protected StickerProp(BundleEffect bundle) {
        this.bundle = bundle;
    }

    public BundleEffect getBundle() {
        return bundle;
    }
}

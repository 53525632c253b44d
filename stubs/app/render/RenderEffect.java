// Stand-in for the FaceUnity SDK: an effect bundle set on the render kit. Parameters are accepted;
// the stand-in renders no effect, so it keeps only what callers read back.
package app.render;

import effect.BundleEffect;

public abstract class RenderEffect {
    private final BundleEffect bundle;

    protected RenderEffect(BundleEffect bundle) {
        this.bundle = bundle;
    }

    public void setMakeupIntensity(double intensity) {
    }
}

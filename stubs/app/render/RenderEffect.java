// Stand-in for the FaceUnity SDK: an effect bundle set on the render kit. The stand-in renders no
// effect; it keeps its bundle and each parameter set on it by name, as the SDK does, to be read back.
package app.render;

import java.util.HashMap;
import java.util.Map;

import effect.BundleEffect;

public abstract class RenderEffect {
    private final BundleEffect bundle;
    protected final Map<String, Object> params = new HashMap<>();

    protected RenderEffect(BundleEffect bundle) {
        this.bundle = bundle;
    }

    public BundleEffect getBundle() {
        return bundle;
    }

    /** The value last set under that name (the setter's name without "set"), or null. */
    public Object get(String name) {
        return params.get(name);
    }

    public void setMakeupIntensity(double intensity) {
        params.put("MakeupIntensity", intensity);
    }
}

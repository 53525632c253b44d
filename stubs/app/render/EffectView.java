// Stand-in for the FaceUnity SDK: the face beauty effect of the render kit. It keeps what it is given
// (filter name and intensity, skin mode, each beauty parameter by key), as the SDK does, though
// nothing is drawn.
package app.render;

import java.util.HashMap;
import java.util.Map;

public class EffectView {
    private final Map<String, Double> params = new HashMap<>();
    private String filterName = "origin";
    private double filterIntensity;
    private int mode;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public double getFilterIntensity() {
        return filterIntensity;
    }

    public void setFilterIntensity(double intensity) {
        filterIntensity = intensity;
    }

    /** The value last set for the key, or null. */
    public Double getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, double value) {
        params.put(key, value);
    }

    /** The skin smoothing mode. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSmoothing(boolean enabled) {
    }
}

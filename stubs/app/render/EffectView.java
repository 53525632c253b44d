// Stand-in for the FaceUnity SDK: the face beauty effect of the render kit. It keeps what callers
// read back (filter name, skin mode); other parameters are accepted, as nothing is drawn.
package app.render;

public class EffectView {
    private String filterName = "origin";
    private int mode;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public void setFilterIntensity(double intensity) {
    }

    public void setParam(String key, double value) {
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

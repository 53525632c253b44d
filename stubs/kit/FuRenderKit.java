// Stand-in for the FaceUnity SDK: the render kit holding the beauty effect and the props. Work
// queued for its render thread runs at once, as the stand-in has no such thread.
package kit;

import app.prop.PropRenderer;
import app.render.EffectView;
import app.value.AbstractDoubleSetter;

public final class FuRenderKit {
    private static final FuRenderKit INSTANCE = new FuRenderKit();

    private final EffectView effectView = new EffectView();
    private final PropRenderer propRenderer = new PropRenderer();

    public static FuRenderKit getInstance() {
        return INSTANCE;
    }

    public EffectView getEffectView() {
        return effectView;
    }

    public PropRenderer getPropRenderer() {
        return propRenderer;
    }

    /** The music filter's time setter; null, as no music filter is loaded in the stand-in. */
    public AbstractDoubleSetter getBeautySetter() {
        return null;
    }

    private boolean lowEndMode;

    public boolean isLowEndMode() {
        return lowEndMode;
    }

    public void setLowEndMode(boolean lowEnd) {
        lowEndMode = lowEnd;
    }

    public void runOnRender(Runnable action) {
        action.run();
    }

    /** Stops rendering; the stand-in holds no render resources to free. */
    public void stop() {
    }
}

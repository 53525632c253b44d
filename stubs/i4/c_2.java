// Stand-in for the FaceUnity SDK (obfuscated name of its render kit): a render call passes the
// input texture through unchanged; the makeup effect set on it is kept; queued work runs at once.
package i4;

import app.render.ConfigSnapshot;
import app.render.RenderEffect;
import input.FuRenderInput;

public final class c_2 {
    public static final Companion i = new Companion();
    private static final c_2 INSTANCE = new c_2();

    private RenderEffect makeup;

    public static c_2 i() {
        return INSTANCE;
    }

    /** Renders one input: the output is the input texture at the input size. */
    public ConfigSnapshot p(FuRenderInput input) {
        FuRenderInput.ConfigParam texture = input.getConfigParam();
        int textureId = texture != null ? texture.getTextureId() : 0;
        return new ConfigSnapshot(new ConfigSnapshot.SnapshotParams(textureId, input.getWidth(), input.getHeight()));
    }

    public void c(Runnable action) {
        action.run();
    }

    /** The makeup effect, or null. */
    public RenderEffect k() {
        return makeup;
    }

    public void t(RenderEffect makeup) {
        this.makeup = makeup;
    }

    public void u(boolean enable) {
    }

    /** Sets the SDK's cache directory; the stand-in caches nothing. */
    public void q(String path) {
    }

    /** Frees cached render resources; the stand-in holds none. */
    public void d() {
    }

    public static final class Companion {
        public c_2 a() {
            return INSTANCE;
        }
    }
}

// Stand-in for the FaceUnity SDK: the callbacks of a renderer on the GL thread.
package listener;

import app.render.ConfigSnapshot;
import g4.f_2;
import input.FuRenderInput;

public interface GlRenderListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onRenderBefore(FuRenderInput input);

    void onRenderAfter(ConfigSnapshot output, f_2 frameData);

    void onDrawFrameAfter();

    void onSurfaceDestroy();
}

// Stand-in for the FaceUnity SDK: its photo helper, reading a texture back into a bitmap on the GL
// thread.
package capture;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import drawer.ExternalTextureDrawer;
import drawer.FrameRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FrameComposer {
    private final BitmapLoader loader;

    public FrameComposer(BitmapLoader loader) {
        this.loader = loader;
    }

    /** Draws the texture at width x height and hands the pixels to the loader; oes for an external texture. */
    public void capture(int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height, boolean oes, boolean alpha) {
        int[] texture = new int[1];
        int[] frameBuffer = new int[1];
        int[] viewport = new int[4];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glViewport(0, 0, width, height);
        FrameRenderer renderer = oes ? new ExternalTextureDrawer() : new FrameRenderer();
        renderer.draw(textureId, texMatrix, mvpMatrix);
        renderer.release();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        GLES20.glDeleteTextures(1, texture, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        bitmap.setHasAlpha(alpha);
        loader.onBitmap(bitmap);
    }
}

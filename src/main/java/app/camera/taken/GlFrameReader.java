/*
 * Renders a camera texture into an offscreen RGBA framebuffer, reads the pixels back and turns
 * them into a Bitmap for a PhotoCallback. Callers fill a CaptureRequest through its chained
 * setters and pass it to readFrame. All GL work happens inside readFrame before it returns, so it
 * must run on the thread whose GL context is current. Building, flipping, optional mirroring or
 * blurring, and delivery of the Bitmap then happen on the BackgroundExecutor. The callback runs on
 * that background thread when directCallback is set; otherwise a BitmapDeliveryTask posts it
 * through MainHandler.
 */
package app.camera.taken;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import app.camera2.PhotoCallback;

import drawer.ExternalTextureDrawer;
import drawer.FrameRenderer;

import com.lb.library.AppContext;
import com.lb.library.MainHandler;

import gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import executor.BackgroundExecutor;

import imaging.BlurUtil;

public abstract class GlFrameReader {

    /**
     * Mutable parameter holder read by readFrame, with every setter returning this for chaining.
     * Unset booleans default to false, which means no mirror, no blur and delivery through
     * MainHandler.
     */
    public static class CaptureRequest {
        private int textureId;
        private float[] vertexCoords;
        private float[] texCoords;
        /**
         * Package-private so that BitmapDeliveryTask can invoke it. readFrame calls it without a
         * null check, so it must be set before the request is read.
         */
        PhotoCallback callback;

        /**
         * Output size in pixels, which also sizes the offscreen texture and the readback buffer.
         */
        private int width;
        private int height;

        private boolean mirror;
        private boolean useAltShader;
        private boolean blur;
        private boolean directCallback;

        public CaptureRequest setBlur(boolean blur) {
            this.blur = blur;
            return this;
        }

        public CaptureRequest setDirectCallback(boolean directCallback) {
            this.directCallback = directCallback;
            return this;
        }

        public CaptureRequest setCallback(PhotoCallback callback) {
            this.callback = callback;
            return this;
        }

        public CaptureRequest setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }


        public CaptureRequest setVertexCoords(float[] vertexCoords) {
            this.vertexCoords = vertexCoords;
            return this;
        }

        public CaptureRequest setHeight(int height) {
            this.height = height;
            return this;
        }

        public CaptureRequest setTextureId(int textureId) {
            this.textureId = textureId;
            return this;
        }

        public CaptureRequest setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
            return this;
        }


        public CaptureRequest setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * The photo callback of the save paths, which take the frame in onResult.
     */
    public abstract static class SaveCallback implements PhotoCallback {
        /**
         * Receives the frame that onPhotoTaken forwards, on whichever thread readFrame delivers
         * it.
         */
        public abstract void onResult(Bitmap result);

        @Override
        public void onPhotoTaken(Bitmap bitmap) {
            onResult(bitmap);
        }
    }


    public static void readFrame(CaptureRequest request) {
        int[] FBO = new int[1];
        int[] renderTex = new int[1];
        // Allocates an uninitialised width×height RGBA texture and attaches it as the colour
        // target of a new framebuffer, so the draw goes offscreen instead of to the bound surface.
        GLES20.glGenTextures(1, renderTex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTex[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, request.width, request.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, FBO, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, FBO[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderTex[0], 0);
        // Saves the current viewport (x, y, width, height) so it can be restored after the
        // offscreen draw.
        int[] oldFBO = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldFBO, 0);
        GLES20.glViewport(0, 0, request.width, request.height);

        // Clears to transparent black, so any area the drawer leaves uncovered reads back as zero
        // bytes.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (request.useAltShader) {
            new ExternalTextureDrawer().draw(request.textureId, request.texCoords, request.vertexCoords);
        } else {
            new FrameRenderer().draw(request.textureId, request.texCoords, request.vertexCoords);
        }
        // Four bytes per RGBA pixel, so 1080×1920 gives 8,294,400 bytes.
        int count = request.width * request.height * 4;

        final ByteBuffer yuvBytes = ByteBuffer.allocateDirect(count);
        yuvBytes.order(ByteOrder.LITTLE_ENDIAN);
        // Waits for the draw to complete before the pixels are read back.
        GLES20.glFinish();
        GLES20.glReadPixels(0, 0, request.width, request.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, yuvBytes);
        GlUtils.checkGlError("glReadPixels");
        // Resets the position to zero so that copyPixelsFromBuffer on the background thread reads
        // from the start.
        yuvBytes.rewind();
        // Restores the saved viewport, then binds texture 0 and the default framebuffer before
        // deleting the temporary objects; the pixel bytes already live in the direct buffer.
        GLES20.glViewport(oldFBO[0], oldFBO[1], oldFBO[2], oldFBO[3]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteTextures(1, renderTex, 0);
        GLES20.glDeleteFramebuffers(1, FBO, 0);

        // Everything below runs off the GL thread and touches only the buffer and the request.
        BackgroundExecutor.getInstance().execute(() -> {

            Bitmap temp = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
            // Bytes are copied as they are, so row 0 of this bitmap is the bottom row of the
            // rendered frame.
            temp.copyPixelsFromBuffer(yuvBytes);
            Bitmap result;

            // glReadPixels returns rows bottom-up, so the image is flipped vertically
            if (request.blur) {
                // Applies the vertical flip plus a downscale to an eighth before blurring, so
                // 1080×1920 becomes 135×240. Mirroring is not applied on this path.
                Matrix flip = new Matrix();
                flip.preScale(1, -1);
                flip.postScale(0.125f, 0.125f);
                Bitmap flipRotateBmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), flip, false);
                temp.recycle();
                // The blurred copy of the small flipped bitmap, made with 25 passed to
                // BlurUtil.blur, becomes the result.
                result = BlurUtil.blur(AppContext.getInstance().getApplication(), flipRotateBmp, 25);
            } else {

                Matrix flip = new Matrix();

                flip.preScale(1, -1);
                if (request.mirror) {
                    // Adds a horizontal flip on top of the vertical one.
                    flip.postScale(-1, 1);
                }
                Bitmap flipRotateBmp = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), flip, false);
                // temp is no longer needed once the transformed copy exists.
                temp.recycle();
                result = flipRotateBmp;
            }
            // Direct delivery calls the callback on the executor thread; otherwise
            // BitmapDeliveryTask carries the bitmap to MainHandler.
            if (request.directCallback) {
                request.callback.onPhotoTaken(result);
            } else {
                MainHandler.getInstance().post(new BitmapDeliveryTask(request, result));
            }
        });


    }


}

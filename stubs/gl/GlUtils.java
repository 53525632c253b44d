// Stand-in for the FaceUnity SDK: its GL helpers (textures, matrices, GL version).
package gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

public final class GlUtils {
    private static final String TAG = "GlUtils";

    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** 3 where the device supports OpenGL ES 3, otherwise 2. */
    public static int getGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000 ? 3 : 2;
    }

    public static void logVersionInfo() {
        Log.i(TAG, "GL vendor " + GLES20.glGetString(GLES20.GL_VENDOR) + ", version " + GLES20.glGetString(GLES20.GL_VERSION));
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /** A linear, edge-clamped texture bound to target (GL_TEXTURE_2D or the external OES target). */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("createTexture");
        return textures[0];
    }

    public static int createTextureFromBitmap(Bitmap bitmap) {
        int texture = createTexture(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    public static void deleteTextures(int[] textures) {
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    /** MVP matrix that fills the view with the texture, cropping what sticks out. */
    public static float[] createFitMatrix(int viewWidth, int viewHeight, int textureWidth, int textureHeight) {
        float scale = (float) viewWidth * textureHeight / viewHeight / textureWidth;
        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        Matrix.scaleM(mvp, 0, scale > 1 ? 1f : 1f / scale, scale > 1 ? scale : 1f, 1f);
        return mvp;
    }

    /** MVP matrix that shows the whole texture inside the view. */
    public static float[] createPreviewMatrix(float viewWidth, float viewHeight, int textureWidth, int textureHeight) {
        float scale = viewWidth * textureHeight / viewHeight / textureWidth;
        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        Matrix.scaleM(mvp, 0, scale > 1 ? 1f / scale : 1f, scale > 1 ? 1f : scale, 1f);
        return mvp;
    }
}

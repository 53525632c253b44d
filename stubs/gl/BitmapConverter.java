// Stand-in for the FaceUnity SDK: turns a bitmap into the NV21 buffer the renderer takes.
package gl;

import android.graphics.Bitmap;

public final class BitmapConverter {
    public static final BitmapConverter INSTANCE = new BitmapConverter();

    public byte[] convert(int width, int height, Bitmap bitmap, boolean recycle) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {
                int r = (argb[i] >> 16) & 0xff, g = (argb[i] >> 8) & 0xff, b = argb[i] & 0xff;
                nv21[i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // One V,U pair for each 2x2 block
                if (y % 2 == 0 && x % 2 == 0 && uv + 1 < nv21.length) {
                    nv21[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        if (recycle) {
            bitmap.recycle();
        }
        return nv21;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

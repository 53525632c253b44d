package util;

import photography.sweet.selfie.camera.R;

/**
 * The matte (textured paper) backgrounds, tiled over the canvas.
 */
public final class MatteResources {

    public static final int[] matteIds = {R.drawable.p_matte_1, R.drawable.p_matte_2, R.drawable.p_matte_3,
            R.drawable.p_matte_4, R.drawable.p_matte_5, R.drawable.p_matte_6};

    private MatteResources() {
    }
}

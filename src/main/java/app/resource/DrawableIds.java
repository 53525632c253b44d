/*
 * Captures the off and on check-button drawable IDs at class load.
 */
package app.resource;

public abstract class DrawableIds {
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = R.drawable.material_check_btn_off;
        secondResId = R.drawable.material_check_btn_on;
    }
}

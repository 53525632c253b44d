/*
 * Captures one style resource ID in a constant at class load.
 */
package app.resource;

public abstract class StyleIds {
    public static final int resId;

    static {
        resId = R.style.Base_Materia_Theme_Bottom_Navigation;
    }
}

/*
 * Captures one attribute resource ID in a constant at class load.
 */
package app.resource;

public abstract class AttrIds {
    public static final int resId;

    static {
        resId = R.attr.bn_translucent;
    }
}

/*
 * Holds three more fixed int constants, grouped in an abstract class.
 */
package app.resid;

public abstract class ResIdsGroup3 {
    public static final int firstResId = 2131886369;
    public static final int secondResId = 2131886379;
    public static final int thirdResId = 2131886384;
}

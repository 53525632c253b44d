/*
 * Holds three fixed int constants, grouped in an abstract class.
 */
package app.resid;

public abstract class ResIdsGroup1 {
    public static final int firstResId = 2131296726;
    public static final int secondResId = 2131296777;
    public static final int thirdResId = 2131298059;
}

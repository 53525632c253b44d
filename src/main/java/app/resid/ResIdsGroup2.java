/*
 * Holds one fixed int constant, grouped in an abstract class.
 */
package app.resid;

public abstract class ResIdsGroup2 {
    public static final int resId = 2131492976;
}

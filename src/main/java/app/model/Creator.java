/*
 * The constructor is private, so instances come only from create().
 */
package app.model;

public class Creator {
    private Creator() {
    }

    public static Creator create() {
        return new Creator();
    }
}

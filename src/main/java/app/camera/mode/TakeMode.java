/*
 * Names two capture modes, DANGEROUS and SPECIAL, by constant only.
 */
package app.camera.mode;

public enum TakeMode {
    DANGEROUS,
    SPECIAL
}

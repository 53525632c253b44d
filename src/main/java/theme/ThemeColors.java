/*
 * Maps a light flag to ARGB colors: true gives black with partial alpha, false gives white, opaque
 * for primary and partly transparent for secondary.
 */
package theme;

public abstract class ThemeColors {
    public static int resolvePrimaryTextColor(boolean light) {
        if (light) return 0xDE000000;
        else return 0xFFFFFFFF;
    }

    public static int resolveSecondaryTextColor(boolean light) {
        if (light) return 0x8A000000;
        else return 0xB3FFFFFF;
    }
}

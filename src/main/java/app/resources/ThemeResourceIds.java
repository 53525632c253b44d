/*
 * Three distinct int constants, each with upper sixteen bits 0x7f12.
 */
package app.resources;

public abstract class ThemeResourceIds {
	public static final int THEME_A = 0x7f12000d;
	public static final int THEME_B = 0x7f12000e;
	public static final int THEME_C = 0x7f120122;
}

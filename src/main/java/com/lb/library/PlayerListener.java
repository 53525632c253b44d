/*
 * Returns an int array's length, or 0 for a null array.
 */
package com.lb.library;

public abstract class PlayerListener {

	public static int getLength(int[] array) {
		return null == array ? 0 : array.length;

	}
}

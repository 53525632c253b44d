/*
 * Offers one static method that does nothing when called.
 */
package com.prisario.camera.activity;

public abstract class NoOpHelper {
  public static void noOp() {
    // No-op.
  }
}

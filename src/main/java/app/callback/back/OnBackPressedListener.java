/*
 * Single no-argument callback, fired when back is pressed.
 */
package app.callback.back;

public interface OnBackPressedListener {

    void onBackPressed();
}

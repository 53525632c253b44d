package com.prisario.toast;

/**
 * Where a toast is shown: a gravity and a vertical offset in px.
 */
public class ToastPosition {
    int gravity;
    int offsetY;

    public ToastPosition setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastPosition setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }
}

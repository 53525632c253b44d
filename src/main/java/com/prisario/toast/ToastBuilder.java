/*
 * Collects a message resource and an optional position; build turns them into a short toast but
 * does not show it.
 */
package com.prisario.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Describes a short toast with a message and an optional position; ToastUtil shows it.
 */
public class ToastBuilder {
    private final Context context;
    private int messageRes;
    private ToastPosition position;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public ToastBuilder setPosition(ToastPosition position) {
        this.position = position;
        return this;
    }

    public Toast build() {
        // The message is a string resource id, so setMessage has to be called before build.
        Toast toast = Toast.makeText(context, messageRes, Toast.LENGTH_SHORT);
        if (position != null) {
            // The horizontal offset is always 0; only the gravity and the vertical offset come
            // from the position.
            toast.setGravity(position.gravity, 0, position.offsetY);
        }
        return toast;
    }
}

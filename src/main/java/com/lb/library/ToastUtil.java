package com.lb.library;

import android.content.Context;
import android.widget.Toast;

import com.prisario.toast.ToastBuilder;

import photography.sweet.selfie.camera.R;

/**
 * Toasts from any thread: the toast is always shown on the main thread, with the application context.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Toast.LENGTH_LONG shows a long toast; any other duration a short one.
     */
    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration == Toast.LENGTH_LONG ? duration : Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    /** Tells that no more stickers can be added. */
    public static void showMaxCountToast(Context context) {
        show(context, R.string.lib_sticker_max_count);
    }

    public static void show(ToastBuilder builder) {
        MainHandler.getInstance().post(() -> builder.build().show());
    }

    private static void show(Context context, CharSequence text, int duration) {
        Context app = context.getApplicationContext();
        MainHandler.getInstance().post(() -> Toast.makeText(app, text, duration).show());
    }

    // The same short toast under the other names callers use.

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }
}

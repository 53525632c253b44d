/*
 * Small context helpers: colour lookup, layout direction, country code, intent copying, starting
 * activities from any context and registering receivers across API levels.
 */
package com.lb.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class LayoutUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The lower-case three-letter country code of the current locale, or null when it has none.
     */
    public static String getCountryCode(Context context) {
        try {
            String code = context.getResources().getConfiguration().locale.getISO3Country();
            // getISO3Country throws when the country has no three-letter code, and that case and
            // an empty country both give null. For example, Locale.US gives "usa".
            return code.isEmpty() ? null : code.toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return null;
        }
    }

    public static Intent copyIntent(Intent intent) {
        // A null intent yields a new empty one, so callers always get an intent they can add to.
        return intent == null ? new Intent() : new Intent(intent);
    }

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity needs a new task, or the
            // platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // From API 33 a receiver must state whether other apps may send it broadcasts; older
        // levels take no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}

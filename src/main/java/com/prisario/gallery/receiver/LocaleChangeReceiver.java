/*
 * Uses the same shape as the date receiver: one shared instance, a flag that makes repeated
 * register or unregister calls do nothing, and a single event posted for every intent.
 */
package com.prisario.gallery.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bus.EventBus;
import event.GalleryChangedEvent;

/**
 * After a change of the system language the gallery reloads, so its dates follow the new locale.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    private static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();
    private boolean registered;

    public static LocaleChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        if (!registered) {
            registered = true;
            // A filter with only the locale action, so onReceive never needs to check the intent.
            application.registerReceiver(this, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
    }

    public void unregister(Application application) {
        if (registered) {
            registered = false;
            application.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Screens listening on the default bus reload and rebuild their date texts in the new
        // language.
        EventBus.getDefault().post(new GalleryChangedEvent());
    }
}

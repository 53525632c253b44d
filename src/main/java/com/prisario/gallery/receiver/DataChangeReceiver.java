/*
 * One shared receiver is registered with the application under two filters. A finished media scan
 * hands off to the sync manager, and every other intent it gets posts a gallery-changed event on
 * the default bus. Under these filters, any other intent can only be a date, time or time zone
 * change.
 */
package com.prisario.gallery.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import bus.EventBus;
import event.GalleryChangedEvent;
import gallery.database.SourceSyncManager;

/**
 * Reacts to system changes that affect the gallery: a finished media scan starts a sync, and a
 * changed date, time or time zone regroups the timeline.
 */
public class DataChangeReceiver extends BroadcastReceiver {
    /**
     * A single instance, so register and unregister called from anywhere act on the same object
     * and the same registered flag.
     */
    private static final DataChangeReceiver INSTANCE = new DataChangeReceiver();
    private boolean registered;

    public static DataChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter time = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        time.addAction(Intent.ACTION_TIME_CHANGED);
        time.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        application.registerReceiver(this, time);
        // The scanner-finished broadcast carries a file Uri as its data, and a filter with no data
        // scheme does not match intents that have data, so the scheme is needed for this filter to
        // match.
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        scan.addDataScheme("file");
        application.registerReceiver(this, scan);
    }

    /**
     * One unregisterReceiver call removes both filters registered for this receiver.
     */
    public void unregister(Application application) {
        if (registered) {
            registered = false;
            application.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(intent.getAction())) {
            SourceSyncManager.getInstance().startSync();
        } else {
            EventBus.getDefault().post(new GalleryChangedEvent());
        }
    }
}

/*
 * Keeps a list of storage listeners and one broadcast receiver, registered on the application
 * context exactly while the list is non-empty. The first add registers it for media mount,
 * unmount, removal and eject broadcasts, and removing the last listener unregisters it. On each
 * broadcast the receiver refreshes FileStorage's sdcard path before notifying a snapshot of the
 * listeners. isSdCardPath treats every storage root after the first as removable.
 */
package com.lb.library.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lb.library.AppContext;
import com.lb.library.FileNameUtil;

import java.util.ArrayList;
import java.util.List;

import listener.StorageListener;
import storage.FileStorage;

/**
 * Storage volumes. Listeners are told when a volume is mounted or removed; the receiver for that is
 * registered while there are listeners.
 */
public class StorageHelper {

    /**
     * Guarded by the class lock; the receiver reads it only through the copy from getListeners.
     */
    private static final List<StorageListener> LISTENERS = new ArrayList<>();

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshed first, so listeners already see the updated volume paths when notified.
            FileStorage.updateSdcardPath();
            // Iterates a copy, so a listener may add or remove listeners from its callback without
            // a ConcurrentModificationException.
            for (StorageListener listener : getListeners()) {
                listener.onMediaChanged();
            }
        }
    };

    private static synchronized List<StorageListener> getListeners() {
        return new ArrayList<>(LISTENERS);
    }

    public static synchronized void addListener(StorageListener listener) {
        // Duplicates are ignored, so each listener is notified once per broadcast and one remove
        // detaches it.
        if (LISTENERS.contains(listener)) {
            return;
        }
        if (LISTENERS.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry a file: data URI, and a filter with no data scheme would not
            // match them.
            filter.addDataScheme("file");
            AppContext.getInstance().getContext().registerReceiver(RECEIVER, filter);
        }
        LISTENERS.add(listener);
    }

    public static synchronized void removeListener(StorageListener listener) {
        // Only a removal that empties the list unregisters; removing an unknown listener changes
        // nothing.
        if (LISTENERS.remove(listener) && LISTENERS.isEmpty()) {
            AppContext.getInstance().getContext().unregisterReceiver(RECEIVER);
        }
    }

    /**
     * Whether the path is on a removable volume (any storage root but the primary one).
     */
    public static boolean isSdCardPath(Context context, String path) {
        List<String> roots = FileNameUtil.getStorageRoots(context);
        // Starts at 1 because roots.get(0) is the primary volume; a null path never matches, and
        // the match is a prefix, so a root /storage/X matches /storage/X/DCIM.
        for (int i = 1; i < roots.size(); i++) {
            if (path != null && path.startsWith(roots.get(i))) {
                return true;
            }
        }
        return false;
    }
}

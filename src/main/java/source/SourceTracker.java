package source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import app.fileutil.StorageUtils;

/**
 * Follows the storage volumes (the media sources): when one is mounted or removed and the list of
 * volume roots differs, the listener gets the new list.
 */
public class SourceTracker extends BroadcastReceiver {

    public interface SourceListener {
        void onSourcesChanged(List sources);
    }

    private final Context context;
    private SourceListener listener;
    private List<String> sources;
    private boolean started;

    public SourceTracker(Context context) {
        this.context = context;
    }

    public void setListener(SourceListener listener) {
        this.listener = listener;
    }

    /**
     * Starts following the volumes; later calls do nothing.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        sources = StorageUtils.getVolumePaths(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        List<String> now = StorageUtils.getVolumePaths(context);
        if (!now.equals(sources)) {
            sources = now;
            listener.onSourcesChanged(now);
        }
    }
}

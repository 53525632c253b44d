package gallery.database;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches MediaStore and starts a sync when it changed. Bursts of changes (a camera saving,
 * a copy of many files) start one sync, a second after the last change.
 */
class MediaObserver extends ContentObserver {
    private final Handler handler;
    private final Runnable sync = () -> SourceSyncManager.getInstance().startSync();

    MediaObserver() {
        this(new Handler(Looper.getMainLooper()));
    }

    private MediaObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.removeCallbacks(sync);
        handler.postDelayed(sync, 1000);
    }
}

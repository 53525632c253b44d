package refresh;

import android.os.Handler;
import android.os.Looper;

import bus.EventBus;
import i8.ReloadEvent;

/**
 * Asks the timeline to reload after the media table changed; calls within half a second are
 * merged into one reload.
 */
public class RefreshManager {
    private static final RefreshManager INSTANCE = new RefreshManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = () -> EventBus.getDefault().post(new ReloadEvent());

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        handler.removeCallbacks(reload);
        handler.postDelayed(reload, 500);
    }
}

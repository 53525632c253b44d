/*
 * Each gift list load runs on the primary background executor, and its result is posted to the
 * listener on the main thread. A server load calls onGiftLoadBegin on the caller's thread before
 * the fetch starts. On success it saves the parsed list and records the URL and time in
 * GiftConfig. A local load reports only its end, with type 0, and never touches the running flag.
 */
package giftloader;

import android.util.Log;

import app.gift.GiftDatabase;
import app.gift.GiftMigration;
import app.network.HttpStatus;
import app.network.OkHttpHelper;

import com.lb.library.MainHandler;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.AppWallLogger;

import java.util.List;

import executor.BackgroundExecutor;
import giftconfig.GiftConfig;
import giftdata.GiftList;
import okhttp3.Response;

/**
 * Loads the gift list: from the gift database (empty before the first load), or from the server,
 * whose list replaces the stored one. The list is the XML of gift elements that GiftMigration
 * reads, with image paths relative to the config's image base. Results are delivered on the main
 * thread.
 */
public class GiftLoader {

    private final GiftLoadListener listener;
    /**
     * Set when a server load starts and cleared on the main thread just before its result is
     * delivered.
     */
    private boolean running;

    public GiftLoader(GiftLoadListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void loadFromLocal() {
        BackgroundExecutor.getPrimary().execute(() -> {
            GiftList result = null;
            try {
                result = toList(GiftDatabase.getInstance().loadGifts());
            } catch (Exception e) {
                log(e);
            }
            // Copied into an effectively final local so the posted lambda can capture it; it stays
            // null when the database read threw.
            GiftList gifts = result;
            MainHandler.getInstance().post(() -> listener.onGiftLoadEnd(0, gifts));
        });
    }

    public void load() {
        loadFromServer(1);
    }

    public void requestUpdate() {
        loadFromServer(2);
    }

    /**
     * One server load at a time.
     */
    private void loadFromServer(int type) {
        // A request made while a server load is in flight is dropped with no callback at all, not
        // even onGiftLoadBegin.
        if (running) {
            return;
        }
        running = true;
        listener.onGiftLoadBegin(type);
        AppWallConfig config = AppWallManager.getInstance().getConfig();
        // The URL is read once, so the address that is fetched is also the one recorded by
        // setLastUpdate.
        String url = config.getGiftUrl();
        BackgroundExecutor.getPrimary().execute(() -> {
            GiftList result = null;
            // try-with-resources closes the response, and with it the body, even when parsing or
            // saving throws.
            try (Response response = OkHttpHelper.getInstance().fetchUrl(url)) {
                // A non-success status leaves result null, so the listener sees a failed load
                // while the stored list and the last-update record stay as they were.
                if (HttpStatus.isSuccess(response.code())) {
                    List<GiftEntity> gifts = GiftMigration.parseGiftXml(response.body().string(), config.getImageBaseUrl(),
                            config.getMarketUrlSuffix(), null);
                    GiftDatabase.getInstance().saveGifts(gifts, true, false);
                    // Recorded only after saveGifts returns, so a save that throws leaves lastTime
                    // unchanged and the listener gets null.
                    GiftConfig.setLastUpdate(url, System.currentTimeMillis());
                    result = toList(gifts);
                }
            } catch (Exception e) {
                log(e);
            }
            GiftList gifts = result;
            MainHandler.getInstance().post(() -> {
                // Cleared before the callback, so onGiftLoadEnd may start another server load
                // right away.
                running = false;
                listener.onGiftLoadEnd(type, gifts);
            });
        });
    }

    private static GiftList toList(List<GiftEntity> gifts) {
        GiftList list = new GiftList();
        for (GiftEntity gift : gifts) {
            list.add(gift);
        }
        return list;
    }

    private static void log(Exception e) {
        // Outside debug logging a failure is silent apart from the null result.
        if (AppWallLogger.isDebug()) {
            Log.e("GiftLoader", "gift list not loaded", e);
        }
    }
}

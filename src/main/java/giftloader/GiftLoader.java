package giftloader;

import android.util.Log;
import android.util.Xml;

import com.lb.library.MainHandler;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.AppWallFiles;
import com.prisario.appwall.util.AppWallLogger;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;

import executor.BackgroundExecutor;
import giftdata.GiftList;

/**
 * Loads the gift list: from the copy saved by the last server load (empty before the first one),
 * or from the server. The list is an XML document of gift elements (title, detailed,
 * icon_imagePath, posterPath, marketUrl, packageName). Results are delivered on the main thread.
 */
public class GiftLoader {

    private final GiftLoadListener listener;
    private boolean running;

    public GiftLoader(GiftLoadListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void loadFromLocal() {
        BackgroundExecutor.getPrimary().execute(() -> {
            GiftList result = new GiftList();
            File file = AppWallFiles.giftListFile();
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    result = parse(new String(readAll(in), "UTF-8"));
                } catch (Exception e) {
                    log(e);
                    result = null;
                }
            }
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
     * One server load at a time; a successful one replaces the saved copy.
     */
    private void loadFromServer(int type) {
        if (running) {
            return;
        }
        running = true;
        listener.onGiftLoadBegin(type);
        String url = AppWallManager.getInstance().getConfig().getGiftUrl();
        BackgroundExecutor.getPrimary().execute(() -> {
            GiftList result = null;
            try (InputStream in = new URL(url).openStream()) {
                byte[] data = readAll(in);
                result = parse(new String(data, "UTF-8"));
                File file = AppWallFiles.giftListFile();
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                GiftConfig.setLastUpdateTime(System.currentTimeMillis());
            } catch (Exception e) {
                log(e);
            }
            GiftList gifts = result;
            MainHandler.getInstance().post(() -> {
                running = false;
                listener.onGiftLoadEnd(type, gifts);
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static GiftList parse(String xml) throws Exception {
        GiftList gifts = new GiftList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        GiftEntity gift = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("gift".equals(name)) {
                gift = new GiftEntity();
                gifts.add(gift);
            } else if (gift != null) {
                if ("title".equals(name)) {
                    gift.setTitle(parser.nextText());
                } else if ("detailed".equals(name)) {
                    gift.setDetails(parser.nextText());
                } else if ("icon_imagePath".equals(name)) {
                    gift.setIconUrl(parser.nextText());
                } else if ("posterPath".equals(name)) {
                    gift.setPoster(parser.nextText());
                } else if ("marketUrl".equals(name)) {
                    gift.setLink(parser.nextText());
                } else if ("packageName".equals(name)) {
                    gift.setPackageName(parser.nextText());
                }
            }
        }
        return gifts;
    }

    private static void log(Exception e) {
        if (AppWallLogger.isDebug()) {
            Log.e("GiftLoader", "gift list not loaded", e);
        }
    }
}

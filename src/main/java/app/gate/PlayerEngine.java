package app.gate;

import android.util.Xml;

import com.lb.library.IoUtil;
import com.lb.library.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import app.network.HttpStatus;
import app.network.OkHttpHelper;
import okhttp3.Response;

/**
 * The gate of downloads that need a recent app: the app update file tells the newest version.
 * checkGate gives 2 (blocked) when it is newer than the app, 1 (pass) when not, 0 when the file
 * can't be read.
 */
public abstract class PlayerEngine {
    /**
     * The gate is asked only after a failed download, not before each one.
     */
    public static boolean isGateEnabled() {
        return false;
    }

    public static int checkGate(int versionCode, String updateUrl) {
        Response response = null;
        InputStream in = null;
        try {
            response = OkHttpHelper.getInstance().fetchUrl(updateUrl);
            if (!HttpStatus.isSuccess(response.code()) || response.body() == null) {
                return 0;
            }
            in = response.body().byteStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "versionCode".equals(parser.getName())) {
                    return Integer.parseInt(parser.nextText().trim()) > versionCode ? 2 : 1;
                }
            }
        } catch (Exception e) {
            LogUtil.error("PlayerEngine", e);
        } finally {
            IoUtil.close(in);
            IoUtil.close(response);
        }
        return 0;
    }
}

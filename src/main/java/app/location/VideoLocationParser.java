/*
 * Reads a video's location metadata string and splits it into latitude and longitude.
 * retrieveMetadata fetches the string, findSignIndex finds where the second number starts, and
 * parseLocation cleans and parses each half.
 */
package app.location;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.lb.library.LogUtil;

class VideoLocationParser
        implements LocationParser {

    // Index of the sign that separates latitude from longitude, or -1
    private int findSignIndex(String value) {
        // Starting at 1 skips a leading sign on the first number, and stopping before the last
        // character ignores a trailing sign. For "+37.4220-122.0841/" this returns 8, the '-'.
        for (int i = 1; i < value.length() - 1; i++) {
            char c = value.charAt(i);
            if (c == '+' || c == '-')
                return i;
        }
        return -1;
    }

    private String retrieveMetadata(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String location = null;
        try {
            retriever.setDataSource(path);
            location = retriever.extractMetadata(23);
        } catch (Exception exception) {
            LogUtil.error("VideoLocationParser", exception);
        } finally {
            try {
                // Release has its own try, so a failing release is logged and the value already
                // extracted is still returned.
                retriever.release();
            } catch (Exception exception) {
                LogUtil.error("VideoLocationParser", exception);
            }
        }
        return location;
    }

    @Override
    public double[] parseLocation(String path) {
        double location[] = new double[2];
        String value = retrieveMetadata(path);
        if (!TextUtils.isEmpty(value)) {
            int i = findSignIndex(value);
            if (i != -1)
                try {
                    // Only digits, dots and signs survive before parsing, so a trailing '/' is
                    // dropped. If no separator is found, or parsing fails, the entries not yet set
                    // stay 0.
                    location[0] = Double.parseDouble(value.substring(0, i).replaceAll("[^0-9.+-]+", ""));
                    location[1] = Double.parseDouble(value.substring(i).replaceAll("[^0-9.+-]+", ""));
                } catch (Exception exception) {
                    LogUtil.error("VideoLocationParser", exception);
                }
        }
        return location;
    }
}

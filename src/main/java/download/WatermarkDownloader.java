package download;

import com.prisario.camera.watermarks.WatermarkSettings;

/**
 * Names of the watermark downloads.
 */
public final class WatermarkDownloader {
    private WatermarkDownloader() {
    }

    /**
     * The zip name of the watermark, null for none.
     */
    public static String getFileName(WatermarkSettings settings) {
        return settings == null ? null : settings.getFileName();
    }
}

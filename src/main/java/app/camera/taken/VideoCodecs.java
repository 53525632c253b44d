/*
 * Queries the device's codec list for an AVC encoder that accepts Surface input and derives the
 * largest video size it reports. findEncoder walks MediaCodecList and accepts the first encoder
 * whose supported types include the MIME type and for which findColorFormat finds a format listed
 * in supportedColorFormats. getMaxVideoSize reads that encoder's width and height limits, and
 * falls back to a fixed size when no encoder qualifies.
 */
package app.camera.taken;

import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

public abstract class VideoCodecs {
    /**
     * The colour formats an encoder must offer to be chosen; only Surface input is listed.
     */
    protected static final int[] supportedColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
    };


    /**
     * Returns the size in portrait order, smaller side first, so limits of 4096 and 2304 give
     * (2304, 4096). No encoder, non-positive limits or any exception give 1080×1920.
     */
    public static Point getMaxVideoSize() {
        try {
            MediaCodecInfo mediaCodecInfo = findEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
            if (mediaCodecInfo != null) {
                MediaCodecInfo.VideoCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities();
                int width = capabilities.getSupportedWidths().getUpper();
                int height = capabilities.getSupportedHeights().getUpper();
                if (width > 0 && height > 0) {
                    if (width < height) {
                        return new Point(width, height);
                    } else {
                        return new Point(height, width);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Point(1080, 1920);
    }

    private static boolean isSupportedColorFormat(int colorFormat) {
        int count = supportedColorFormats != null ? supportedColorFormats.length : 0;
        int n;
        for (n = 0; n < count; n++) {
            if (supportedColorFormats[n] == colorFormat) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first of the codec's colour formats that appears in supportedColorFormats, or 0
     * when none does; findEncoder treats only values above 0 as a match.
     */
    protected static int findColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
        final MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(mimeType);
        for (int i = 0; i < caps.colorFormats.length; i++) {
            final int colorFormat = caps.colorFormats[i];
            if (isSupportedColorFormat(colorFormat)) {
                return colorFormat;
            }
        }
        return 0;
    }

    /**
     * Returns null when no encoder qualifies; the MIME type is compared ignoring case.
     */
    public static MediaCodecInfo findEncoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType) && (findColorFormat(codecInfo, mimeType) > 0)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }


}

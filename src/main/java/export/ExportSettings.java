package export;

import settings.LegacySharedPreferences;

/**
 * How edited photos are exported: the size (0 low, 1 regular, 2 high) and the picture format
 * (an index into output_pic_format_strings).
 */
public class ExportSettings extends LegacySharedPreferences {

    private static final ExportSettings INSTANCE = new ExportSettings();

    private ExportSettings() {
        super("export_settings");
    }

    public static ExportSettings getInstance() {
        return INSTANCE;
    }

    public int getExportSizeIndex() {
        return getInt("export_size", 1);
    }

    public void setExportSizeIndex(int index) {
        putInt("export_size", index);
    }

    public int getPictureFormatIndex() {
        return getInt("picture_format", 0);
    }

    public void setPictureFormatIndex(int index) {
        putInt("picture_format", index);
    }
}

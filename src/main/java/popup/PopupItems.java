package popup;

import com.prisario.gallery.util.GalleryState;

import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * Second-level menu entries shared by the gallery screens; the current choice is checked.
 */
public class PopupItems {

    /**
     * Rotation choices of the preview.
     */
    public static List<PopupItem> getSubItems() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.of(R.string.rotate_left));
        items.add(PopupItem.of(R.string.rotate_right));
        items.add(PopupItem.of(R.string.rotate_180));
        return items;
    }

    /**
     * Column counts 2 to 5 of the timeline.
     */
    public static List<PopupItem> secondSubItems() {
        List<PopupItem> items = new ArrayList<>();
        for (int columns = 2; columns <= 5; columns++) {
            items.add(GalleryState.columns == columns ? PopupItem.ofChecked(columns) : PopupItem.of(columns));
        }
        return items;
    }

    /**
     * Day or month grouping of the timeline.
     */
    public static List<PopupItem> thirdSubItems() {
        List<PopupItem> items = new ArrayList<>();
        boolean day = GalleryState.viewMode == GalleryState.dayMode;
        items.add(day ? PopupItem.ofChecked(R.string.date_view_day) : PopupItem.of(R.string.date_view_day));
        items.add(day ? PopupItem.of(R.string.date_view_month) : PopupItem.ofChecked(R.string.date_view_month));
        return items;
    }
}

package popup;

import com.prisario.gallery.util.GallerySettings;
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
     * An album as a sorted grid or as a timeline.
     */
    public static List<PopupItem> firstSubItems() {
        boolean timeline = GallerySettings.getInstance().isTimelineView();
        List<PopupItem> items = new ArrayList<>();
        items.add(timeline ? PopupItem.of(R.string.view_as_grid) : PopupItem.ofChecked(R.string.view_as_grid));
        items.add(timeline ? PopupItem.ofChecked(R.string.timeline) : PopupItem.of(R.string.timeline));
        return items;
    }

    /**
     * The orders of the album grid, the current one checked, and its reversal.
     */
    public static List<PopupItem> fourthSubItems() {
        int[] titles = {R.string.sort_by_image_name, R.string.sort_by_path, R.string.size, R.string.sort_by_last_modify,
                R.string.sort_by_date, R.string.sort_by_random};
        int[] types = {1, 5, 2, 7, 3, 6};
        int current = GallerySettings.getInstance().getSortType();
        List<PopupItem> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(types[i] == current ? PopupItem.ofChecked(titles[i]) : PopupItem.of(titles[i]));
        }
        items.add(GallerySettings.getInstance().isSortReversed() ? PopupItem.ofChecked(R.string.sort_reverse) : PopupItem.of(R.string.sort_reverse));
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

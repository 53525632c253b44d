/*
 * Builds a scrolling column of text rows, one per item, inside a focusable PopupWindow anchored
 * under the view it is shown from. The window is kept in a field so that isShowing and onDismiss
 * act on the most recently shown one. Titles come either from string resources or from the raw
 * number. Checked rows use the theme's accent colour.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lb.library.DensityUtil;

import java.util.List;

import theme.Theme;
import theme.ThemeManager;

/**
 * A drop-down list of PopupItems below its anchor. Picking an entry closes the menu and passes the
 * entry to the listener.
 */
public class PopupMenu implements PopupHost {
    protected final Activity activity;
    private final TitleMenuListener listener;
    private final List<PopupItem> items;
    /**
     * Null until the first show with items; each show creates a new window and overwrites this
     * field.
     */
    private PopupWindow window;

    public PopupMenu(Activity activity, TitleMenuListener listener, List<PopupItem> items) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    /**
     * Column counts such as 3 stay below 0xFFFF and print as "3"; Android resource ids are far
     * above it and are looked up as strings.
     */
    private String titleOf(PopupItem item) {
        // Resource ids are large; small numbers are shown as they are.
        return item.getTitleRes() > 0xFFFF ? activity.getString(item.getTitleRes()) : String.valueOf(item.getTitleRes());
    }

    @Override
    public void show(View anchor) {
        // With a null or empty list nothing is shown and window keeps its earlier value.
        if (items == null || items.isEmpty()) {
            return;
        }
        Theme theme = ThemeManager.getInstance().getTheme();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(activity, 16);
        for (PopupItem item : items) {
            TextView text = new TextView(activity);
            // Checked takes precedence over sub, so an entry flagged as both shows only the check
            // mark.
            text.setText(titleOf(item) + (item.isChecked() ? "  \u2713" : item.isSub() ? "  \u203A" : ""));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(item.isChecked() ? theme.getAccentColor() : theme.getPrimaryTextColor());
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setMinHeight(DensityUtil.dp2px(activity, 48));
            text.setPadding(padding, 0, padding * 2, 0);
            text.setOnClickListener(v -> {
                // Dismissing first means the window is already closed when the listener receives
                // the item.
                onDismiss();
                listener.onMenuItemClick(item, anchor);
            });
            list.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView content = new ScrollView(activity);
        content.addView(list);
        // The window is focusable, and setOutsideTouchable below is set as well, so a touch
        // outside it closes the menu.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is always set, falling back to plain white when the theme supplies no panel
        // drawable.
        window.setBackgroundDrawable(theme.getPanelDrawable() != null ? theme.getPanelDrawable() : new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    @Override
    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    @Override
    public void onDismiss() {
        // Does nothing before the first successful show.
        if (window != null) {
            window.dismiss();
        }
    }
}

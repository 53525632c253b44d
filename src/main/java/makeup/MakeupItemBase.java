/*
 * Base for sub-items (single color choices). It resolves title and icon from resource ids, with 0
 * meaning none, and passes name, type and both intensities to MakeupSubItem. PlaceholderItem is an
 * entry with a null name, zero intensities and no nested options that reports itself as the none
 * item.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import app.makeup.MakeupSubItem;
import resources.DrawableLoader;

public abstract class MakeupItemBase extends MakeupSubItem {
    private final int iconResId;
    private final int titleResId;

    protected MakeupItemBase(String name, int titleResId, int iconResId, int type, float defaultIntensity, float intensity) {
        super(name, type, defaultIntensity, intensity);
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    @Override
    public Drawable getIcon(Context context) {
        return this.iconResId == 0 ? null : DrawableLoader.getDrawable(context, this.iconResId);
    }

    @Override
    public String getTitle(Context context) {
        return this.titleResId == 0 ? "" : context.getString(this.titleResId);
    }

    public static class PlaceholderItem extends MakeupItemBase {
        public PlaceholderItem(int titleResId, int iconResId) {
            // Null name with default and starting intensity both 0.
            super(null, titleResId, iconResId, 0, 0.0f, 0.0f);
            loadItems();
        }

        @Override
        protected void populateItems(List list) {
        }

        @Override
        public boolean isNoneItem() {
            // LipstickMakeup.setIndex checks this so that no texture index is copied to or from
            // this entry.
            return true;
        }
    }
}

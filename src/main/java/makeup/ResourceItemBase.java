/*
 * Option base holding icon and title resource ids; LipstickMakeup's texture options extend it.
 * Unlike MakeupBase and MakeupItemBase, getTitle here returns null rather than an empty string
 * when the id is 0, so callers must handle null.
 */
package makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.makeup.MakeupOption;
import resources.DrawableLoader;

public abstract class ResourceItemBase extends MakeupOption {
    /**
     * Kept non-final, unlike in the other base classes here.
     */
    protected int iconResId;
    protected int titleResId;

    public ResourceItemBase(final int iconResId, final int titleResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
    }

    @Override
    public Drawable getIcon(final Context context) {
        if (this.iconResId == 0) {
            return null;
        }
        return DrawableLoader.getDrawable(context, this.iconResId);
    }
    @Override
    public String getTitle(final Context context) {
        if (this.titleResId != 0) {
            return context.getString(this.titleResId);
        }
        return null;
    }
}

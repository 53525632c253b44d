/*
 * Shared base for makeup categories. It stores title and icon resource ids and resolves them,
 * treating 0 as absent. It also provides the bundle-path comparison and the int-to-RgbaColor
 * conversion that subclasses use in onReverted. getTextureSwitch returns null unless a subclass,
 * such as LipstickMakeup, overrides it.
 */
package makeup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.makeup.MakeupItem;
import resources.DrawableLoader;
import effect.BundleEffect;
import effect.RgbaColor;

public abstract class MakeupBase extends MakeupItem {
    protected final int iconResId;
    protected final int titleResId;

    protected MakeupBase(int type, int position, int titleResId, int iconResId) {
        super(type, position);
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    protected static Drawable createColorDrawable(Context context, int color) {
        return new ColorDrawable(color);
    }

    protected static boolean isSameBundle(BundleEffect bundleEffect, String path) {
        // Returns false when either side is null, so an editor with no bundle always leads the
        // caller to load one.
        return bundleEffect != null && path != null && path.equals(bundleEffect.getPath());
    }

    @Override
    public Drawable getIcon(Context context) {
        return this.iconResId == 0 ? null : DrawableLoader.getDrawable(context, this.iconResId);
    }

    @Override
    public String getTitle(Context context) {
        return this.titleResId == 0 ? "" : context.getString(this.titleResId);
    }

    protected RgbaColor toColorParams(int color) {
        // Extracts the channels as 0 to 255 ints and passes them to RgbaColor in red, green, blue,
        // alpha order.
        return new RgbaColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }
    public ItemTabs getTextureSwitch() {
        return null;
    }
}

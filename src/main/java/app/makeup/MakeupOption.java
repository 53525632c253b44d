/*
 * Abstract option inside a makeup sub-item, with a stored label and a context-based icon and
 * title.
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class MakeupOption {

    protected String label;

    public String getLabel() {
        return label;
    }

    public abstract Drawable getIcon(Context context);

    public abstract String getTitle(Context context);
}

/*
 * Sends a pin request for a home-screen shortcut that opens MainActivity with ACTION_VIEW.
 * setShortcutType(1) must be called before addShortcut, or addShortcut returns false.
 */
package k0;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.prisario.gallery.activity.MainActivity;

/**
 * Asks the launcher to pin a home-screen shortcut. Type 1 opens the gallery.
 */
public class ShortcutBuilder {
    private final Context context;
    /**
     * Starts at 0, which addShortcut rejects.
     */
    private int shortcutType;

    public ShortcutBuilder(Context context) {
        this.context = context;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public boolean addShortcut(String name, Bitmap icon) {
        // Returns false without asking the launcher when the launcher cannot pin shortcuts.
        if (shortcutType != 1 || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_VIEW);
        // The id is built from the name, so two shortcuts with the same name share one id.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "gallery_" + name)
                .setShortLabel(name).setIntent(intent);
        if (icon != null) {
            builder.setIcon(IconCompat.createWithBitmap(icon));
        }
        // True means the request was sent, not that the user accepted the pin; no callback is
        // passed.
        return ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }
}

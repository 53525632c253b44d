/*
 * Applies a theme to one tagged view. Returning false makes ThemeManager try the provider's
 * applier.
 */
package theme;

import android.view.View;

public interface ThemeApplier {
    boolean apply(Theme theme, Object tag, View view);
}

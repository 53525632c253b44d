package preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies the SharedPreferences store that a {@link settings.LegacySharedPreferences} reads and writes.
 */
public interface SharedPreferencesProvider {

    SharedPreferences getSharedPreferences(Context context);
}

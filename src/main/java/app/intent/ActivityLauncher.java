/*
 * Abstraction over starting activities, so callers can pass a launcher instead of an Activity.
 */
package app.intent;

import android.content.Intent;

public interface ActivityLauncher {

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}

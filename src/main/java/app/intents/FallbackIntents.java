package app.intents;

import android.content.Intent;
import android.provider.Settings;

/**
 * The intent started when none of the wanted screens exists on the device: the system settings.
 */
public abstract class FallbackIntents {

    public static Intent create() {
        return new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

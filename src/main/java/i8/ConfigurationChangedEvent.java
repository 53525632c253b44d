package i8;

import android.content.res.Configuration;

/**
 * Posted by the gallery BaseActivity when the device configuration changed.
 */
public class ConfigurationChangedEvent {
    public final Configuration configuration;

    private ConfigurationChangedEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    public static ConfigurationChangedEvent create(Configuration configuration) {
        return new ConfigurationChangedEvent(configuration);
    }
}

package com.lb.library.configuration;

import android.content.res.Configuration;

/**
 * Told when the configuration of a view changes (for example on rotation).
 */
public interface ConfigurationChangeListener {

    void onViewConfigurationChanged(Configuration newConfig);
}

/*
 * Forwards each configuration change it receives to at most one registered listener, after
 * LinearLayout has handled the change itself.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that passes its configuration changes to a listener.
 */
public class ConfigurationLinearLayout extends LinearLayout {

    /**
     * Null until set; a later call replaces the earlier listener, and setting null stops the
     * forwarding.
     */
    private ConfigurationChangeListener listener;

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(ConfigurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The super call runs first, so the listener sees the view after LinearLayout's own
        // handling.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onViewConfigurationChanged(newConfig);
        }
    }
}

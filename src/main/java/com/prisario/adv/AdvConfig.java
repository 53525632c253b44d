/*
 * Holds one instance of each ad configuration part, created with this object and never replaced.
 * Each setter runs the caller's consumer against that instance and returns this for chaining, and
 * the getters hand out the same instances, so edits made through either path accumulate on one
 * object.
 */
package com.prisario.adv;

import java.util.function.Consumer;

import adconfig.ActivityClassConfig;
import adconfig.ActivityConfig;
import adconfig.AdKeyConfig;
import adconfig.CountConfig;

/**
 * Settings of the ad wrapper; each setter hands its part of the configuration to the caller to
 * fill in.
 */
public class AdvConfig {

    /**
     * Final: every setter and getter works on this same object for the config's lifetime.
     */
    private final CountConfig countConfig = new CountConfig();
    private final ActivityConfig activityConfig = new ActivityConfig();
    private final AdKeyConfig adKeyConfig = new AdKeyConfig();
    private final ActivityClassConfig activityClassConfig = new ActivityClassConfig();

    public AdvConfig setCountConfig(Consumer<CountConfig> setter) {
        // Runs at once; calling a setter twice applies both consumers to the same object, and a
        // null consumer throws NullPointerException.
        setter.accept(countConfig);
        return this;
    }

    public AdvConfig setActivityConfig(Consumer<ActivityConfig> setter) {
        setter.accept(activityConfig);
        return this;
    }

    public AdvConfig setAdKeyConfig(Consumer<AdKeyConfig> setter) {
        setter.accept(adKeyConfig);
        return this;
    }

    public AdvConfig setActivityClassConfig(Consumer<ActivityClassConfig> setter) {
        setter.accept(activityClassConfig);
        return this;
    }

    public CountConfig getCountConfig() {
        return countConfig;
    }

    public AdKeyConfig getAdKeyConfig() {
        return adKeyConfig;
    }

    public ActivityConfig getActivityConfig() {
        return activityConfig;
    }

    public ActivityClassConfig getActivityClassConfig() {
        return activityClassConfig;
    }
}

/*
 * Relays PlayerEngine lifecycle events to state listeners. The first addStateListener hooks this
 * tracker into PlayerEngine, and each activity event becomes a State snapshot. The snapshot holds
 * the engine's created and started counts plus a resumed count kept here. Events whose context is
 * not an Activity are dropped before counting.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners about activity state changes, with the created, started and resumed counts. The
 * counts come from {@link PlayerEngine}; only the resumed count is kept here.
 */
public class ActivityTracker implements PlayerEngine.ActivityEventListener {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<StateListener> listeners = new ArrayList<>();
    /**
     * Raised on each resume and lowered on each pause, counted only from events seen after
     * registration.
     */
    private int resumedCount;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return PlayerEngine.getInstance().getApplication();
    }

    public Context getContext() {
        return getApplication();
    }

    public Activity getTopActivity() {
        return PlayerEngine.getInstance().getTopActivity();
    }

    /**
     * Registers with PlayerEngine on the first listener.
     */
    public void addStateListener(StateListener listener) {
        // Only the step from empty to non-empty registers, so this tracker is added to
        // PlayerEngine once however many listeners join.
        if (listeners.isEmpty()) {
            PlayerEngine.getInstance().addListener(this);
        }
        listeners.add(listener);
    }

    @Override
    public void onEvent(PlayerEngine.LifecycleInfo info) {
        if (!(info.getContext() instanceof Activity)) {
            return;
        }
        if (info.getEvent() == EVENT_ACTIVITY_RESUMED) {
            resumedCount++;
        } else if (info.getEvent() == EVENT_ACTIVITY_PAUSED) {
            resumedCount--;
        }
        // Example: two activities created, one started and one resumed gives State(activity, 2, 1,
        // 1).
        State state = new State((Activity) info.getContext(), info.getActivityCount(), info.getStartedCount(), resumedCount);
        // Iterating a copy lets a listener add another listener from inside its callback.
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    public interface StateListener {
        void onStateChanged(State state);
    }

    public static class State {
        private final Activity activity;
        private final int createdCount;
        private final int startedCount;
        private final int resumedCount;

        State(Activity activity, int createdCount, int startedCount, int resumedCount) {
            this.activity = activity;
            this.createdCount = createdCount;
            this.startedCount = startedCount;
            this.resumedCount = resumedCount;
        }

        /** The activity whose event this is. */
        public Activity getActivity() {
            return activity;
        }

        public int getCreatedCount() {
            return createdCount;
        }

        public int getStartedCount() {
            return startedCount;
        }

        public int getResumedCount() {
            return resumedCount;
        }

        /** 1 while any activity is started (the app is in the foreground), else 0. */
        public int getState() {
            // Depends only on the started count, so a started but paused activity still counts as
            // foreground.
            return startedCount > 0 ? 1 : 0;
        }
    }
}

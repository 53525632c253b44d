package com.prisario.camera.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import photography.sweet.selfie.camera.TestDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the camera screen as its callers do on the host device (its cameras and GL thread run in
 * real time) and waits for what the preview frames bring.
 */
final class CameraScreen {

    private CameraScreen() {
    }

    /** The camera screen opened for startFor, with the camera allowed, once its preview runs. */
    static ActivityController<ActivityFuCamera> start(int startFor) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, startFor);
        ActivityController<ActivityFuCamera> controller = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup();
        waitFor(() -> controller.get().getCameraRenderer().isCameraPreviewFrame());
        // the shutter ignores presses within 500 ms of the last one, the first one counting from 0
        TestDevice.settle();
        return controller;
    }

    /** Runs the main looper, with its clock, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", TestDevice.settleUntil(condition));
    }

    /** The next activity the screen starts, waited for. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A finger down and up at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

package photography.sweet.selfie.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a user does on the host's screen in tests: taps (a real tap presses the view), looks at the
 * dialog on top, picks a row of a list, answers the system's permission dialog, and goes back to
 * the screen below with the result.
 */
public final class TestUi {

    private TestUi() {
    }

    /** Taps a view as a finger does: pressed while the click runs. */
    public static void tap(View view) throws InterruptedException {
        assertNotNull(view);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        TestDevice.settle();
    }

    /** The dialog on top, which must be showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** Taps the view with that id in the dialog on top. */
    public static void tapInDialog(int id) throws InterruptedException {
        tap(dialog().findViewById(id));
    }

    /** Taps the row at that position of the list with that id in the dialog on top. */
    public static void tapRow(int listId, int position) throws InterruptedException {
        ListView list = dialog().findViewById(listId);
        shadowOf(list).populateItems();
        tap(list.getChildAt(position));
    }

    /** Starts the activity that the given one started for a result, as the system does. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(started);
        assertTrue(started.intent.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        TestDevice.settle();
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    public static void returnTo(Activity caller, Activity finished, Intent started) throws InterruptedException {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        TestDevice.settle();
    }

    /**
     * The activity's permission request that waits for the user's answer, or null. The app asks
     * through a headless fragment, which makes the request on its activity once the looper runs.
     */
    public static ShadowActivity.PermissionsRequest asking(Activity activity) {
        boolean waiting = ReflectionHelpers.getField(activity, "mHasCurrentPermissionsRequest");
        return waiting ? shadowOf(activity).getLastRequestedPermission() : null;
    }

    /**
     * Answers the system's permission dialog, once the activity asks, as a user who allows or
     * refuses all; the dialog closes and the app gets the answer (the caller then settles).
     */
    public static ShadowActivity.PermissionsRequest answerPermissions(Activity activity, boolean allow) throws InterruptedException {
        assertTrue("no permission request", TestDevice.settleUntil(() -> asking(activity) != null));
        ShadowActivity.PermissionsRequest request = asking(activity);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent dialog = shadowOf(activity).peekNextStartedActivity();
        if (dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        // as the system's answer does, this ends the activity's current request (else the next is refused at once)
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }
}

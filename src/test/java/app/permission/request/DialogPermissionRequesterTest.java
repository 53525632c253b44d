/*
 * Drives the location permission flow of the settings screen and the rationale texts of
 * DialogPermissionRequester under Robolectric. It answers the system dialog through TestUi and
 * reads the text shown in the app's dialog. Each test starts from a fresh settings activity. The
 * rationale flag set on the package manager decides whether a refusal counts as one that may be
 * asked again or as permanent. The last test follows the SD card access screen through the folder
 * picker and its result.
 */
package app.permission.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photography.sweet.selfie.camera.TestUi.answerPermissions;
import static photography.sweet.selfie.camera.TestUi.dialog;
import static photography.sweet.selfie.camera.TestUi.follow;
import static photography.sweet.selfie.camera.TestUi.tap;
import static photography.sweet.selfie.camera.TestUi.tapInDialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.file.dialog.ActivityAccredit;

import java.util.Arrays;

import app.camera.CameraPrefs;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogPermissionRequesterTest {

    /**
     * Both location permissions; every request the switch triggers must ask for the two.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private FUSettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        // Settles for up to 50 rounds until the location switch appears, since the settings list
        // can be built after setup returns.
        for (int i = 0; i < 50 && settings.findViewById(R.id.setting_item_location_water_mark) == null; i++) {
            TestDevice.settle();
        }
    }

    /** Answers the system permission dialog, which the request's fragment opened. */
    private void answer(boolean allow) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = answerPermissions(settings, allow);
        // containsAll, so the request may ask for more than location but never for less.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(LOCATION)));
        // Lets the grant or refusal reach the switch and any dialog it opens.
        TestDevice.settle();
    }

    private static String message() {
        ViewGroup content = dialog().findViewById(R.id.dialog_content);
        // Null when the content area is hidden, which is how a rationale with nothing to name is
        // shown.
        return content.getVisibility() == View.VISIBLE ? ((TextView) content.getChildAt(0)).getText().toString() : null;
    }

    // A refusal that may be asked again explains why in the rationale dialog; OK asks
    // again, and allowing turns the location watermark on.
    @Test
    public void rationaleAsksAgain() throws Exception {
        for (String permission : LOCATION) {
            // With the flag on, a refusal counts as one the system may ask again, so the rationale
            // text is chosen over the settings one.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        CompoundButton watermark = settings.findViewById(R.id.setting_item_location_water_mark);
        tap(watermark);
        answer(false);
        assertEquals(settings.getString(R.string.m_permissions_location_ask), message());
        tapInDialog(R.id.dialog_button_ok);
        answer(true);
        assertTrue(watermark.isChecked());
        assertTrue(CameraPrefs.getInstance().getBoolean("location_stamp", false));
    }

    // A refusal the system will not ask again offers the settings page; cancel keeps the
    // switch off.
    @Test
    public void permanentRefusalOffersTheSettingsPage() throws Exception {
        // No rationale flag here, so the refusal is taken as permanent.
        CompoundButton watermark = settings.findViewById(R.id.setting_item_location_water_mark);
        tap(watermark);
        answer(false);
        assertEquals(settings.getString(R.string.m_permissions_location_ask_again), message());
        tapInDialog(R.id.dialog_button_cancel);
        assertFalse(watermark.isChecked());
        assertFalse(CameraPrefs.getInstance().getBoolean("location_stamp", false));
    }

    // The storage-and-audio texts name only what is still missing (storage counts as granted
    // from Android 11).
    @Test
    public void storageAndAudioTextNamesWhatIsMissing() {
        // Nothing is granted yet, and storage counts as granted from Android 11, so only audio is
        // named in the ask-again text.
        new DialogPermissionRequester(7).showRationale(settings, true, null, null);
        assertEquals(settings.getString(R.string.m_permissions_audio_ask_again), message());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new DialogPermissionRequester(7).showRationale(settings, true, null, null);
        // With audio granted too, nothing is missing, so the content area is hidden.
        assertEquals(null, message());
        // false selects the ask text instead of the ask-again text, here for the camera.
        new DialogPermissionRequester(3).showRationale(settings, false, null, null);
        assertEquals(settings.getString(R.string.m_permissions_camera_ask), message());
    }

    // The SD card access screen guides to the system's folder picker and hands the picked
    // folder back.
    @Test
    public void sdCardAccessScreenHandsBackThePickedFolder() throws Exception {
        ActivityAccredit.open(settings, 3001);
        // Starts the activity that open launched and returns it.
        ActivityAccredit accredit = follow(settings, ActivityAccredit.class);
        tap(accredit.findViewById(R.id.dialog_button_confirm));
        ShadowActivity.IntentForResult picker = shadowOf(accredit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3A");
        // Hands the picked tree uri back as the picker's result.
        shadowOf(accredit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(accredit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accredit).getResultCode());
        // The screen finishes with RESULT_OK and passes on the same uri it received.
        assertEquals(tree, shadowOf(accredit).getResultIntent().getData());
    }
}

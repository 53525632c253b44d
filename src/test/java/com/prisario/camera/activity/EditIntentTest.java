/*
 * Checks the activity that other apps reach to hand over media for editing. open builds it with a
 * given intent, settles the device and requires that it has already finished itself; the test then
 * reads which activity, if any, it started. An image shared through the media store must resolve
 * to this entry through the manifest and be forwarded to the beauty editor with the file's path. A
 * video handed over with an edit action must start nothing.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.nio.file.Files;

import photography.sweet.selfie.camera.HostMediaScanner;
import photography.sweet.selfie.camera.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The edit entry other apps reach: an image they send or give to edit. */
@RunWith(RobolectricTestRunner.class)
public class EditIntentTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    /**
     * Every route through the entry is expected to end with it finishing, whether or not it
     * forwards the media.
     */
    private static EditIntentActivity open(Intent intent) throws Exception {
        EditIntentActivity entry = Robolectric.buildActivity(EditIntentActivity.class, intent).setup().get();
        TestDevice.settle();
        assertTrue(entry.isFinishing());
        return entry;
    }

    // An image of the media store sent by another app reaches this entry through the
    // manifest's filter and opens in the beauty editor; a video handed over is ignored.
    @Test
    public void sentImageOpensInTheBeautyEditorAndVideoIsIgnored() throws Exception {
        File photo = TestDevice.addImage("IMG_2.jpg", 1_700_000_000_000L);
        Uri stream = HostMediaScanner.scan(RuntimeEnvironment.getApplication(), photo);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, stream);
        // Resolving through the package manager checks that the manifest filter matches an
        // image/jpeg send, not only that the activity handles it.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
        assertEquals(EditIntentActivity.class.getName(), handler.activityInfo.name);

        Intent edit = shadowOf(open(send)).getNextStartedActivity();
        assertEquals(FUEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives an ImageEntity whose path equals the original file, so the content
        // Uri from the scan is mapped back to the file on disk.
        assertEquals(photo.getPath(), edit.<ImageEntity>getParcelableExtra("KEY_IMAGE").getPath());

        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        Intent video = new Intent(Intent.ACTION_EDIT, Uri.fromFile(clip));
        // The file is written first so the edit Uri names an existing MP4; the entry still starts
        // nothing for it.
        assertNull(shadowOf(open(video)).getNextStartedActivity());
    }
}

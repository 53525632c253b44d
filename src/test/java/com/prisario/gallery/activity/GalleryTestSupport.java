/*
 * Static helpers the gallery tests share. open builds an activity through Robolectric's create,
 * start and resume, then lets queued work finish with TestDevice.settle(). openGallery runs sync
 * first, so the gallery starts on the added files. pick and find search the last popup's views for
 * an entry by text prefix. started reads the next started intent past permission requests, and
 * inMediaStore queries the media store by file path.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gallery.database.SourceSyncManager;
import photography.sweet.selfie.camera.TestDevice;

/** What the gallery tests share: opening a screen on synced media, picking popup entries, reading the store back. */
final class GalleryTestSupport {

    private GalleryTestSupport() {
    }

    static void sync() throws Exception {
        // Settling after startSync lets the sync's queued work finish before callers look at the
        // data.
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestDevice.settle();
        return activity;
    }

    static MainActivity openGallery() throws Exception {
        sync();
        return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps the entry of the popup shown last whose text starts with the given string. */
    static void pick(String title) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        View entry = find(popup.getContentView(), title);
        assertNotNull("no popup entry " + title, entry);
        entry.performClick();
        TestDevice.settle();
    }

    /**
     * A depth-first search in child order. The first TextView whose text starts with the string
     * wins, so a short prefix can match an earlier, longer entry.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity started, past the host's permission screens. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Permission requests are recorded as started activities with this action; they are
        // skipped so callers see the screen the code opened. Returns null when nothing else was
        // started.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Whether the media store holds a row for the path. */
    static boolean inMediaStore(String path) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            // A null cursor counts as no row for the path.
            return cursor != null && cursor.getCount() > 0;
        }
    }
}

package com.prisario.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.MainActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.save.SaveManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import android.os.Environment;

import gallery.database.SourceSyncManager;
import photography.sweet.selfie.camera.HostMediaScanner;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps of the editor jobs as a user takes them: the home screen, the activities it starts, the
 * picker, the tools and saving.
 */
final class EditorFlow {

    private EditorFlow() {
    }

    /** Photos of the given sizes in DCIM/Camera, newest last, synced into the gallery. */
    static File[] photos(int... sizes) throws Exception {
        return photosIn("Camera", sizes);
    }

    static File[] photosIn(String folder, int... sizes) throws Exception {
        File[] files = new File[sizes.length / 2];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(Environment.getExternalStorageDirectory(), "DCIM/" + folder + "/IMG_" + i + ".jpg");
            files[i].getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(sizes[i * 2], sizes[i * 2 + 1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000 | (0x404040 * (i + 1)));
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            files[i].setLastModified(1_700_000_000_000L + i * 1000);
            HostMediaScanner.scan(RuntimeEnvironment.getApplication(), files[i]);
        }
        SourceSyncManager.getInstance().startSync();
        TestDevice.settle();
        return files;
    }

    static MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDevice.settle();
        return home;
    }

    static <T extends Activity> T click(Activity activity, int id, Class<T> next) throws Exception {
        activity.findViewById(id).performClick();
        TestDevice.settle();
        return next(activity, next);
    }

    /** Opens the activity that the given one started last, as the system does. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestDevice.settle();
        return activity;
    }

    /** Picks the photos at these places of the picker's grid, in turn. */
    static void pick(PhotoSelectActivity picker, int... positions) {
        RecyclerView list = picker.findViewById(R.id.photo_select_list);
        for (int position : positions) {
            item(list, position).findViewById(R.id.photo_select_image).performClick();
        }
    }

    /** The item view at position of a list, laid out when the screen has not done so. */
    static View item(RecyclerView list, int position) {
        int width = list.getWidth() > 0 ? list.getWidth() : 1000;
        int height = list.getHeight() > 0 ? list.getHeight() : 1000;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        assertNotNull("no item " + position + " of " + list.getAdapter().getItemCount(),
                list.findViewHolderForAdapterPosition(position));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the tool of the editor's current menu with this title. */
    static void tool(Activity editor, int titleRes) throws Exception {
        ViewGroup bar = editor.findViewById(R.id.editor_menu_bar);
        String title = editor.getString(titleRes);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
                TestDevice.settle();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /** Clicks the item at position of the first list of the tool panel. */
    static void choose(Activity editor, int position) throws Exception {
        item(findList(editor.findViewById(R.id.editor_panel)), position).performClick();
        TestDevice.settle();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Moves the tool panel's seek bar of this title to value, as the user does. */
    static void seek(Activity editor, int titleRes, int value) throws Exception {
        android.widget.SeekBar bar = editor.findViewById(R.id.editor_panel).findViewWithTag(titleRes);
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
        TestDevice.settle();
    }

    /** Opens an editor with these params from a plain host screen, as the launcher does. */
    static <T extends Activity> T open(android.os.Parcelable params, Class<T> editor) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.prisario.photoeditor.manager.EditorLauncher.launch(host, 1, params);
        return next(host, editor);
    }

    /** A finger put down at x, y, moved to x2, y2 and lifted, on a view. */
    static void drag(View view, float x, float y, float x2, float y2) throws Exception {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10, android.view.MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 20, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        TestDevice.settle();
    }

    static java.util.List<com.prisario.photoeditor.entity.Photo> list(File... files) {
        java.util.List<com.prisario.photoeditor.entity.Photo> photos = new java.util.ArrayList<>();
        for (File file : files) {
            photos.add(new com.prisario.photoeditor.entity.Photo(file.getPath(), file.lastModified()));
        }
        return photos;
    }

    /** Saves the editor's result and opens the share page it goes to. */
    static ShareActivity save(Activity editor) throws Exception {
        editor.findViewById(R.id.editor_save).performClick();
        TestDevice.settle();
        return next(editor, ShareActivity.class);
    }

    /** The images the last save wrote. */
    static List<String> saved() {
        return SaveManager.getInstance().getTask().getPaths();
    }

    static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}

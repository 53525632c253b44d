package photography.sweet.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.camera.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the program as the launcher does (README, "Start"): launches WelcomeActivity, or the
 * activity named by -Dstart (extras from -Dextras=key=value,...: a number is a long, [a;b] a list of strings;
 * action from -Daction, data from -Ddata: a uri or the name of a file of the -Dmedia folder, given as its copy's
 * file uri), after putting the media of the
 * -Dmedia folder into the device's media store. It lets the main looper and the background work run,
 * follows each activity that is started or finished (with its result), answers permission requests
 * as a user who allows them, clicks the views named by -Dclick=id,id,... in turn, prints each screen
 * reached and saves a PNG of the last one under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi")
public class StartApp {

    /** The open activities, the top one last, each with the intent that started it. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        TestDevice.install();
        // A crash on a background thread is printed instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("== uncaught exception in " + thread.getName());
            e.printStackTrace(System.out);
        });
        String media = System.getProperty("media", "");
        String data = System.getProperty("data", "");
        if (!media.isEmpty()) {
            File folder = new File(media).getAbsoluteFile();
            File[] files = folder.listFiles();
            Arrays.sort(files);
            for (File file : files) {
                String mimeType = MediaStoreProvider.mimeTypeOf(file.getPath());
                if (mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"))) {
                    File copy = TestDevice.addMedia(file, folder.getName());
                    System.out.println("== media " + copy);
                    if (data.equals(file.getName())) {
                        data = android.net.Uri.fromFile(copy).toString();
                    }
                }
            }
        }
        String start = System.getProperty("start", WelcomeActivity.class.getName());
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        if (!data.isEmpty()) {
            intent.setData(android.net.Uri.parse(data));
        }
        if (start.equals(WelcomeActivity.class.getName())) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), start);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                if (value.matches("\\[.*]")) {
                    // a list of strings: [a;b]
                    intent.putStringArrayListExtra(pair.substring(0, eq), new ArrayList<>(Arrays.asList(value.substring(1, value.length() - 1).split(";"))));
                } else if (value.matches("\\d+")) {
                    intent.putExtra(pair.substring(0, eq), Long.parseLong(value));
                } else {
                    intent.putExtra(pair.substring(0, eq), value);
                }
            }
        }
        launch(intent);
        follow();
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty() || stack.isEmpty()) {
                continue;
            }
            View view = find(id);
            // a screen may still be building its views off the main thread
            for (int i = 0; view == null && i < 10; i++) {
                TestDevice.settle();
                view = find(id);
            }
            if (view == null) {
                System.out.println("== no view " + id + " on " + top().getClass().getName());
                break;
            }
            System.out.println("== click " + id);
            // as a touch does, the tap goes to the first of the view and its parents that takes clicks
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // a finger presses the view while it clicks (switches act only on a pressed click)
            view.setPressed(true);
            view.performClick();
            view.setPressed(false);
            TestDevice.settle();
            print(top());
            follow();
        }
        if (!stack.isEmpty()) {
            save(top());
        }
    }

    private Activity top() {
        return stack.peekLast().get();
    }

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            if (top().isFinishing()) {
                // it finished as it started this one: it goes
                stack.removeLast().pause().stop().destroy();
                intents.removeLast();
            } else {
                stack.peekLast().pause().stop();
            }
        }
        stack.addLast(Robolectric.buildActivity(type, intent).setup());
        intents.addLast(intent);
        TestDevice.settle();
        print(top());
    }

    /**
     * Until nothing changes: answers a permission request by allowing it, opens an activity that was
     * started, and goes back from one that finished, handing its result to the one below.
     */
    private void follow() throws Exception {
        for (int step = 0; step < 30 && !stack.isEmpty(); step++) {
            Activity activity = top();
            ShadowActivity shadow = shadowOf(activity);
            if (TestUi.asking(activity) != null) {
                System.out.println("== allow " + String.join(", ", TestUi.answerPermissions(activity, true).requestedPermissions));
                TestDevice.settle();
                continue;
            }
            Intent next = shadow.getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                if (next.getComponent() == null || !next.getComponent().getPackageName().equals(activity.getPackageName())) {
                    System.out.println("== intent for another app: " + next);
                } else {
                    launch(next);
                }
            }
            if (next != null) {
                continue;
            }
            if (!activity.isFinishing()) {
                return;
            }
            ActivityController<? extends Activity> finished = stack.removeLast();
            Intent started = intents.removeLast();
            finished.pause().stop().destroy();
            if (stack.isEmpty()) {
                Intent result = shadow.getResultIntent();
                System.out.println("== the app has closed, result " + shadow.getResultCode() + (result != null ? " " + result.getData() : ""));
                return;
            }
            shadowOf(top()).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
            stack.peekLast().restart().resume();
            TestDevice.settle();
            System.out.println("== back to");
            print(top());
        }
    }

    /**
     * The view with that id name, looked for in the shown dialogs and popup, then on the screen;
     * "name@n" is the n-th (from 1) such view on the screen, as in a list.
     */
    private View find(String id) {
        if (id.contains("@")) {
            List<View> found = new ArrayList<>();
            int resId = RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(id.substring(0, id.indexOf('@')), "id", top().getPackageName());
            collect(top().getWindow().getDecorView(), resId, found);
            int n = Integer.parseInt(id.substring(id.indexOf('@') + 1));
            return resId != 0 && n <= found.size() ? found.get(n - 1) : null;
        }
        int resId = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", top().getPackageName());
        if (resId == 0) {
            // a platform view, such as a dialog's button1 (positive) and button2 (negative)
            resId = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "android");
        }
        List<View> roots = overlays(top());
        Collections.reverse(roots);
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View view = resId == 0 ? null : root.findViewById(resId);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, int resId, List<View> found) {
        if (view.getId() == resId) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), resId, found);
            }
        }
    }

    /**
     * The root views of the dialogs and the popup that the activity shows, in the order they were shown: those of
     * another screen are not on this one.
     */
    private static List<View> overlays(Activity activity) {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == activity) {
            roots.add(popup.getContentView());
        }
        return roots;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void print(Activity activity) {
        // the display shows the screen: its views draw (a view may set its state as it draws)
        draw(activity);
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView(), "  ");
        for (View overlay : overlays(activity)) {
            // a dialog's window has a decor view, a popup shows its content view
            System.out.println(overlay.getClass().getSimpleName().equals("DecorView") ? "  -- dialog" : "  -- popup");
            printTexts(overlay, "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        endTransitions(root);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Lets go of the views that slid out: the host ends a view's animation before its parent has drawn its end, so
     * the parent would draw the view on as one still leaving, where a device's display no longer shows it.
     */
    private static void endTransitions(View view) {
        if (view instanceof ViewGroup) {
            List<View> leaving = ReflectionHelpers.getField(view, "mDisappearingChildren");
            for (View child : leaving == null ? new ArrayList<View>() : new ArrayList<>(leaving)) {
                if (child.getAnimation() == null) {
                    ReflectionHelpers.callInstanceMethod(view, "finishAnimatingView", ClassParameter.from(View.class, child),
                            ClassParameter.from(Animation.class, null));
                }
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endTransitions(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(activity);
        Canvas canvas = new Canvas(bitmap);
        for (View overlay : overlays(activity)) {
            canvas.save();
            canvas.translate((root.getWidth() - overlay.getWidth()) / 2f, (root.getHeight() - overlay.getHeight()) / 2f);
            overlay.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start/" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== saved " + out.getAbsolutePath());
    }
}

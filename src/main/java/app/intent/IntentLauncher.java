/*
 * Starts the first usable intent from a list. Unresolvable intents are removed, a fallback intent
 * is added when none remain, and the rest are tried in order until one start call returns without
 * throwing. launchFirstForResult follows the same steps with a request code, and runs an optional
 * callback after some failed attempts.
 */
package app.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import app.intents.FallbackIntents;
import app.intents.IntentResolver;

public abstract class IntentLauncher {

    /**
     * NOTE: may decrease count of [intentList]
     */
    public static void launchAny(Activity activity, List<Intent> intentList) {

        // The activity serves both as the launcher target and as the context used to resolve
        // intents.
        ActivityLauncher launcher = new ActivityLauncherImpl(activity);
        launchFirst(activity, launcher, intentList);
    }


    /**
     * NOTE: may decrease count of [intentList]
     */
    public static void launchFirst(
            Context context, ActivityLauncher launcher, List<Intent> intentList) {

        {
            // Unresolvable intents are removed through the iterator, which avoids
            // ConcurrentModificationException; this edits the caller's list.
            Iterator<Intent> it = intentList.iterator();
            while (it.hasNext()) {
                Intent intent = it.next();
                if (!IntentResolver.isResolvable(context, intent)) {
                    it.remove();
                }
            }
        }

        // The fallback is appended to the same list, so a list emptied above ends with one
        // element.
        if (intentList.isEmpty()) {
            // nothing can be resolved, use the fallback intent
            {
                Intent intent = FallbackIntents.create();
                intentList.add(intent);
            }
        }

        // Intents are tried in order until a start call returns: for [A, B], A throwing leads to
        // B, and B returning ends the loop.
        for (Intent intent : intentList) {
            try {
                launcher.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                continue; // try again
            }
            break;
        }
    }


    public static void launchFirstForResult(Context context, ActivityLauncher launcher,
                                            List<Intent> intentList, int requestCode, Runnable failRunnable) {

        {
            Iterator<Intent> it = intentList.iterator();
            while (it.hasNext()) {
                Intent intent = it.next();
                if (!IntentResolver.isResolvable(context, intent)) {
                    it.remove();
                }
            }
        }

        if (intentList.isEmpty()) {
            // nothing can be resolved, use the fallback intent
            {
                Intent intent = FallbackIntents.create();
                intentList.add(intent);
            }
        }

        for (final Iterator<Intent> it = intentList.iterator(); it.hasNext(); ) {
            final Intent intent = it.next();

            try {
                launcher.startActivityForResult(intent, requestCode);

            } catch (Exception e) {
                e.printStackTrace();
                // failRunnable runs only when another intent remains to try, so a failure on the
                // last intent calls nothing.
                if (it.hasNext()) {
                    if (failRunnable != null) {
                        failRunnable.run();
                    }
                }
                continue; // try again
            }
            break;
        }
    }
}

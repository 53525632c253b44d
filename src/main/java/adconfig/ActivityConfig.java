package adconfig;

import android.app.Activity;

import java.util.function.Predicate;

/**
 * Which activities are the app's own screens where interstitials may appear.
 */
public class ActivityConfig {

    private Predicate<Activity> activityFilter = activity -> true;

    public void setActivityFilter(Predicate<Activity> activityFilter) {
        this.activityFilter = activityFilter;
    }

    public boolean accept(Activity activity) {
        return activityFilter.test(activity);
    }
}

package adconfig;

/**
 * Screens of the app the ad library opens: the feedback screen, where a low rating is sent.
 */
public class ActivityClassConfig {

    private Class<?> feedbackActivity;

    public void addActivityClass(Class<?> activityClass) {
        feedbackActivity = activityClass;
    }

    public Class<?> getFeedbackActivity() {
        return feedbackActivity;
    }
}

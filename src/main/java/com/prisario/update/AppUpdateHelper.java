package com.prisario.update;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.lb.library.AppContext;

/**
 * The Play in-app update calls used by UpdateManager.
 */
class AppUpdateHelper {

    private final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(AppContext.getInstance().getContext());

    interface UpdateInfoCallback {
        /**
         * @param appUpdateInfo null when Play could not be asked
         */
        void onUpdateInfo(AppUpdateInfo appUpdateInfo);
    }

    void requestUpdateInfo(UpdateInfoCallback callback) {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(callback::onUpdateInfo)
                .addOnFailureListener(e -> callback.onUpdateInfo(null));
    }

    /**
     * Starts Play's update screen; false when it could not be started.
     */
    boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        try {
            return appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, requestCode);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Installs a downloaded update (the app restarts).
     */
    boolean completeUpdate() {
        appUpdateManager.completeUpdate();
        return true;
    }
}

/*
 * Decides when to offer an in-app update through Play's update API and drives the prompts for
 * three entry points: a rationed automatic check from the main activity, a check behind a progress
 * dialog with a timeout, and a plain availability report for a settings screen. All three send
 * their request through one shared AppUpdateHelper. The results reach onUpdateResult,
 * UpdateCheckCallback or an inline callback. Counters and flags persist in one preferences store,
 * and activity references are held only until a lifecycle event with code 6 names them.
 */
package com.prisario.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lb.library.DarkModeUtil;
import com.lb.library.DateUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.MainHandler;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;
import com.lb.library.progress.CommenProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateManager implements com.lb.library.PlayerEngine.ActivityEventListener {
    /**
     * Lazily created single instance, so its activity fields outlive any one screen and are
     * cleared in onEvent.
     */
    private static UpdateManager instance;
    private final AppUpdateHelper appUpdateHelper;
    /**
     * Persists KEY_OPEN_COUNT, KEY_DIALOG_COUNT, KEY_LAST_VERSION, KEY_LAST_TWO_MONTH_MULTIPLE and
     * KEY_HIDE_UPDATE_REMINDER across launches.
     */
    private final settings.LegacySharedPreferences preferences;
    /**
     * Token of the running progress check: the start time of the newest UpdateCheckCallback, or 0
     * once that check timed out or its dialog was dismissed; callbacks whose own start time
     * differs drop their result.
     */
    private long checkStartTime;
    private Activity mainActivity;
    private Activity progressActivity;
    private Activity settingsActivity;
    private PlayerEngine settingsCallback;
    /**
     * These two flags only feed the debug toasts in checkUpdateWithProgress.
     */
    private boolean mainChecked = false;
    private boolean settingsChecked = false;

    private UpdateManager() {
        appUpdateHelper = new AppUpdateHelper();
        preferences = new settings.LegacySharedPreferences("prisario_app_update");
    }

    public static UpdateManager getInstance() {
        // The second null check inside the lock stops two threads that both passed the first one
        // from each constructing an instance.
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) instance = new UpdateManager();
            }
        }
        return instance;
    }

    /**
     * Handles the main-activity check result: it bails out unless an update can be started or a
     * downloaded one installed, and it prefers a flexible flow over an immediate one. On success
     * it bumps KEY_DIALOG_COUNT and zeroes KEY_OPEN_COUNT, so checkUpdateInMainActivity rations
     * the next prompts.
     */
    private void onUpdateResult(AppUpdateInfo appUpdateInfo) {
        // mainActivity is null once onEvent has cleared it, so a result arriving after the screen
        // went away shows nothing.
        if (mainActivity == null) return;
        if (appUpdateInfo == null || appUpdateInfo.installStatus() == InstallStatus.INSTALLED || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            return;
        }
        int appUpdateType;
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateType = AppUpdateType.FLEXIBLE;
        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        } else {
            appUpdateType = -1;
        }

        // Play allows no update type once an update is downloaded, so that state goes on to the
        // install dialog below.
        if ((appUpdateType == -1 && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADED) || isUpdateReminderHidden()) return;

        if (DebugConfig.logEnabled) Log.i("UpdateManager", "onUpdateResult appUpdateType:" + appUpdateType);

        boolean result;
        // A finished download skips the Play flow and goes straight to this app's own install
        // dialog.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDialog(mainActivity);
            result = true;
        } else {
            result = appUpdateHelper.startUpdateFlow(appUpdateInfo, appUpdateType, mainActivity, 1059);
            if (DebugConfig.logEnabled) Log.i("UpdateManager", "onUpdateResult result:" + result);
        }
        // Example: with KEY_DIALOG_COUNT at 1, a shown prompt stores 2, and later main-activity
        // checks stop requesting until the count is removed; KEY_OPEN_COUNT 0 makes the next fresh
        // launch skip once.
        if (result) {
            Map<String, Object> value = new HashMap<>();
            value.put("KEY_DIALOG_COUNT", preferences.getInt("KEY_DIALOG_COUNT", 0) + 1);
            value.put("KEY_OPEN_COUNT", 0);
            preferences.putAll(value);
        }
    }

    /**
     * Builds the install-ready dialog from the inflated layout and colours it for night or day;
     * cancel closes it, and confirm closes it and then calls completeUpdate.
     */
    private void showUpdateDialog(Activity activity) {
        CommenDialog.Params mBuilder = CommenDialog.Params.create(activity);
        mBuilder.contentView = activity.getLayoutInflater().inflate(UpdateLayoutIds.DIALOG, null);
        // Zero padding and margins let the inflated layout reach the dialog's edges, so its own
        // background shape sets the look.
        mBuilder.dialogPaddingHorizontal = 0;
        mBuilder.dialogPaddingVertical = 0;
        mBuilder.contentMarginLeft = 0;
        mBuilder.contentMarginTop = 0;
        mBuilder.contentMarginRight = 0;
        mBuilder.contentMarginBottom = 0;

        View bindView = mBuilder.contentView;
        TextView titleView = bindView.findViewById(UpdateViewIds.TITLE);
        TextView messageView = mBuilder.contentView.findViewById(UpdateViewIds.CONTENT);
        TextView buttonSetting = mBuilder.contentView.findViewById(UpdateViewIds.BUTTON_CONFIRM);
        TextView buttonCancel = mBuilder.contentView.findViewById(UpdateViewIds.BUTTON_CANCEL);
        boolean supportDarkMode = DarkModeUtil.isSupported();
        // Night styling needs both library dark-mode support and the night bit set in the current
        // configuration's uiMode.
        boolean nightMode = supportDarkMode && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;

        // Two dp converted to pixels, used as the corner radius for the background and button
        // drawables.
        float density = DensityUtil.dp2px(activity, 2f);
        // Colours are ARGB ints with alpha in the top byte, so 0xb3ffffff is white and 0x8a000000
        // is black, each at partial opacity.
        if (nightMode) {
            mBuilder.backgroundDrawable = DrawableUtil.createRoundDrawable(density, 0xff202124);
            titleView.setTextColor(0xffffffff);
            messageView.setTextColor(0xb3ffffff);
            ViewUtil.setBackground(buttonCancel, DrawableUtil.createPressedDrawable(Color.TRANSPARENT, 0x26ffffff, density));
        } else {
            mBuilder.backgroundDrawable = DrawableUtil.createRoundDrawable(density, 0xffffffff);
            titleView.setTextColor(0xde000000);
            messageView.setTextColor(0x8a000000);
            ViewUtil.setBackground(buttonCancel, DrawableUtil.createPressedDrawable(Color.TRANSPARENT, 0x26000000, density));
        }
        buttonSetting.setTextColor(0xffffffff);
        ViewUtil.setBackground(buttonSetting, DrawableUtil.createPressedDrawable(0xff02865f, 0x26ffffff, density));
        buttonCancel.setTextColor(0xff02865f);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });
        buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs are dismissed before completeUpdate so none stays on screen while the
                // install proceeds.
                CommenBaseDialog.dismissAll();
                appUpdateHelper.completeUpdate();
            }
        });
        CommenDialog.showCommenDialog(activity, mBuilder);
    }

    /**
     * On a lifecycle event with code 6, drops whichever stored activity the event names. The
     * progress activity's dialogs are dismissed first, and the settings callback goes with its
     * activity so no late result reaches it.
     */
    @Override
    public void onEvent(com.lb.library.PlayerEngine.LifecycleInfo event) {
        if (event.getEvent() == 6) {
            if (event.getContext() == mainActivity) {
                mainActivity = null;
            }
            if (event.getContext() == progressActivity) {
                CommenBaseDialog.dismissDialogInActivity(progressActivity);
                progressActivity = null;
            }
            if (event.getContext() == settingsActivity) {
                settingsActivity = null;
                settingsCallback = null;
            }
        }
    }

    /**
     * Automatic check run from the main screen. It goes ahead only on a fresh creation, when
     * reminders aren't hidden and when the rationing in preferences allows. It then registers for
     * lifecycle events and requests update info for onUpdateResult.
     */
    public void checkUpdateInMainActivity(Activity activity, Bundle savedInstanceState) {
        mainChecked = true;
        // A non-null saved state means the activity is being recreated, so no second check runs
        // for the same launch.
        if (savedInstanceState != null) return;
        if (isUpdateReminderHidden()) return;
        int activityOpenCount = preferences.getInt("KEY_OPEN_COUNT", 1);
        if (DebugConfig.logEnabled) Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + activityOpenCount);
        // KEY_OPEN_COUNT defaults to 1 and onUpdateResult sets it to 0, so after a prompt one
        // fresh launch is skipped: it reads 0, stores 1 and returns, and the launch after that
        // reads 1 and goes on.
        if (activityOpenCount < 1) {
            preferences.putInt("KEY_OPEN_COUNT", activityOpenCount + 1);
            return;
        }

        EffectFactory factor = EffectFactory.from(activity);
        long nowTime = System.currentTimeMillis();
        if (DebugConfig.logEnabled) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + factor);
            Log.i("UpdateManager", "checkUpdateInMainActivity nowTime:" + DateUtil.format(nowTime, null));
        }
        // Nothing is checked until the value from EffectFactory.from reports isSet.
        if (!factor.isSet()) return;

        // 60 days
        if (nowTime - factor.getTimestamp() <= 60L * 86400000L) return;

        String lastVersion = preferences.getString("KEY_LAST_VERSION", "");
        // Whole 60-day periods since the factor's timestamp, by integer division; for example 130
        // days gives 130 / 60 = 2.
        int twoMonthMultiple = (int) ((nowTime - factor.getTimestamp()) / (60L * 86400000L));
        // A changed version name stores the new name and period and removes KEY_DIALOG_COUNT, so
        // the prompt allowance starts over.
        if (!factor.getVersionName().equals(lastVersion)) {
            Map<String, Object> value = new HashMap<>();
            value.put("KEY_LAST_VERSION", factor.getVersionName());
            value.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            preferences.putAllAndRemove(value, "KEY_DIALOG_COUNT");
        }
        // Defaulting to the current period means a missing stored value doesn't count as a change.
        int lastTwoMonthMultiple = preferences.getInt("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
        if (DebugConfig.logEnabled) Log.i("UpdateManager", "checkUpdateInMainActivity twoMonthMultiple:" + twoMonthMultiple + " lastTwoMonthMultiple:" + lastTwoMonthMultiple);
        // Crossing into a new 60-day period, such as from 1 to 2 at day 120, also removes
        // KEY_DIALOG_COUNT and restores the allowance.
        if (lastTwoMonthMultiple != twoMonthMultiple) {
            Map<String, Object> value = new HashMap<>();
            value.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            preferences.putAllAndRemove(value, "KEY_DIALOG_COUNT");
        }
        int dialogOpenCount = preferences.getInt("KEY_DIALOG_COUNT", 0);
        if (DebugConfig.logEnabled) Log.i("UpdateManager", "checkUpdateInMainActivity dialogOpenCount:" + dialogOpenCount);
        // Example: counts of 0 and 1 request update info, while 2 stops the request until the
        // version or the period changes.
        if (dialogOpenCount < 2) {
            com.lb.library.PlayerEngine.getInstance().addListener(this);
            mainActivity = activity;
            appUpdateHelper.requestUpdateInfo(new AppUpdateHelper.UpdateInfoCallback() {
                @Override
                public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                    onUpdateResult(appUpdateInfo);
                }
            });
        }
    }

    /**
     * Manual check. The callback's constructor sets the shared token and starts a 5-second timeout
     * before the request goes out, and then a cancelable progress dialog shows. Dismissing that
     * dialog cancels the check through onProgressDismiss.
     */
    public void checkUpdateWithProgress(Activity activity) {
        // In debug builds a toast warns when checkUpdateInMainActivity, or failing that
        // checkUpdateInSettings, has not run yet.
        if (DebugConfig.debugEnabled && !mainChecked)
            ToastUtil.showText(activity, "首页没有调用检查更新");
        else if (DebugConfig.debugEnabled && !settingsChecked) ToastUtil.showText(activity, "设置界面没有调用News检测");

        com.lb.library.PlayerEngine.getInstance().addListener(this);
        progressActivity = activity;

        final UpdateCheckCallback callback = new UpdateCheckCallback();
        appUpdateHelper.requestUpdateInfo(callback);
        CommenProgressDialog.Builder mBuilder = CommenProgressDialog.Builder.create(activity);
        mBuilder.message = activity.getString(PlayerListener.CHECKING_UPDATE);
        mBuilder.cancelable = true;
        mBuilder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onProgressDismiss();
            }
        };
        CommenProgressDialog.showProgressDialog(activity, mBuilder);
    }

    /**
     * Reports availability to the given checker without any rationing or reminder flag. It reports
     * unavailable for null info, for installed or not-available states, and when immediate is
     * allowed but flexible is not; otherwise it reports available.
     */
    public void checkUpdateInSettings(Activity activity, PlayerEngine checker) {
        settingsChecked = true;
        com.lb.library.PlayerEngine.getInstance().addListener(this);
        settingsActivity = activity;
        settingsCallback = checker;
        appUpdateHelper.requestUpdateInfo(new AppUpdateHelper.UpdateInfoCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo appUpdateInfo) {
                UpdateCheckResult result = new UpdateCheckResult();
                result.setUpdateAvailable(true);
                if (appUpdateInfo == null) {
                    result.setUpdateAvailable(false);
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                        result.setUpdateAvailable(false);
                    }
                } else {
                    result.setUpdateAvailable(false);
                }
                // settingsCallback is read when the result arrives, so the result is dropped if
                // onEvent cleared it first.
                if (settingsCallback != null) settingsCallback.onCheckResult(result);
            }
        });
    }

    /**
     * Only the main-activity path reads this flag; the settings and progress checks ignore it.
     */
    public boolean isUpdateReminderHidden() {
        return preferences.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
    }

    public void setUpdateReminderHidden(boolean hidden) {
        preferences.putBoolean("KEY_HIDE_UPDATE_REMINDER", hidden);
    }

    /**
     * Callback for one progress check, also posted as its own 5-second timeout; startTime
     * identifies it against the shared checkStartTime.
     */
    private final class UpdateCheckCallback implements AppUpdateHelper.UpdateInfoCallback, Runnable {
        private final long startTime;

        private UpdateCheckCallback() {
            startTime = SystemClock.elapsedRealtime();
            checkStartTime = startTime;
            MainHandler.getInstance().postDelayed(this, 5 * 1000L);
        }

        @Override
        public void onUpdateInfo(final AppUpdateInfo appUpdateInfo) {
            // Once a result arrives, this check's timeout is cancelled.
            MainHandler.getInstance().removeCallbacks(this);
            if (checkStartTime != startTime) return;
            // Elapsed request time; for example, a result after 500 ms is held another 1500 ms,
            // while one after 2500 ms is handled at once.
            long duration = SystemClock.elapsedRealtime() - startTime;
            // 2秒后提示结果
            if (2000 - duration > 0) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCheckResult(appUpdateInfo);
                    }
                }, 2000 - duration);
            } else {
                handleCheckResult(appUpdateInfo);
            }
        }

        private void handleCheckResult(AppUpdateInfo appUpdateInfo) {
            // Checked again because during the hold the token may have been zeroed by a dismissal
            // or timeout, or the activity cleared by onEvent.
            if (checkStartTime != startTime || progressActivity == null) return;

            CommenBaseDialog.dismissDialogInActivity(progressActivity);

            // Null info counts as no update.
            if (appUpdateInfo == null) {
                ToastUtil.showToast(progressActivity, PlayerListener.NO_UPDATE);
                return;
            }

            int appUpdateType;
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateType = AppUpdateType.FLEXIBLE;
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateType = AppUpdateType.IMMEDIATE;
            } else {
                appUpdateType = -1;
            }
            // Play allows no update type while an update downloads or waits to be installed; those
            // states are handled below.
            boolean inProgress = appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED;
            // An update already installed, nothing available, or no allowed type outside a
            // download in progress all report no update.
            if (appUpdateInfo.installStatus() == InstallStatus.INSTALLED || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE || (appUpdateType == -1 && !inProgress)) {
                ToastUtil.showToast(progressActivity, PlayerListener.NO_UPDATE);
                return;
            }

            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                ToastUtil.showToast(progressActivity, PlayerListener.UPDATE_DOWNLOADING);
                return;
            }

            boolean result;
            // A finished download installs straight away instead of opening another flow.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                result = appUpdateHelper.completeUpdate();
            } else {
                result = appUpdateHelper.startUpdateFlow(appUpdateInfo, appUpdateType, progressActivity, 1059);
                if (DebugConfig.logEnabled) Log.i("UpdateManager", "onCheckUpdateResult result:" + result);
            }
            // A false return from either helper call shows the failure toast.
            if (!result) ToastUtil.showToast(progressActivity, PlayerListener.UPDATE_FAILED);
        }


        @Override
        public void run() {
            // Runs 5 seconds after the check began; a token of 0 means a dismissal or another
            // timeout already ended a check. It zeroes the token so late results are dropped,
            // closes all dialogs and reports no update.
            if (checkStartTime > 0) {
                if (DebugConfig.logEnabled) Log.i("UpdateManager", "onCheckUpdateResult 5秒倒计时结束");
                checkStartTime = 0;
                CommenBaseDialog.dismissAll();
                ToastUtil.showToast(progressActivity, PlayerListener.NO_UPDATE);
            }
        }

        /**
         * Called when the progress dialog closes, including when the user cancels it; if a check
         * is still pending, zeroing the token and removing the timeout makes the late result and
         * the timeout do nothing.
         */
        public void onProgressDismiss() {
            if (DebugConfig.logEnabled) Log.i("UpdateManager", "onProgressDialogDismiss");
            if (checkStartTime > 0) {
                checkStartTime = 0;
                MainHandler.getInstance().removeCallbacks(this);
                if (DebugConfig.logEnabled) Log.i("UpdateManager", "onCheckUpdateResult 关闭进度弹窗取消任务");
            }
        }
    }
}

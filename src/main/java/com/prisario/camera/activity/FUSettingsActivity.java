/*
 * Runs the camera's settings screen. Each switch or list row reads its current value from
 * CameraPrefs, ExportSettings or UpdateManager and writes the user's change straight back. The
 * scrolling content is inflated off the main thread from bindView and wired up in initView, which
 * runs again whenever the language switch reloads the layout. The location options and the SD-card
 * option go through runtime permission requests or a folder-tree grant that is finished in
 * onActivityResult, and the SD-card row follows mount changes through a storage listener and
 * onResume. Values captured before the content view is set are compared in onBackPressed and sent
 * back to the caller as a SettingChangedValues result.
 */
package com.prisario.camera.activity;

import app.camera.AdManager;
import app.camera.CameraDialogs;
import app.camera.CameraPrefs;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import appwall.AppWallDataSource;

import com.hjq.permissions.permission.base.IPermission;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.setting.SettingChangedValues;
import com.prisario.camera.model.setting.SettingSwitch;
import com.prisario.camera.model.setting.SettingTextView;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyBuilder;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import d8.MediaQueryHelper;

import gallery.database.MediaDatabase;

import lifecycle.LocationHelper;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

import app.permission.request.DialogPermissionRequester;

import export.ExportSettings;

import storage.FileStorage;
import com.lb.library.storage.StorageHelper;

import listener.StorageListener;

import language.LanguageHelper;

/**
 * Serves as the click listener for the list rows and the toolbar navigation button, and as the
 * checked-change listener for every switch. Both callbacks dispatch on the view id.
 */
public class FUSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra key under which onBackPressed returns the SettingChangedValues object to the
     * caller.
     */
    public static final String SETTING_CHANGED_VALUES = "SETTING_CHANGED_VALUES";

    /**
     * Request code that open() passes when it starts the settings screen for a result.
     */
    public static final int REQUEST_CODE_FOR_RECORD_LOCATION = 3;
    /**
     * Request code for the folder-tree picker launched from grantSdcardPermission;
     * onActivityResult takes the persisted grant for this code.
     */
    public static final int REQUEST_CODE_FOR_SD_CARD_PERMISSION = 4;
    /**
     * Request code for SelectFolderActivity; on return, onActivityResult only refreshes the path
     * summary.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 6;
    public static final int REQUEST_CODE_FOR_LOCATION_WATERMARK = 7;
    /**
     * Set in onResume. It tells initView that onResume has already run, possibly before the async
     * layout existed, so initView must apply the SD-card row visibility itself.
     */
    private boolean isResume = false;
    /**
     * Loaded in initView from a string array and indexed by the stored picture format index, both
     * for the summary and for the dialog options.
     */
    private String[] picFormatStrings;
    /**
     * String ids for the export size summary, indexed by ExportSettings' export size index. It has
     * three entries, so a stored index outside 0 to 2 would throw where it is used.
     */
    private int[] exportSizeIds;
    private LinearLayout mExportSizeItem;
    private LinearLayout mPictureFormatItem;
    private SettingTextView mSavePathItemItem;
    private LinearLayout mContinuousShootingCountItemView;
    private LinearLayout mContinuousShootingTimeItemView;
    private TextView mContinuousShootingCountSummeryView;
    private TextView mContinuousShootingTimeSummeryView;
    /**
     * Stays null until the async layout finishes and initView runs; isSdcardEnable checks for this
     * before touching it.
     */
    private SettingSwitch mSdCardSwitch;
    private SettingSwitch mDateWaterMarkSwitch;
    private SettingSwitch mLocationWaterMarkSwitch;
    private LinearLayout mTimeFormatItem;
    private LinearLayout mDateFormatItem;
    private LinearLayout mLocationFormatItem;
    private TextView mNumText;
    private LinearLayout mHotApp;
    private ScrollView mContentScrollView;
    private Toolbar mToolbar;
    /**
     * These old* values are captured in interceptBeforeSetContentView, before anything on this
     * screen can change them, and compared with the current values in onBackPressed.
     */
    private boolean oldIsUseEnglishLanguage; // 是否使用英语
    private boolean oldVibrationFeedback; // 震动反馈
    /**
     * onBackPressed calls equals on this, so it relies on FileStorage.getSavePath having returned
     * non-null at start.
     */
    private String oldPath;
    private boolean oldFloatingShutterButton;//浮动快门按钮
    private boolean oldCaptureSound;//拍照声音开关
    private boolean oldHDPreview; // 高清预览
    private boolean oldContinuousShootingBtn;//连拍按钮

    /**
     * When the location permissions are already held, the switch state is stored directly.
     * Otherwise the switch is forced off and a request is made. The preference is written true and
     * the switch rechecked only if the denied list comes back empty, so a refusal leaves the
     * stored value untouched.
     */
    private void clickLocationWatermark(CompoundButton compoundButton, boolean isChecked) {
        if (PermissionHelper.hasPermissions(this, LocationHelper.REQUIRED_PERMISSIONS)) {
            // 如果政策所有权限都已经允许
            CameraPrefs.getInstance().putBoolean("location_stamp", isChecked);
        } else {
            // Shows the switch off while the request is pending, so it never displays on without
            // permission.
            compoundButton.setChecked(false);
            PermissionHelper.with(this).permissions(LocationHelper.REQUIRED_PERMISSIONS)
                    .rationale(new DialogPermissionRequester(6))
                    .request((permitted, denied) -> {
                        if (denied.isEmpty()) {
                            compoundButton.setChecked(true);
                            CameraPrefs.getInstance().putBoolean("location_stamp", true);
                        }
                    });
        }
    }

    /**
     * Follows the same flow as clickLocationWatermark, but stores the "location_photo" flag
     * instead of "location_stamp".
     */
    private void clickRecordLocation(CompoundButton compoundButton, boolean isChecked) {
        if (PermissionHelper.hasPermissions(this, LocationHelper.REQUIRED_PERMISSIONS)) {
            // 如果政策所有权限都已经允许
            CameraPrefs.getInstance().putBoolean("location_photo", isChecked);
        } else {
            compoundButton.setChecked(false);
            PermissionHelper.with(this).permissions(LocationHelper.REQUIRED_PERMISSIONS)
                    .rationale(new DialogPermissionRequester(6))
                    .request((permitted, denied) -> {
                        if (denied.isEmpty()) {
                            compoundButton.setChecked(true);
                            CameraPrefs.getInstance().putBoolean("location_photo", true);
                        }
                    });
        }
    }

    /**
     * Under scoped storage the choice is stored without further checks. Otherwise the SD card's
     * writability decides. If the card is writable, the choice is stored and the save-path row is
     * hidden while SD-card saving is on. If it is not writable, the switch is reverted and the
     * user is asked for folder access, which continues in onActivityResult.
     */
    private void clickStorageSdcard(CompoundButton buttonView, boolean isChecked) {
        if (com.lb.library.StorageUtil.isScopedStorage()) {
            CameraPrefs.getInstance().setSaveInSdcard(isChecked);
            updateAlbumHide();
        } else {
            boolean writable = FileStorage.isSdcardWritable();
            // initView and isSdcardEnable read this flag. When it is set, they show the switch on
            // only if at least one persisted URI permission exists.
            CameraPrefs.getInstance().setNeedRequestPermission(!writable);
            if (writable) {
                // The custom save-path row only applies while saving to internal storage, so it is
                // hidden while the SD card is chosen.
                mSavePathItemItem.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                CameraPrefs.getInstance().setSaveInSdcard(isChecked);
                updateAlbumHide();
            } else {
                buttonView.setChecked(false);
                grantSdcardPermission();
            }
        }
    }

    /**
     * Shows an explanation dialog. Confirming opens the system folder-tree picker under
     * REQUEST_CODE_FOR_SD_CARD_PERMISSION, and cancelling only closes the dialog, leaving the
     * switch off.
     */
    private void grantSdcardPermission() {
        CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(this);
        builder.contentView = getLayoutInflater().inflate(R.layout.camera_sdcard_accredit, null);
        // Zero padding and margins let the inflated explanation layout take the dialog's whole
        // content width.
        builder.contentPadding = 0;
        builder.contentMarginLeft = 0;
        builder.contentMarginRight = 0;
        builder.title = getString(R.string.libfile_accredit_title);
        builder.positiveText = getString(R.string.libfile_dialog_confirm);
        builder.negativeText = getString(R.string.libfile_dialog_cancel);
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, REQUEST_CODE_FOR_SD_CARD_PERMISSION);
            }
        };
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CommenBaseDialog.dismissAll();
            }
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    /**
     * Binds every row of the freshly inflated content to its stored value and to this activity's
     * listeners. It runs after each async inflation, including the reload after a language change,
     * so every summary is re-read from resources in the current locale. Several switches get their
     * listener before setChecked. That is harmless because onCheckedChanged ignores changes the
     * user did not press.
     */
    private void initView() {
        SettingSwitch mEnterCameraKeySetting = findViewById(R.id.enter_camera_item);
        mEnterCameraKeySetting.setOnCheckedChangeListener(this);
        mEnterCameraKeySetting.setChecked(CameraPrefs.getInstance().isEnterCameraKey());

        mExportSizeItem = (LinearLayout) findViewById(R.id.export_size_item);
        mExportSizeItem.setOnClickListener(this);
        // The stored index is used directly into exportSizeIds, so it must be 0, 1 or 2.
        int exportSizeIndex = ExportSettings.getInstance().getExportSizeIndex();
        exportSizeIds = new int[]{R.string.p_export_size_low, R.string.p_export_size_regular,
                R.string.p_export_size_high};
        TextView mExportSizeSummeryView = (TextView) findViewById(R.id.setting_export_size_summary);
        mExportSizeSummeryView.setText(getString(exportSizeIds[exportSizeIndex]));

        mPictureFormatItem = (LinearLayout) findViewById(R.id.picture_format_item);
        mPictureFormatItem.setOnClickListener(this);
        int pictureFormatIndex = ExportSettings.getInstance().getPictureFormatIndex();
        picFormatStrings = getResources().getStringArray(R.array.output_pic_format_strings);
        TextView mPicFormatSummeryView = (TextView)
                findViewById(R.id.setting_picture_format_summary);
        // The stored picture format index must lie within the string array, or this lookup throws.
        mPicFormatSummeryView.setText(picFormatStrings[pictureFormatIndex]);

        mSavePathItemItem = (SettingTextView) findViewById(R.id.save_path_item);
        mSavePathItemItem.setOnClickListener(this);
        mSavePathItemItem.setText(getString(R.string.setting_storage_path_primary_text),
                CameraPrefs.getInstance().getStoragePath());

        SettingSwitch mFloatingShutterButton = findViewById(R.id.setting_floating_shutter_button);
        mFloatingShutterButton.setChecked(CameraPrefs.getInstance().isFloatingShutterButton());
        mFloatingShutterButton.setOnCheckedChangeListener(this);

        SettingSwitch mEnableHdPrview = findViewById(R.id.setting_item_hd_preview);
        mEnableHdPrview.setOnCheckedChangeListener(this);
        mEnableHdPrview.setText(getString(R.string.setting_hd_preview_primary_text),
                getString(R.string.setting_hd_preview_summary_text));
        mEnableHdPrview.setChecked(CameraPrefs.getInstance().isEnableHdPreview());

        SettingSwitch mShutterSound = findViewById(R.id.setting_item_capture_sound);
        mShutterSound.setOnCheckedChangeListener(this);
        mShutterSound.setChecked(CameraPrefs.getInstance().isShutterSound());

        SettingSwitch mFrontCameraMirror = findViewById(R.id.setting_item_front_mirror);
        mFrontCameraMirror.setOnCheckedChangeListener(this);
        mFrontCameraMirror.setChecked(CameraPrefs.getInstance().isFrontCameraMirror());

        SettingSwitch mCountDownSound = findViewById(R.id.setting_item_count_down_sound);
        mCountDownSound.setOnCheckedChangeListener(this);
        mCountDownSound.setChecked(CameraPrefs.getInstance().isCountDownSound());

        SettingSwitch mFocusBeep = findViewById(R.id.setting_item_focus_beep);
        mFocusBeep.setOnCheckedChangeListener(this);
        mFocusBeep.setChecked(CameraPrefs.getInstance().isDisableFocusBeep());

        SettingSwitch mVibrationFeedback = findViewById(R.id.setting_vibration_feedback);
        // The vibration row is bound only when haptic feedback is enabled on the view; otherwise
        // it stays hidden and no listener is attached.
        if (mVibrationFeedback.isHapticFeedbackEnabled()) {
            mVibrationFeedback.setOnCheckedChangeListener(this);
            mVibrationFeedback.setChecked(CameraPrefs.getInstance().isVibrationFeedback());
        } else {
            mVibrationFeedback.setVisibility(View.GONE);
        }

        SettingSwitch mEnableVolumeKey = findViewById(R.id.setting_item_capture_with_volume_keys);
        mEnableVolumeKey.setOnCheckedChangeListener(this);
        mEnableVolumeKey.setChecked(CameraPrefs.getInstance().isEnableVolumeKeyCapture());

        mSdCardSwitch = (SettingSwitch) findViewById(R.id.setting_item_sd_card);
        mSdCardSwitch.setOnCheckedChangeListener(this);
        // The local named sdcardWritable holds the scoped-storage check. Outside scoped storage,
        // with a grant still needed, a stored "save to SD card" shows as on only if persisted URI
        // permissions exist. For example, stored true with none persisted shows off.
        boolean checked = CameraPrefs.getInstance().isSaveInSdcard();
        boolean sdcardWritable = com.lb.library.StorageUtil.isScopedStorage();
        if (!sdcardWritable) {
            if (CameraPrefs.getInstance().isNeedRequestPermission()) {
                List<UriPermission> uriPermissions =
                        getContentResolver().getPersistedUriPermissions();
                checked = checked && !uriPermissions.isEmpty();
            }
        }
        mSdCardSwitch.setChecked(checked);
        // On first launch onResume can run before this async callback, while mSdCardSwitch was
        // still null, so isSdcardEnable did nothing; this call applies the SD-card row state in
        // that case.
        if (isResume) {
            isSdcardEnable(!TextUtils.isEmpty(FileStorage.sdcardPath));
        }

        mContinuousShootingCountItemView =
                (LinearLayout) findViewById(R.id.setting_item_continuous_shooting_count);
        mContinuousShootingCountSummeryView =
                (TextView) mContinuousShootingCountItemView.findViewById(R.id.setting_summary_continuous_shooting_count);

        mContinuousShootingTimeItemView =
                (LinearLayout) findViewById(R.id.setting_item_continuous_shooting_time);
        mContinuousShootingTimeSummeryView =
                (TextView) mContinuousShootingTimeItemView.findViewById(R.id.setting_summary_continuous_shooting_time);
        mContinuousShootingCountItemView.setOnClickListener(this);
        mContinuousShootingTimeItemView.setOnClickListener(this);
        // Fills both burst summaries from their stored indices before either dialog can be opened.
        onContinuousShootingCountChanged();
        onContinuousShootingTimeChanged();

        SettingSwitch mContinuousShootingSwitch = findViewById(R.id.setting_item_continuous_shooting);
        boolean continuousShooting = CameraPrefs.getInstance().getBoolean("continuous_shooting", false);
        mContinuousShootingSwitch.setChecked(continuousShooting);
        // Both burst sub-rows are passed to ViewUtil.i with the inverse of the continuous-shooting
        // state; onCheckedChanged repeats this whenever the switch changes.
        ViewUtil.i(mContinuousShootingCountItemView, !continuousShooting);
        ViewUtil.i(mContinuousShootingTimeItemView, !continuousShooting);
        mContinuousShootingSwitch.setOnCheckedChangeListener(this);

        // The location switches show on only when the stored flag is true and the permissions are
        // currently held, so a revoked permission shows them off without altering the stored flag.
        boolean hasLocationPermission = PermissionHelper.hasPermissions(this, LocationHelper.REQUIRED_PERMISSIONS);
        SettingSwitch mSaveLocationSwitch = findViewById(R.id.setting_item_record_location);
        mSaveLocationSwitch.setChecked(
                CameraPrefs.getInstance().getBoolean("location_photo", false) && hasLocationPermission);
        mSaveLocationSwitch.setText(getString(R.string.setting_record_location_primary_text),
                getString(R.string.setting_record_location_summary_text));
        mSaveLocationSwitch.setOnCheckedChangeListener(this);

        mLocationWaterMarkSwitch = findViewById(R.id.setting_item_location_water_mark);
        mLocationWaterMarkSwitch.setChecked(
                CameraPrefs.getInstance().getBoolean("location_stamp", false) && hasLocationPermission);
        mLocationWaterMarkSwitch.setOnCheckedChangeListener(this);

        mDateWaterMarkSwitch = (SettingSwitch) findViewById(R.id.setting_item_date_water_mark);
        mDateWaterMarkSwitch.setOnCheckedChangeListener(this);
        mDateWaterMarkSwitch.setChecked(
                CameraPrefs.getInstance().getBoolean("photo_date_stamp", false));

        mTimeFormatItem = (LinearLayout) findViewById(R.id.setting_item_time_format);
        mTimeFormatItem.setOnClickListener(this);
        // The stored format indices go through setSummeryArrayText, which wraps any index past the
        // end of the array.
        int timeFormat = CameraPrefs.getInstance().getInt("time_format_2", 0);
        setSummeryArrayText(R.id.setting_time_format_summary, R.array.setting_time_format,
                timeFormat);

        mDateFormatItem = (LinearLayout) findViewById(R.id.setting_item_date_format);
        mDateFormatItem.setOnClickListener(this);
        int dateFormat = CameraPrefs.getInstance().getInt("date_format_2", 0);
        setSummeryArrayText(R.id.setting_date_format_summary, R.array.setting_date_format,
                dateFormat);

        mLocationFormatItem = (LinearLayout) findViewById(R.id.setting_item_location_format);
        mLocationFormatItem.setOnClickListener(this);
        int locationFormat =
                CameraPrefs.getInstance().getInt("location_format", 0);
        setSummeryArrayText(R.id.setting_location_format_summary, R.array.setting_location_format
                , locationFormat);

        SettingSwitch mLanguageSwitch = findViewById(R.id.setting_item_language);
        mLanguageSwitch.setChecked(CameraPrefs.getInstance().isUseEnglish());
        mLanguageSwitch.setOnCheckedChangeListener(this);

        mNumText = (TextView) findViewById(R.id.main_gift_count);
        showNumText();
        // The listener is created and registered only once. Later initView runs after a language
        // reload reuse that registration, and onDestroy removes it.
        if (mDataChangeListener == null) {
            mDataChangeListener = new AppWallDataSource.DataChangeListener() {

                @Override
                public void onDataChanged() {
                    showNumText();
                }
            };
            com.prisario.appwall.AppWallManager.getInstance().addDataChangeListener(mDataChangeListener);
        }

        mHotApp = (LinearLayout) findViewById(R.id.setting_hot_app);
        mHotApp.setOnClickListener(this);

        findViewById(R.id.setting_item_feedback).setOnClickListener(this);
        findViewById(R.id.setting_item_rate_for_us).setOnClickListener(this);
        findViewById(R.id.setting_item_privacy).setOnClickListener(this);
        findViewById(R.id.setting_item_new_version).setOnClickListener(this);

        SettingSwitch hideUpdateReminderView =
                (SettingSwitch) findViewById(R.id.setting_item_hide_update_reminder);
        hideUpdateReminderView.setChecked(UpdateManager.getInstance().isUpdateReminderHidden());
        hideUpdateReminderView.setOnCheckedChangeListener(this);

        // 检测新版本
        UpdateManager.getInstance().checkUpdateInSettings(this, info -> {
            boolean hasNewVersion = info.hasNewVersion();
            findViewById(R.id.new_version_text).setVisibility(hasNewVersion ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Maps the stored count index to its label. An index beyond the array would throw, so values
     * written by the dialog must stay within it.
     */
    private void onContinuousShootingCountChanged() {
        int index =
                CameraPrefs.getInstance().getInt("continuous_shooting_count", 0);
        String[] countOption =
                getResources().getStringArray(R.array.setting_continuous_shooting_count);
        mContinuousShootingCountSummeryView.setText(countOption[index]);
    }

    /**
     * Same mapping as the count summary, using the interval array and the
     * "continuous_shooting_time" key.
     */
    private void onContinuousShootingTimeChanged() {
        int index =
                CameraPrefs.getInstance().getInt("continuous_shooting_time", 0);
        String[] countOption =
                getResources().getStringArray(R.array.setting_continuous_shooting_time);
        mContinuousShootingTimeSummeryView.setText(countOption[index]);
    }

    /**
     * Starts SettingActivity for a result, under request code REQUEST_CODE_FOR_RECORD_LOCATION.
     */
    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingActivity.class),
                REQUEST_CODE_FOR_RECORD_LOCATION);
    }

    /**
     * Builds a custom single-choice dialog from export_size_layout instead of the shared list
     * dialog. The stored index decides which row starts checked.
     */
    private void setExportSize() {
        ViewGroup exportSizeDialog =
                (ViewGroup) getLayoutInflater().inflate(R.layout.export_size_layout, null);
        CheckedTextView exportSize0 = (CheckedTextView) exportSizeDialog.findViewById(R.id.export_size0);
        CheckedTextView exportSize1 = (CheckedTextView) exportSizeDialog.findViewById(R.id.export_size1);
        CheckedTextView exportSize2 = (CheckedTextView) exportSizeDialog.findViewById(R.id.export_size2);
        int checked = ExportSettings.getInstance().getExportSizeIndex();
        // Only indices 0 to 2 mark a row; any other value leaves no row checked.
        switch (checked) {
            case 0:
                exportSize0.setChecked(true);
                break;
            case 1:
                exportSize1.setChecked(true);
                break;
            case 2:
                exportSize2.setChecked(true);
                break;
        }
        // Each child's position becomes its tag, and the click handler reads it back as the new
        // export size index. The child order in the layout must therefore match the order of
        // exportSizeIds; for example, tapping the second child stores 1 and shows
        // p_export_size_regular.
        int count = exportSizeDialog.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = exportSizeDialog.getChildAt(i);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommenBaseDialog.dismissAll();
                    Object object = v.getTag();
                    int index = (int) object;
                    ExportSettings.getInstance().setExportSizeIndex(index);
                    TextView mExportSizeSummeryView = (TextView) findViewById(R.id.setting_export_size_summary);
                    mExportSizeSummeryView.setText(getString(exportSizeIds[index]));
                }
            });
        }

        CommenMaterialDialog.Params dialogBuilder = CameraDialogs.createCommonDialog(this);
        dialogBuilder.contentView = exportSizeDialog;
        dialogBuilder.contentPadding = 0;
        dialogBuilder.contentMarginLeft = 0;
        dialogBuilder.contentMarginRight = 0;
        dialogBuilder.title = getString(R.string.p_setting_export_size);
        CommenMaterialDialog.showCommenDialog(this, dialogBuilder);
    }

    /**
     * Uses the shared list dialog. Its click handler treats the clicked view's id as the selected
     * option index, then stores that index and shows the matching label.
     */
    private void setPicFormat() {
        int checked = ExportSettings.getInstance().getPictureFormatIndex();
        CameraDialogs.showSettingsListDialog(this,
                R.string.p_setting_pic_format,
                picFormatStrings,
                checked,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenBaseDialog.dismissAll();
                        int index = v.getId();
                        ExportSettings.getInstance().setPictureFormatIndex(index);
                        TextView mPicFormatSummeryView = (TextView)
                                findViewById(R.id.setting_picture_format_summary);
                        mPicFormatSummeryView.setText(picFormatStrings[index]);
                    }
                });
    }

    /**
     * The modulo keeps a non-negative index in range; for example, index 4 with 3 options shows
     * options[1]. A negative index would still throw.
     */
    private void setSummeryArrayText(int viewId, int arrayResourceId, int index) {
        String[] countOption = getResources().getStringArray(arrayResourceId);
        TextView summaryView = (TextView) findViewById(viewId);
        summaryView.setText(countOption[index % countOption.length]);
    }

    /**
     * Opens the list dialog with the stored count preselected. The clicked view's id is stored as
     * the new index, and the summary is then refreshed from the preferences.
     */
    private void showContinuousShootingCountDialog() {
        int index = CameraPrefs.getInstance().getInt("continuous_shooting_count", 0);
        String[] options =
                getResources().getStringArray(R.array.setting_continuous_shooting_count);
        CameraDialogs.showSettingsListDialog(this,
                R.string.setting_number_of_photo_primary_text,
                options,
                index,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenBaseDialog.dismissAll();
                        int index = v.getId();
                        CameraPrefs.getInstance().putInt("continuous_shooting_count", index);
                        onContinuousShootingCountChanged();
                    }
                });
    }

    /**
     * Mirrors the count dialog for the burst interval and stores the choice under
     * "continuous_shooting_time".
     */
    private void showContinuousShootingTimeDialog() {
        int index = CameraPrefs.getInstance().getInt("continuous_shooting_time", 0);
        String[] options =
                getResources().getStringArray(R.array.setting_continuous_shooting_time);
        CameraDialogs.showSettingsListDialog(this,
                R.string.setting_interval_primary_text,
                options,
                index,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommenBaseDialog.dismissAll();
                        int index = v.getId();
                        CameraPrefs.getInstance().putInt("continuous_shooting_time", index);
                        onContinuousShootingTimeChanged();
                    }
                });
    }

    /**
     * A count of zero uses INVISIBLE, so the badge keeps its layout space. Any other count is
     * shown as plain text; for example, 3 shows "3".
     */
    private void showNumText() {
        int num = com.prisario.appwall.AppWallManager.getInstance().getNewAppCount();
        if (num == 0) {
            mNumText.setVisibility(View.INVISIBLE);
        } else {
            mNumText.setVisibility(View.VISIBLE);
            mNumText.setText("" + num);
        }
    }

    /**
     * Runs on a background executor. It takes the bucket id of the current save path and clears
     * its excluded flag in the media database, so photos saved to the newly chosen location are
     * not left out.
     */
    private void updateAlbumHide() {
        BackgroundExecutor.getInstance().execute(() -> {
            MediaDatabase db = MediaDatabase.getInstance();
            int pathBucketId = MediaQueryHelper.getBucketId(FileStorage.getSavePath());
            db.setBucketExcluded(pathBucketId, false);
        });
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstance) {
        StatusBarUtil.setLightMode(this, true);
        changeNavigationBarColor(Color.WHITE, true);
        mToolbar = (Toolbar) findViewById(com.prisario.ffmpegtrimlib.R.id.toolbar);
        mToolbar.setNavigationOnClickListener(this);
        mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
        loadLayout();
        settingActivityMediaMountedListener = new StorageStateListener();
        StorageHelper.addListener(settingActivityMediaMountedListener);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        oldPath = FileStorage.getSavePath();
        oldIsUseEnglishLanguage = CameraPrefs.getInstance().isUseEnglish();
        oldVibrationFeedback = CameraPrefs.getInstance().isVibrationFeedback();
        oldFloatingShutterButton = CameraPrefs.getInstance().isFloatingShutterButton();
        oldCaptureSound = CameraPrefs.getInstance().isShutterSound();
        oldHDPreview = CameraPrefs.getInstance().isEnableHdPreview();
        oldContinuousShootingBtn = CameraPrefs.getInstance().getBoolean("continuous_shooting", false);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    /**
     * 控制是否显示设置sdcard存储选项
     */
    public void isSdcardEnable(boolean enable) {
        // Does nothing until the async layout has created the switch. With a card present, the
        // switch is shown and uses the same checked rule as initView. Outside scoped storage the
        // save-path row is shown only while SD-card saving is off, and under scoped storage that
        // row is always hidden. Without a card the switch is hidden and, outside scoped storage,
        // the save-path row comes back.
        if (null != mSdCardSwitch) {
            if (enable) {
                mSdCardSwitch.setVisibility(View.VISIBLE);
                boolean checked = CameraPrefs.getInstance().isSaveInSdcard();
                if (!com.lb.library.StorageUtil.isScopedStorage()) {
                    if (CameraPrefs.getInstance().isNeedRequestPermission()) {
                        List<UriPermission> uriPermissions =
                                getContentResolver().getPersistedUriPermissions();
                        checked = checked && !uriPermissions.isEmpty();
                    }
                    mSavePathItemItem.setVisibility(checked ? View.GONE : View.VISIBLE);
                } else {
                    // 禁用选择文件夹选项
                    mSavePathItemItem.setVisibility(View.GONE);
                }
                mSdCardSwitch.setChecked(checked);
            } else {
                mSdCardSwitch.setVisibility(View.GONE);
                if (!com.lb.library.StorageUtil.isScopedStorage()) {
                    mSavePathItemItem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 异步加载布局
     */
    public void loadLayout() {
        // Inflates the settings content off the main thread into mContentScrollView. A ScrollView
        // may hold only one direct child, so the finished callback removes any previous content
        // before adding the new one, then binds it with initView.
        new AsyncLayoutInflater(this).inflate(R.layout.activity_setting_content, mContentScrollView, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                if (null != parent) {
                    parent.removeAllViews();
                    parent.addView(view);
                    initView();
                    ViewGroup content = findViewById(R.id.compat_linear_layout);
                    // Added after binding, so later visibility changes (burst rows, save path,
                    // SD-card switch) animate while the initial state does not.
                    content.setLayoutTransition(new LayoutTransition());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the summary from the preferences whatever the result code, so a cancelled pick
        // simply shows the stored path again.
        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            mSavePathItemItem.setSummaryText(CameraPrefs.getInstance().getStoragePath());
            return;
        }
        // Handles only picker results that carry data; with no data the switch simply stays off,
        // as clickStorageSdcard left it.
        if (REQUEST_CODE_FOR_SD_CARD_PERMISSION == requestCode && data != null) {
            Uri uri = data.getData();
            try {
                if (!FileStorage.isSdcardUriValid(uri)) {
                    ToastUtil.show(this, R.string.sdcard_path_tip_failed1);
                    return;
                }
                ContentResolver resolver = this.getContentResolver();
                // The grant is persisted with read and write access so it survives restarts. These
                // persisted grants are what initView and isSdcardEnable count when deciding the
                // switch state.
                int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                resolver.takePersistableUriPermission(uri, flags);
                // Writability is checked again after the grant, and the preference is set only
                // when the card can actually be written.
                boolean writable = FileStorage.isSdcardWritable();
                if (writable) {
                    CameraPrefs.getInstance().setSaveInSdcard(true);
                    mSdCardSwitch.setChecked(true);
                    updateAlbumHide();
                    ToastUtil.show(this, R.string.sdcard_path_tip_success);
                } else {
                    mSdCardSwitch.setChecked(false);
                    ToastUtil.show(this, R.string.failed);
                }
            } catch (Exception e) {
                ToastUtil.show(this, R.string.sdcard_path_tip_failed);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Each flag is true only when the current value differs from the value captured at entry.
        // The pairing between fields and settings follows the comments below, not the field names,
        // so the caller must read them that way.
        SettingChangedValues changedValues = new SettingChangedValues();
        // 语言改变
        changedValues.resolutionChanged =
                oldIsUseEnglishLanguage != CameraPrefs.getInstance().isUseEnglish();
        // 震动反馈改变
        changedValues.flashChanged =
                oldVibrationFeedback != CameraPrefs.getInstance().isVibrationFeedback();
        // 存储路径改变
        changedValues.focusChanged = !oldPath.equals(FileStorage.getSavePath());
        // 浮动快门按钮改变
        changedValues.colorChanged =
                oldFloatingShutterButton != CameraPrefs.getInstance().isFloatingShutterButton();
        // 拍照声音
        changedValues.lensChanged = oldCaptureSound != CameraPrefs.getInstance().isShutterSound();
        // 开启/关闭高清预览
        changedValues.gridChanged = oldHDPreview != CameraPrefs.getInstance().isEnableHdPreview();
        // 开启/关闭连拍
        changedValues.soundChanged =
                oldContinuousShootingBtn != CameraPrefs.getInstance().getBoolean("continuous_shooting", false);

        // Sets the result before super.onBackPressed finishes the activity, so the caller always
        // receives the flags when leaving through Back or the toolbar.
        intent.putExtra(SETTING_CHANGED_VALUES, changedValues);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls from code (initView, isSdcardEnable, permission callbacks,
        // onActivityResult) arrive while the view is not pressed and are ignored here, so only
        // user toggles write preferences.
        if (!buttonView.isPressed()) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.enter_camera_item) {
            CameraPrefs.getInstance().setEnterCameraKey(isChecked);
        } else if (id == R.id.setting_floating_shutter_button) {
            CameraPrefs.getInstance().setFloatingShutterButton(isChecked);
        } else if (id == R.id.setting_item_hd_preview) {
            CameraPrefs.getInstance().setEnableHdPreview(isChecked);
        } else if (id == R.id.setting_item_capture_sound) {
            CameraPrefs.getInstance().setShutterSound(isChecked);
        } else if (id == R.id.setting_item_front_mirror) {
            CameraPrefs.getInstance().setFrontCameraMirror(isChecked);
        } else if (id == R.id.setting_item_count_down_sound) {
            CameraPrefs.getInstance().setCountDownSound(isChecked);
        } else if (id == R.id.setting_vibration_feedback) {
            CameraPrefs.getInstance().setVibrationFeedback(isChecked);
        } else if (id == R.id.setting_item_capture_with_volume_keys) {
            CameraPrefs.getInstance().setEnableVolumeKeyCapture(isChecked);
        } else if (id == R.id.setting_item_focus_beep) {
            CameraPrefs.getInstance().setDisableFocusBeep(isChecked);
        } else if (id == R.id.setting_item_sd_card) {
            clickStorageSdcard(buttonView, isChecked);
        } else if (id == R.id.setting_item_record_location) {
            clickRecordLocation(buttonView, isChecked);
        } else if (id == R.id.setting_item_date_water_mark) {
            CameraPrefs.getInstance().putBoolean("photo_date_stamp", isChecked);
        } else if (id == R.id.setting_item_location_water_mark) {
            clickLocationWatermark(buttonView, isChecked);
        } else if (id == R.id.setting_item_language) {
            // The checked state is stored through setUseEnglish. A checked switch selects the
            // default locale and an unchecked one selects English, per the existing comment.
            CameraPrefs.getInstance().setUseEnglish(isChecked);
            LanguageHelper.prepareChange(this);
            Locale locale;
            if (isChecked) {
                // 使用系统语言
                locale = Locale.getDefault();
            } else {
                locale = new Locale("en", "");
            }
            // Changes the live Configuration in place: setLocale, and on API 24 and later also a
            // one-entry LocaleList. onConfigurationChanged then pushes it into the resources, so
            // later string lookups use the new locale.
            Configuration currentConfiguration = getResources().getConfiguration();
            currentConfiguration.setLocale(locale);
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(new Locale[]{locale});
                currentConfiguration.setLocales(localeList);
            }
            onConfigurationChanged(currentConfiguration);
            LanguageHelper.applyLanguage(this, null);
            // loadLayout rebuilds only the scroll content. The toolbar sits outside it, so its
            // title and icon are set again here, and each app-wall child is asked to lay out
            // again.
            loadLayout();// 重新加载布局
            mToolbar.setTitle(R.string.camera_setting);
            mToolbar.setNavigationIcon(R.drawable.vector_back_black);
            AppWallAnimLayout appWallAnimLayout =
                    (AppWallAnimLayout) mToolbar.findViewById(R.id.app_wall_layout);
            for (int i = 0; i < appWallAnimLayout.getChildCount(); i++) {
                View childView = appWallAnimLayout.getChildAt(i);
                childView.requestLayout();
            }
        } else if (R.id.setting_item_hide_update_reminder == id) {
            UpdateManager.getInstance().setUpdateReminderHidden(isChecked);
        } else if (R.id.setting_item_continuous_shooting == id) {
            // Stores the burst flag and updates both sub-rows the same way initView set them at
            // load.
            CameraPrefs.getInstance().putBoolean("continuous_shooting", isChecked);
            ViewUtil.i(mContinuousShootingCountItemView, !isChecked);
            ViewUtil.i(mContinuousShootingTimeItemView, !isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Any id not matched falls to the last branch.
        int id = v.getId();
        if (id == R.id.export_size_item) {
            setExportSize();
        } else if (id == R.id.picture_format_item) {
            setPicFormat();
        } else if (id == R.id.save_path_item) {
            // If the storage permissions are held, the folder picker opens. Otherwise only a
            // request is made and its callback does nothing, so the user must tap the row again
            // after granting.
            List<IPermission> permissions = BaseActivity.STORAGE_PERMISSIONS;
            if (PermissionHelper.hasPermissions(this, permissions)) {
                SelectFolderActivity.start(this, REQUEST_CODE_FOR_SELECT_FOLDER);
            } else {
                PermissionHelper.with(this).permissions(permissions)
                        .rationale(new DialogPermissionRequester(2))
                        .request((permitted, denied) -> {
                        });
            }
        } else if (id == R.id.setting_item_time_format) {
            // The handler stores the clicked view's id as the index and sets options[index]
            // directly, without the wrap-around that setSummeryArrayText applies for the date and
            // location rows.
            String[] options = getResources().getStringArray(R.array.setting_time_format);
            int timeFormat = CameraPrefs.getInstance().getInt("time_format_2", 0);
            CameraDialogs.showSettingsListDialog(this,
                    R.string.setting_time_format_primary_text,
                    options,
                    timeFormat,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = v.getId();
                            CameraPrefs.getInstance().putInt("time_format_2", index);
                            CommenBaseDialog.dismissAll();
                            TextView summaryView = (TextView) findViewById(R.id.setting_time_format_summary);
                            summaryView.setText(options[index]);
                        }
                    });
        } else if (id == R.id.setting_item_date_format) {
            // The chosen index is stored under "date_format_2", and the summary goes through
            // setSummeryArrayText so it matches the initial rendering.
            String[] options = getResources().getStringArray(R.array.setting_date_format);
            int dateFormat = CameraPrefs.getInstance().getInt("date_format_2", 0);
            CameraDialogs.showSettingsListDialog(this,
                    R.string.setting_date_format_primary_text,
                    options,
                    dateFormat,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommenBaseDialog.dismissAll();
                            int index = v.getId();
                            CameraPrefs.getInstance().putInt("date_format_2", index);
                            setSummeryArrayText(R.id.setting_date_format_summary,
                                    R.array.setting_date_format,
                                    index);
                        }
                    });
        } else if (id == R.id.setting_item_location_format) {
            // Same flow as the date row, stored under "location_format".
            String[] options =
                    getResources().getStringArray(R.array.setting_location_format);
            int locationFormat =
                    CameraPrefs.getInstance().getInt("location_format", 0);
            CameraDialogs.showSettingsListDialog(this,
                    R.string.setting_gps_format_primary_text,
                    options,
                    locationFormat,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommenBaseDialog.dismissAll();
                            int index = v.getId();
                            CameraPrefs.getInstance().putInt("location_format", index);
                            setSummeryArrayText(R.id.setting_location_format_summary,
                                    R.array.setting_location_format,
                                    index);
                        }
                    });
        } else if (id == R.id.setting_hot_app) {
            com.prisario.appwall.AppWallManager.getInstance().showAppWall(this);
        } else if (id == R.id.setting_item_feedback) {
            AndroidUtil.start(this, ActivityFeedback.class);
        } else if (id == R.id.setting_item_rate_for_us) {
            AdManager.showRateDialog(this);
        } else if (id == R.id.setting_item_privacy) {
            // Opens the privacy policy screen with a localized title and the two page addresses
            // given to the builder.
            PrivacyPolicyActivity.open(this, new PrivacyPolicyBuilder()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setCnUrl("https://docs.example/camera/AppPrivacy_cn.html")
                    .setUrl("https://docs.example/camera/AppPrivacy.html"));
        } else if (id == R.id.setting_item_new_version) {
            UpdateManager.getInstance().checkUpdateWithProgress(this);
        } else if (id == R.id.setting_item_continuous_shooting_count) {
            showContinuousShootingCountDialog();
        } else if (id == R.id.setting_item_continuous_shooting_time) {
            showContinuousShootingTimeDialog();
        } else {
            // Covers the toolbar's navigation button, so tapping it goes through onBackPressed and
            // returns the changed-values result.
            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //更新configuration配置信息
        Resources resources = getResources();
        DisplayMetrics metric = resources.getDisplayMetrics();
        resources.updateConfiguration(newConfig, metric);
    }

    // sdcard状态监听
    class StorageStateListener implements StorageListener {
        @Override
        public void onMediaChanged() {
            isSdcardEnable(!TextUtils.isEmpty(FileStorage.sdcardPath));
        }
    }

    /**
     * Created in bindView and removed in onDestroy.
     */
    private StorageStateListener settingActivityMediaMountedListener;

    private AppWallDataSource.DataChangeListener mDataChangeListener;

    @Override
    protected void onDestroy() {
        StorageHelper.removeListener(settingActivityMediaMountedListener);
        if (mDataChangeListener != null) {
            com.prisario.appwall.AppWallManager.getInstance().removeDataChangeListener(mDataChangeListener);
        }
        super.onDestroy();
    }

    /**
     * Left empty, so a recreate() call does nothing. The language switch refreshes the screen
     * itself through loadLayout instead.
     */
    @Override
    public void recreate() {
    }

    /**
     * Records that the activity has resumed and re-evaluates the SD-card row, picking up cards
     * mounted or removed while the screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        isSdcardEnable(!TextUtils.isEmpty(FileStorage.sdcardPath));
    }

    /**
     * Outer layout holding the toolbar and the scroll view; the settings rows come from
     * activity_setting_content through loadLayout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_setting;
    }
}

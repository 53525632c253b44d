/*
 * Shows a drop-down panel of camera quick settings (flash, timer, watermark, grid lines, auto
 * save, touch-to-shoot, shutter sound, settings screen) and writes each change to CameraPrefs. The
 * static show method keeps at most one instance in sPopupCameraMore and ignores requests that come
 * within 200 ms of the last dismissal. onBindView reads the stored preferences to draw each
 * button's icon and color. onClick advances or flips the matching preference and redraws that
 * icon, and some buttons also call back into ActivityFuCamera. showPopupWindow registers the
 * instance with EventBus and onPopupDismiss unregisters it, so onWatermarkChanged only receives
 * events while the panel is on screen.
 */
package com.prisario.camera.activity.camera.popup;

import app.camera.CameraPrefs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.lb.library.LayoutUtil;
import com.lb.library.DensityUtil;

import app.camera2.Camera1Renderer;

import photography.sweet.selfie.camera.R;

import db.Subscribe;

import event.WatermarkSelectedEvent;

import bus.EventBus;

public class PopupCameraMore extends BasePopup implements View.OnClickListener {
    private AppCompatTextView cameraTimer;
    private AppCompatTextView cameraFlash;

    /**
     * Elapsed-realtime millis of the last dismissal of any instance, read by show to ignore
     * requests that arrive too soon after it.
     */
    private static long sDismissTime;
    /**
     * The single instance currently showing, or null once it is dismissed; it is shared by all
     * callers through getShowingPopup.
     */
    private static PopupCameraMore sPopupCameraMore;
    private AppCompatTextView cameraWatermark;
    private AppCompatTextView cameraGridLine;
    private AppCompatTextView cameraAutoSave;
    private AppCompatTextView cameraTouch;
    private AppCompatTextView cameraShutterSound;

    public PopupCameraMore(ActivityFuCamera activity) {
        super(activity, true);
    }

    public static PopupCameraMore getShowingPopup() {
        return sPopupCameraMore;
    }

    // 设置闪光灯
    private int setupFlash(boolean set) {
        // Draws the flash button and returns the current mode index; when set is true it first
        // advances the index and stores it. The branch picks the preference key and icon array.
        // The rear camera uses "torch" (default 0) with torch_image_array. The front camera in
        // photo mode uses "flash" (default 2) with flash_image_array. The front camera in record
        // mode uses "flash" (default 0) with torch_image_array, or disables the button and returns
        // 0 if no flash is available. The alpha is reset first because earlier calls may have
        // dimmed the button.
        cameraFlash.setAlpha(1.0f);
        Camera1Renderer customCamera = ((ActivityFuCamera) mActivity).getCustomCamera();
        boolean frontCamera = customCamera.isFrontCamera();
        if (!frontCamera) {
            int index = CameraPrefs.getInstance().getInt("torch", 0);
            TypedArray typedArray = ((ActivityFuCamera) mActivity).getResources().obtainTypedArray(R.array.torch_image_array);
            if (set) {
                index++;
                // Wraps the cycle: with a three-item array, index 2 becomes 3, which is at least
                // the length, so it goes back to 0.
                if (index >= typedArray.length()) {
                    index = 0;
                }
                CameraPrefs.getInstance().putInt("torch", index);
            }
            boolean enable = customCamera.isFlashAvailable();
            cameraFlash.setEnabled(enable);
            if (!enable) {
                cameraFlash.setAlpha(0.6f);
            }
            try {
                setDrawableTop(cameraFlash, typedArray.getDrawable(index));
            } catch (Exception ignored) {
            }
            // TypedArray instances must be recycled after use; each branch recycles its own array
            // before returning.
            typedArray.recycle();
            return index;
        }
        if (!((ActivityFuCamera) mActivity).isRecordModel()) {
            int index = CameraPrefs.getInstance().getInt("flash", 2);

            cameraFlash.setEnabled(true);
            TypedArray typedArray = ((ActivityFuCamera) mActivity).getResources().obtainTypedArray(R.array.flash_image_array);
            if (set) {
                index++;
                if (index >= typedArray.length()) {
                    index = 0;
                }
                CameraPrefs.getInstance().putInt("flash", index);
            }
            try {
                setDrawableTop(cameraFlash, typedArray.getDrawable(index));
            } catch (Exception ignored) {
            }
            typedArray.recycle();
            return index;
        } else {
            if (customCamera.isFlashAvailable()) {
                int index = CameraPrefs.getInstance().getInt("flash", 0);
                cameraFlash.setEnabled(true);
                TypedArray typedArray = ((ActivityFuCamera) mActivity).getResources().obtainTypedArray(R.array.torch_image_array);
                if (set) {
                    index++;
                    if (index >= typedArray.length()) {
                        index = 0;
                    }
                    CameraPrefs.getInstance().putInt("flash", index);
                }
                try {
                    setDrawableTop(cameraFlash, typedArray.getDrawable(index));
                } catch (Exception ignored) {
                }
                typedArray.recycle();
                return index;
            } else {
                cameraFlash.setEnabled(false);
                cameraFlash.setAlpha(0.6f);
                return 0;
            }
        }
    }


    public static void show(ActivityFuCamera activity, View parent) {
        // Debounce: if the last dismissal was at 10,000 ms and this call comes at 10,150 ms, the
        // difference of 150 is under 200, so nothing is shown.
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }
        // A new instance is built only when none is showing, so repeated calls while it is open do
        // nothing.
        if (sPopupCameraMore == null || !sPopupCameraMore.isShowing()) {
            sPopupCameraMore = new PopupCameraMore(activity);
            sPopupCameraMore.show(parent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_more;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected void onBindView(View contentView) {
        // Every button's initial icon and color come from the stored preferences, so the panel
        // opens showing the current state.
        Resources resources = ((ActivityFuCamera) mActivity).getResources();
        contentView.findViewById(R.id.camera_setting).setOnClickListener(this);
        cameraFlash = contentView.findViewById(R.id.camera_flash);
        cameraFlash.setOnClickListener(this);
        // setupFlash(false) only draws the flash icon for the stored mode and does not change it.
        setupFlash(false);
        cameraTimer = contentView.findViewById(R.id.camera_timer);
        cameraTimer.setOnClickListener(this);

        int colorAccent = ContextCompat.getColor(mActivity, R.color.colorAccent);
        TypedArray typedArray;
        int currentIndex = CameraPrefs.getInstance().getInt("timer", 0);
        typedArray = resources.obtainTypedArray(R.array.timer_image_array);
        // The stored timer index is used directly as the position in timer_image_array.
        setDrawableTop(cameraTimer, typedArray.getDrawable(currentIndex));
        // Timer index 0 is drawn in white; any higher index uses the accent color to show that a
        // timer is on.
        cameraTimer.setTextColor(currentIndex > 0 ? colorAccent : Color.WHITE);
        typedArray.recycle();

        cameraWatermark = contentView.findViewById(R.id.camera_watermark);


        cameraShutterSound = contentView.findViewById(R.id.camera_shutter_sound);
        // In record mode the watermark and shutter-sound buttons are dimmed, disabled and given no
        // click listener, so onClick never sees them there.
        if (((ActivityFuCamera) mActivity).isRecordModel()) {
            cameraWatermark.setEnabled(false);
            cameraWatermark.setAlpha(0.6f);
            cameraShutterSound.setEnabled(false);
            cameraShutterSound.setAlpha(0.6f);
        } else {
            setDrawableTop(cameraShutterSound, CameraPrefs.getInstance().isShutterSound() ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off);
            cameraShutterSound.setOnClickListener(this);

            // The watermark button is shown in the accent color only when the activity's watermark
            // layout already holds at least one child.
            if (((ActivityFuCamera) mActivity).getWaterMarkLayout().getChildCount() > 0) {
                cameraWatermark.setTextColor(colorAccent);
                TextViewCompat.setCompoundDrawableTintList(cameraWatermark, ColorStateList.valueOf(colorAccent));
            }
            cameraWatermark.setOnClickListener(this);
        }

        cameraGridLine = contentView.findViewById(R.id.camera_grid_line);
        setDrawableTop(cameraGridLine, CameraPrefs.getInstance().getBoolean("reference_line", false) ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
        cameraGridLine.setOnClickListener(this);


        cameraAutoSave = contentView.findViewById(R.id.camera_auto_save);
        cameraAutoSave.setOnClickListener(this);
        setDrawableTop(cameraAutoSave, CameraPrefs.getInstance().getBoolean("auto_save", false) ? R.drawable.vector_auto_save_on : R.drawable.vector_auto_save_off);


        cameraTouch = contentView.findViewById(R.id.camera_touch);
        boolean focusShoot = CameraPrefs.getInstance().getBoolean("focus_shoot", false);
        setDrawableTop(cameraTouch, focusShoot ? R.drawable.vector_more_touch_on : R.drawable.vector_more_touch_off);
        cameraTouch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The watermark button toggles overlay type 10 on the bottom controller: if it is already
        // showing, a back press closes it, otherwise it is opened. The panel is dismissed in both
        // cases.
        if (id == R.id.camera_watermark) {
            if (!((ActivityFuCamera) mActivity).isRecordModel()) {
                if (((ActivityFuCamera) mActivity).getCameraBottomController().getCurrentOverlayType() == 10) {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().handleBackPress();
                } else {
                    ((ActivityFuCamera) mActivity).getCameraBottomController().showOverlayType10(true);
                }
            }
            mPopupWindow.dismiss();
        } else if (id == R.id.camera_setting) {
            // The panel is dismissed before the settings screen is started with request code 3.
            mPopupWindow.dismiss();
            ((ActivityFuCamera) mActivity).startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), 3);
        } else if (id == R.id.camera_flash) {
            // setupFlash(true) advances, stores and redraws the mode. The same index then drives
            // auto-rotation on the front camera (enabled only at index 0) and the torch, which is
            // turned on only at index 1.
            int index = setupFlash(true);
            Camera1Renderer customCamera = ((ActivityFuCamera) mActivity).getCustomCamera();
            boolean frontCamera = customCamera.isFrontCamera();
            if (frontCamera) {
                ((ActivityFuCamera) mActivity).getCameraSensorHelper().setAutoRotate(index == 0);
            }
            // The index is written again under "flash" for the front camera and "torch" otherwise,
            // before the activity refreshes its own flash state.
            CameraPrefs.getInstance().putInt(frontCamera ? "flash" : "torch", index);
            if (customCamera.isFlashAvailable()) {
                customCamera.setTorch(index == 1);
            }
            ((ActivityFuCamera) mActivity).setupFlash(true);
        } else if (id == R.id.camera_timer) {
            int currentIndex = CameraPrefs.getInstance().getInt("timer", 0);
            int colorAccent = ContextCompat.getColor(mActivity, R.color.colorAccent);
            TypedArray typedArray;

            typedArray = ((ActivityFuCamera) mActivity).getResources().obtainTypedArray(R.array.timer_image_array);
            // Cycles the timer: with a four-item array, index 3 becomes 4 and wraps to 0, which
            // turns the timer off and makes the text white.
            currentIndex++;
            if (currentIndex >= typedArray.length()) {
                currentIndex = 0;
            }
            CameraPrefs.getInstance().putInt("timer", currentIndex);
            setDrawableTop(cameraTimer, typedArray.getDrawable(currentIndex));
            typedArray.recycle();
            cameraTimer.setTextColor(currentIndex > 0 ? colorAccent : Color.WHITE);
        } else if (id == R.id.camera_grid_line) {
            // The grid-line preference is flipped and stored before the activity is told, so
            // onGridLinePreferenceChanged sees the new value.
            boolean gridLine = CameraPrefs.getInstance().getBoolean("reference_line", false);
            CameraPrefs.getInstance().putBoolean("reference_line", !gridLine);
            setDrawableTop(cameraGridLine, !gridLine ? R.drawable.vector_more_grid_line_on : R.drawable.vector_more_grid_line_off);
            ((ActivityFuCamera) mActivity).onGridLinePreferenceChanged();
        } else if (id == R.id.camera_auto_save) {
            boolean autoSave = CameraPrefs.getInstance().getBoolean("auto_save", false);
            CameraPrefs.getInstance().putBoolean("auto_save", !autoSave);
            setDrawableTop(cameraAutoSave, !autoSave ? R.drawable.vector_auto_save_on : R.drawable.vector_auto_save_off);
        } else if (id == R.id.camera_touch) {
            boolean focusShoot = CameraPrefs.getInstance().getBoolean("focus_shoot", false);
            boolean show = !focusShoot;
            setDrawableTop(cameraTouch, !focusShoot ? R.drawable.vector_more_touch_on : R.drawable.vector_more_touch_off);
            CameraPrefs.getInstance().putBoolean("focus_shoot", show);
        } else if (id == R.id.camera_shutter_sound) {
            // The local boolean hides the field of the same name, so this.cameraShutterSound is
            // used to reach the button.
            boolean cameraShutterSound = CameraPrefs.getInstance().isShutterSound();
            CameraPrefs.getInstance().setShutterSound(!cameraShutterSound);
            setDrawableTop(this.cameraShutterSound, !cameraShutterSound ? R.drawable.vector_more_shutter_sound_on : R.drawable.vector_more_shutter_sound_off);
        }
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Records the dismissal time and clears the shared instance so that the next show creates
        // a fresh panel. It also ends the EventBus registration made in showPopupWindow.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraMore = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWatermarkChanged(WatermarkSelectedEvent event) {
        // Ignores events before the views are bound or while recording. The theme color is applied
        // only when the watermark layout has at least one child.
        if (cameraWatermark != null && !((ActivityFuCamera) mActivity).isRecordModel()) {
            ViewGroup watermarkLayout = ((ActivityFuCamera) mActivity).getWaterMarkLayout();
            int themeColor = ((ActivityFuCamera) mActivity).getResources().getColor(R.color.color_theme);
            if (watermarkLayout.getChildCount() > 0) {
                cameraWatermark.setTextColor(themeColor);
                TextViewCompat.setCompoundDrawableTintList(cameraWatermark, ColorStateList.valueOf(themeColor));
            }
        }
    }

    @Override
    protected void showPopupWindow(View anchor) {
        // The panel drops down from the anchor's parent, and the arrow is then moved under the
        // anchor's center. Example: anchor left 200, width 100 and arrow width 40 give a margin of
        // 200 + 50 - 20 = 230.
        mPopupWindow.showAsDropDown((View) (anchor.getParent()));
        ImageView imageView = mContentView.findViewById(R.id.arrow);
        int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
        int left = anchor.getLeft() + anchor.getWidth() / 2 - drawableWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // In right-to-left layouts the margin is applied at the end edge with END gravity;
        // otherwise it is applied at the start edge with START gravity.
        if (LayoutUtil.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(left);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(left);
        }
        imageView.setLayoutParams(params);
        // Registration happens only once the panel is shown and is paired with the unregister call
        // in onPopupDismiss.
        EventBus.getDefault().register(this);
    }


    /**
     * Sets a resource drawable as the top compound drawable at a fixed 26 dp square.
     * setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first.
     */
    public void setDrawableTop(TextView textView, int id) {
        Drawable drawable = ContextCompat.getDrawable(mActivity, id);
        int value = DensityUtil.dp2px(mActivity, 26);
        drawable.setBounds(0, 0, value, value);
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Same as the resource overload, but keeps the drawable's intrinsic size; the flash and timer
     * icons from typed arrays use this overload.
     */
    public void setDrawableTop(TextView textView, Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}

/*
 * Shows a drop-down panel for choosing the preview aspect ratio, with the stored "resize" index
 * highlighted. Index 0 is full, 1 is 4:3, 2 is 1:1 and 3 is 16:9. A tap passes the chosen index to
 * ActivityFuCamera.onResizeSelected and dismisses the panel. Like the other popups, the static
 * show method keeps one instance and ignores requests within 200 ms of the last dismissal.
 */
package com.prisario.camera.activity.camera.popup;

import app.camera.CameraPrefs;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.ui.rotate.RotateImageView;
import com.lb.library.LayoutUtil;
import com.lb.library.ColorUtil;

import photography.sweet.selfie.camera.R;

import settings.LegacySharedPreferences;

public class PopupCameraResize extends BasePopup implements View.OnClickListener {
    /**
     * Dismissal time and current instance are static, so the debounce and the single-instance
     * check hold across all callers.
     */
    private static long sDismissTime;
    private static PopupCameraResize sPopupCameraResize;
    private int themeColor;
    private int normalColor;

    public PopupCameraResize(ActivityFuCamera activity) {
        super(activity, true);
    }

    public static PopupCameraResize getShowingPopup() {
        return sPopupCameraResize;
    }


    /**
     * Uses a state list tint so that white marks unselected options and the theme color marks the
     * selected one; setSelected alone then switches the color.
     */
    private void setImage(RotateImageView imageView, boolean selected) {
        ImageViewCompat.setImageTintList(imageView, ColorUtil.createSelectedStateList(normalColor, themeColor));
        imageView.setOnClickListener(this);
        imageView.setSelected(selected);
    }

    public static void show(ActivityFuCamera activity, View parent) {
        // Example: dismissed at 5,000 ms and asked again at 5,120 ms, the gap of 120 is under 200,
        // so the request is dropped.
        if (SystemClock.elapsedRealtime() - sDismissTime < 200) {
            return;
        }
        if (sPopupCameraResize == null || !sPopupCameraResize.isShowing()) {
            sPopupCameraResize = new PopupCameraResize(activity);
            sPopupCameraResize.show(parent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_camera_resize;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAnimationStyle() {
        return -1;
    }

    @Override
    protected void onBindView(View contentView) {
        // Both colors must be set before setImage builds the tint lists from them.
        themeColor = ((ActivityFuCamera) mActivity).getResources().getColor(R.color.color_theme);
        normalColor = Color.WHITE;
        LegacySharedPreferences prefs = CameraPrefs.getInstance();
        int index = prefs.getInt("resize", 0);
        setImage((RotateImageView) contentView.findViewById(R.id.camera_resize_1x1), index == 2);
        setImage((RotateImageView) contentView.findViewById(R.id.camera_resize_4x3), index == 1);
        RotateImageView imageView16x9 = (RotateImageView) contentView.findViewById(R.id.camera_resize_16x9);
        // The 16:9 option appears only on screens taller than 16:9. Example: 2340x1080 gives about
        // 2.17 and is shown, while 1600x1200 gives 1.33 and is hidden.
        float screenRatio = App.screenHeight / (float) App.screenWidth;
        if (screenRatio <= 16.0f / 9) {
            imageView16x9.setVisibility(View.GONE);
        } else {
            setImage(imageView16x9, index == 3);
        }
        setImage((RotateImageView) contentView.findViewById(R.id.camera_resize_full), index == 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Defaults to 1 (4:3), so the 4:3 button and any other id with a listener map there.
        int resizeIndex = 1;
        if (id == R.id.camera_resize_1x1) {
            resizeIndex = 2;
        } else if (id == R.id.camera_resize_16x9) {
            resizeIndex = 3;
        } else if (id == R.id.camera_resize_full) {
            resizeIndex = 0;
        }
        ((ActivityFuCamera) mActivity).onResizeSelected(resizeIndex, true);
        dismiss();
    }

    @Override
    protected void onPopupDismiss() {
        super.onPopupDismiss();
        // Records when the panel closed for the debounce in show and clears the instance so that
        // the next show builds a new one.
        sDismissTime = SystemClock.elapsedRealtime();
        sPopupCameraResize = null;
    }


    @Override
    protected void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown((View) (anchor.getParent()));
        ImageView imageView = mContentView.findViewById(R.id.arrow);
        int drawableWidth = imageView.getDrawable().getIntrinsicWidth();
        // Centers the arrow under the anchor: a left of 300, a width of 80 and an arrow width of
        // 24 give 300 + 40 - 12 = 328.
        int left = anchor.getLeft() + anchor.getWidth() / 2 - drawableWidth / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if (LayoutUtil.isRtl(mActivity)) {
            params.gravity = Gravity.END;
            params.setMarginEnd(left);
        } else {
            params.gravity = Gravity.START;
            params.setMarginStart(left);
        }
        imageView.setLayoutParams(params);
    }
}

/*
 * Builds the main camera bottom bar: an AutoCenterLayout switching between photo and video, plus
 * four tool buttons that open overlays through the shared controller. A center index change is
 * forwarded to ActivityFuCamera and switches the take button into record model only for index 1.
 * setRecordModel drives the same switch from outside. Theming through explainTag swaps each known
 * tool icon between plain and shadowed drawables according to the border flag. The bar fades in
 * and out over 300ms and is registered on EventBus between onActivityCreated and
 * onActivityDestroyed.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.style.OverlayStyle;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.OperationItemView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.scroll.AutoCenterLayout;
import com.prisario.camera.model.ui.scroll.OnCenterIndexChangedListener;
import com.lb.library.ColorUtil;
import com.lb.library.LogUtil;

import bus.EventBus;

import photography.sweet.selfie.camera.R;

public class MainBottomOverlay extends BaseBottomOverlay implements OnCenterIndexChangedListener, View.OnClickListener {

    /**
     * Null until createRootView; setRecordModel checks for this before use.
     */
    private AutoCenterLayout mAutoCenterLayout;

    /**
     * Kept so updateStrings can relabel the tool buttons after a language change.
     */
    private OperationItemView mFilterItemView;
    private OperationItemView mStickerItemView;
    private OperationItemView mBeautyItemView;
    private OperationItemView mStyleItemView;

    public MainBottomOverlay(
            BaseActivity activity,
            BottomOverlayManager manager,
            TakenButton takenButton) {
        super(activity, manager, takenButton);
    }

    @Override
    protected View createRootView() {
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_main, null);
        mAutoCenterLayout = (AutoCenterLayout) rootView.findViewById(R.id.camera_auto_scroll_view);
        mAutoCenterLayout.setOnCenterIndexChangedListener(this);
        mFilterItemView = (OperationItemView) rootView.findViewById(R.id.camera_filter);
        mStickerItemView = (OperationItemView) rootView.findViewById(R.id.camera_sticker);
        mBeautyItemView = (OperationItemView) rootView.findViewById(R.id.camera_beauty);
        mStyleItemView = (OperationItemView) rootView.findViewById(R.id.camera_style);
        mFilterItemView.setOnClickListener(this);
        mStickerItemView.setOnClickListener(this);
        mBeautyItemView.setOnClickListener(this);
        mStyleItemView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void explainTag(OverlayStyle theme, Object tag, View view) {
        if ("bottomBackground".equals(tag)) {
            // A visibility flag of 0 uses the shutter background drawable; any other value makes
            // the bar transparent.
            if (theme.getVisibilityFlag() == 0) view.setBackgroundResource(R.drawable.camera_shutter_layout_bg);
            else view.setBackgroundColor(Color.TRANSPARENT);
        } else if ("galleryView".equals(tag)) {
            OperationItemView itemView = (OperationItemView) view;
            itemView.getTextView().setTextColor(theme.getTextColor(theme.isShowBorder()));
            // A border draws a shadow of 0x99000000 (black at alpha 153); color 0 gives a fully
            // transparent, invisible shadow.
            itemView.getTextView().setShadowLayer(1, 1, 1, theme.isShowBorder() ? 0x99000000 : 0);
        } else if ("operationItemView".equals(tag)) {
            int id = view.getId();
            OperationItemView itemView = (OperationItemView) view;
            // The four known ids swap drawables instead of tinting; any other view with this tag
            // is tinted with the text color. Every one gets the text color.
            if (R.id.camera_filter == id) {
                itemView.getImageView().setImageResource(theme.isShowBorder() ? R.drawable.vector_filters_shadow : R.drawable.vector_filters);
                itemView.getTextView().setShadowLayer(1, 1, 1, theme.isShowBorder() ? 0x99000000 : 0);
            } else if (R.id.camera_sticker == id) {
                itemView.getImageView().setImageResource(theme.isShowBorder() ? R.drawable.vector_stickers_shadow : R.drawable.vector_stickers);
                itemView.getTextView().setShadowLayer(1, 1, 1, theme.isShowBorder() ? 0x99000000 : 0);
            } else if (R.id.camera_beauty == id) {
                itemView.getImageView().setImageResource(theme.isShowBorder() ? R.drawable.vector_beauty_shadow : R.drawable.vector_beauty);
                itemView.getTextView().setShadowLayer(1, 1, 1, theme.isShowBorder() ? 0x99000000 : 0);
            } else if (R.id.camera_style == id) {
                itemView.getImageView().setImageResource(theme.isShowBorder() ? R.drawable.vector_style_shadow : R.drawable.vector_style);
                itemView.getTextView().setShadowLayer(1, 1, 1, theme.isShowBorder() ? 0x99000000 : 0);
            } else ImageViewCompat.setImageTintList(itemView.getImageView(), ColorStateList.valueOf(theme.getTextColor(theme.isShowBorder())));
            itemView.getTextView().setTextColor(theme.getTextColor(theme.isShowBorder()));
        }else if ("autoCenterChild".equals(tag)) {
            ((TextView) view).setTextColor(ColorUtil.mix(theme.getIconColor(theme.isCompact()),theme.getTextColor(theme.isCompact())));
        }
    }

    @Override
    protected int getOverlayType() {
        return 0;
    }

    @Override
    protected Animation getInAnimation() {
        // Both fades use the same 300ms length, so showing and hiding take equal time.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    protected Animation getOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }


    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        // Unregisters before the base teardown, the reverse of onActivityCreated, which registers
        // after the base setup.
        EventBus.getInstance().unregister(this);
        super.onActivityDestroyed();

    }

    @Override
    public void onCenterIndexChanged(int index, boolean fromUser) {
        if (LogUtil.DEBUG) {
            Log.e("MainBottomOverlay", "onCenterIndexChanged: index: " + index);
        }
        ((ActivityFuCamera) mActivity).onCenterIndexChanged(index, fromUser);
        if (mTakeButton != null) {
            // Index 1 is record model; every other index, for example 0, sets photo model.
            mTakeButton.setRecordModel(index == 1 ? true : false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.camera_beauty) {
            mCameraBottomController.showBeautyOverlay(-1, true);
        } else if (view.getId() == R.id.camera_filter) {
            // The filter button calls showStyleOverlay and the style button calls
            // showOverlayType11, the same mapping EditBottomOverlay uses.
            mCameraBottomController.showStyleOverlay(true);
        } else if (view.getId() == R.id.camera_sticker) {
            mCameraBottomController.showFilterOverlay("sticker", true);
        }else if (view.getId() == R.id.camera_style) {
            mCameraBottomController.showOverlayType11(true);
        }
    }

    public void setRecordModel(boolean isRecordModel) {
        if (mAutoCenterLayout != null) {
            // Moves the switcher to index 1 for record or 0 for photo, and also sets the take
            // button directly.
            mAutoCenterLayout.setCurrentItem(isRecordModel ? 1 : 0);
        }
        if (mTakeButton != null) {
            mTakeButton.setRecordModel(isRecordModel);
        }
    }

    @Override
    public void updateStrings() {
        // Skips everything until createRootView has assigned the layout and item views this block
        // uses.
        if (mRootView != null) {
            ((TextView) mRootView.findViewById(R.id.camera_photo_tab)).setText(R.string.camera_photo);
            ((TextView) mRootView.findViewById(R.id.camera_video_tab)).setText(R.string.camera_video);
            // Posted so update runs after the new tab texts above have been set.
            mAutoCenterLayout.post(new Runnable() {
                @Override
                public void run() {
                    mAutoCenterLayout.update();
                }
            });
            mStyleItemView.getTextView().setText(R.string.camera_style);
            mFilterItemView.getTextView().setText(R.string.camera_filter);
            mStickerItemView.getTextView().setText(R.string.camera_sticker);
            mBeautyItemView.getTextView().setText(R.string.camera_beauty);
        }
    }

}

/*
 * Dialog for choosing an output quality. The constructor inflates the layout, labels the radio
 * buttons from the quality list, and builds an AlertDialog with a tinted background. Clicks on a
 * radio button or on cancel go to one QualityClickListener, which must tell them apart by view.
 * calculateSingleSize fills each size label with an estimated output size scaled by
 * getBitRateScale for its row. show widens the window to 90% of screen width.
 */
package com.prisario.videocompress.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.ScreenUtil;

import compress.VideoSizeCalculator;

import java.util.List;

import photography.sweet.selfie.camera.R;

/**
 * 画质弹出对话框
 */
public class QualityDialog implements View.OnClickListener {
    /** 画质的列表 **/
    private final List<String> mQualityList;

    private final Activity mActivity;
    private final AlertDialog resolutionDialog;
    private View root;
    private RadioGroup ratioGroup;
    private LinearLayout sizeGroup;
    private QualityClickListener mOnClickListener;

    /**
     * 在对话框中选择画质
     *
     * @param activity       Activity
     * @param qualityList 画质的列表
     */
    public QualityDialog(Activity activity, List<String> qualityList) {
        this.mActivity = activity;
        this.mQualityList = qualityList;
        // initView must run first because initUI reads ratioGroup, and both must run before the
        // builder because setView needs root.
        initView();
        initUI();
        resolutionDialog = new AlertDialog.Builder(mActivity, R.style.WhiteTextDarkDialog).setView(root).create();
        Window window = resolutionDialog.getWindow();
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.shape_dialog_accredit_day_bg);
        // Tints the background drawable with a multiply-and-add colour filter before setting it on
        // the window.
        ColorFilter colorFilter = new LightingColorFilter(0xFF1A1A1A, 0x00000001);
        drawable.setColorFilter(colorFilter);
        window.setBackgroundDrawable(drawable);
    }

    private void initUI() {
        // The quality list needs at least as many entries as there are radio buttons, or get
        // throws IndexOutOfBoundsException. Only the first button starts checked.
        for (int i = 0; i < ratioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) ratioGroup.getChildAt(i);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setText(mQualityList.get(i));
            radioButton.setOnClickListener(this);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        root = LayoutInflater.from(mActivity).inflate(R.layout.select_quality_dialog, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        ratioGroup = (RadioGroup) root.findViewById(R.id.quality_group);
        sizeGroup = root.findViewById(R.id.size_group);
    }

    private void resetSize() {
        Window window = resolutionDialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // For example, a 1080 px wide screen gives a width of 972 px.
            params.width = (int) (ScreenUtil.getScreenWidth(mActivity) * 0.90f);
            window.setAttributes(params);
        }
    }

    public void calculateSingleSize(long totalSourceSize,long duration,long videoTime,long audioTime) {
        // Every child of sizeGroup must be a TextView, matched by index to the scale rows. For
        // example, a 100 MB source on row 1 passes 50 MB to estimateSize.
        for(int i=0;i<sizeGroup .getChildCount();i++){
            TextView tv=(TextView)sizeGroup.getChildAt(i);
            long need=VideoSizeCalculator.estimateSize((long)(totalSourceSize*getBitRateScale(i)),duration,videoTime,audioTime);
            tv.setText(Formatter.formatFileSize(mActivity,need));
        }
    }


    public void dismiss() {
        resolutionDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing, including cancel, because the dialog never
        // dismisses itself.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    public void setOnClickListener(QualityClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    public void show() {
        resolutionDialog.show();
        // Width is set after show so it applies to the window once the dialog has been set up.
        resetSize();
    }

    public interface QualityClickListener {
        /**
         * view is either a quality radio button or the cancel button; the listener must check its
         * id.
         */
        void onClick(View view);
    }
    /**
     * Index 0 and any index other than 1 or 2 give 0.8. Index 1 gives 0.5 and index 2 gives 0.3.
     */
    public float getBitRateScale(int index){
        float scale=0.8f;
        switch(index){
            case 0:
                break;
            case 1:
                scale=0.5f;
                break;
            case 2:
                scale=0.3f;
                break;
        }
        return scale;

    }
}

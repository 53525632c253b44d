/*
 * Dialog for choosing an output resolution, built and styled the same way as the quality dialog.
 * Radio buttons are labelled from the string list. The matching integer list supplies each row's
 * value passed to VideoSizeCalculator. setDefaultIndex disables rows before the given index and
 * checks that row, and calculateSingleSize leaves the size labels of those rows untouched. Clicks
 * on any radio button or on cancel go to one ResolutionClickListener.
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
 * 分辨率弹出对话框
 */
public class ResolutionDialog implements View.OnClickListener {
    /** 分辨率的列表 **/
    private final List<Integer> mResolutionIntegerList;
    /**
     * Parallel to the integer list and to the radio buttons by index.
     */
    private final List<String> mResolutionStringList;

    private final Activity mActivity;
    private final AlertDialog resolutionDialog;
    private View root;
    private RadioGroup ratioGroup;
    private LinearLayout sizeGroup;
    private ResolutionClickListener mOnClickListener;

    /**
     * 在对话框中选择分辨率
     *
     * @param activity       Activity
     * @param resolutionList 分辨率的列表
     */
    public ResolutionDialog(Activity activity, List<Integer> resolutionList, List<String> resolutionStringList) {
        this.mActivity = activity;
        this.mResolutionIntegerList = resolutionList;
        this.mResolutionStringList = resolutionStringList;
        initView();
        initUI();
        // Built after initView and initUI, because setView needs the inflated root.
        resolutionDialog = new AlertDialog.Builder(mActivity, R.style.WhiteTextDarkDialog).setView(root).create();
        Window window = resolutionDialog.getWindow();
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.shape_dialog_accredit_day_bg);
        // Same multiply-and-add tint as the quality dialog.
        ColorFilter colorFilter = new LightingColorFilter(0xFF1A1A1A, 0x00000001);
        drawable.setColorFilter(colorFilter);
        window.setBackgroundDrawable(drawable);
    }

    private void initUI() {
        // No button is checked here; setDefaultIndex chooses one. The string list must be at least
        // as long as the button count.
        for (int i = 0; i < ratioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) ratioGroup.getChildAt(i);
            radioButton.setText(mResolutionStringList.get(i));
            radioButton.setOnClickListener(this);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        root = LayoutInflater.from(mActivity).inflate(R.layout.select_resoultion_dialog, null);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        ratioGroup = (RadioGroup) root.findViewById(R.id.ratio_group);
        sizeGroup = root.findViewById(R.id.size_group);
    }

    private void resetSize() {
        Window window = resolutionDialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // 90% of the screen width, applied only after show.
            params.width = (int) (ScreenUtil.getScreenWidth(mActivity) * 0.90f);
            window.setAttributes(params);
        }
    }

    public void calculateSingleSize(long totalSourceSize,long duration,long audioSize) {
        for(int i=0;i<sizeGroup .getChildCount();i++){
            // Rows before mDefaultIndex are disabled, so their labels are left unchanged. For
            // example, index 2 on four rows fills only rows 2 and 3; with the default of 0, every
            // row is filled.
            if(i<mDefaultIndex)continue;
            TextView tv=(TextView)sizeGroup.getChildAt(i);
            // The integer list must cover every size label index that is reached.
            long need=VideoSizeCalculator.estimateSize(totalSourceSize,duration,mResolutionIntegerList.get(i),audioSize);
            tv.setText(Formatter.formatFileSize(mActivity,need));
        }
    }


    public void dismiss() {
        resolutionDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Forwards both radio button and cancel clicks; the dialog does not dismiss itself.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }
    /**
     * 0 until setDefaultIndex is called, so every row is enabled and computed.
     */
    private int mDefaultIndex;
    /**
     * Call before calculateSingleSize so the skipped labels match the disabled buttons. For
     * example, index 1 disables button 0, then enables and checks button 1, and enables the rest.
     * An index past the last button disables every button and checks none.
     */
    public void setDefaultIndex(int index){
        mDefaultIndex=index;
        for(int i=0;i<ratioGroup.getChildCount();i++){
            RadioButton bt=(RadioButton)ratioGroup.getChildAt(i);
            bt.setEnabled(i>=mDefaultIndex);
            if(i==mDefaultIndex){
                bt.setChecked(true);
            }
        }
    }

    public void setOnClickListener(ResolutionClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    public void show() {
        resolutionDialog.show();
        // Width is set after show so it applies to the window once the dialog has been set up.
        resetSize();
    }

    public interface ResolutionClickListener {
        /**
         * view is a resolution radio button or the cancel button; the listener tells them apart by
         * id.
         */
        void onClick(View view);
    }
}

/*
 * A recording overlay that shows elapsed time as hours, minutes and seconds and passes progress to
 * the take button, both fed through the manager's updateRecordProgress. It fades in over 300 ms,
 * has no out animation and blocks back. It also sets its own size and bottom margin for the take
 * button.
 */
package com.prisario.camera.activity.camera.bottom;

import app.style.OverlayStyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtil;

import photography.sweet.selfie.camera.R;

public class RecordBottomOverlay extends BaseBottomOverlay {

    /**
     * Null until createRootView runs; setRecordProgress checks for that.
     */
    private TextView recordTimeView;

    public RecordBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton button) {
        super(activity, manager, button);
    }

    @Override
    protected View createRootView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_bottom_overlay_record, null);
        recordTimeView = view.findViewById(R.id.record_time);
        return view;
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        return null;
    }

    // 将记录的毫秒转换为时间
    private String formatRecordTime(long millis) {
        // For example, 3725000 ms is 3725 s, which gives second 5, then 62 min, which gives minute
        // 2, and hour 1, printed as "01:02:05". Hours do not wrap, so 360000000 ms prints
        // "100:00:00".
        long second = (millis /= 1000L) % 60L;
        long minute = (millis /= 60L) % 60L;
        long hour = millis / 60L;
        StringBuilder sb = new StringBuilder();
        // Each field below 10 gets a leading zero so that it keeps two digits.
        if (hour < 10L) {
            sb.append("0");
        }
        sb.append(hour).append(":");
        if (minute < 10L) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10L) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * 设置录制进度
     * 
     * @param recordTime 录制的时间
     * @param progress 录制的进度
     */
    public void setRecordProgress(long recordTime, float progress) {
        // 如果录制时间视图不为空，则设置格式化的录制时间
        if (recordTimeView != null) {
            recordTimeView.setText(formatRecordTime(recordTime));
        }
        // 如果存在控制按钮，则更新进度
        if (mTakeButton != null) {
            mTakeButton.setProgress(progress);
        }

    }

    @Override
    public void explainTag(OverlayStyle style, Object tag, View view) {
        if ("recordText".equals(tag)) {
            ((TextView) view).setTextColor(style.getTextColor(style.isShowBorder()));
        }
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first two entries are both 76 dp, the third is a 50 dp bottom margin plus
        // mNavigationHeight, and the last is 255.
        int size = DensityUtil.dp2px(mActivity, 76.0F);

        int bottomMargin = DensityUtil.dp2px(mActivity, 50.0F);
        bottomMargin += mNavigationHeight;

        return new int[]{size, size, bottomMargin, 255};
    }

    @Override
    protected int getOverlayType() {
        return 5;
    }

}

/*
 * Draws a horizontal strip of video thumbnails with controls on top of it and turns touch drags
 * into times in milliseconds, in three modes. Trim mode has two handles that bound a kept span,
 * cut mode has two edge blocks that bound a removed middle span, and split mode has one vertical
 * scale line that marks a split point; while playing, a playback indicator can also be shown and
 * dragged. onSizeChanged derives the pixel geometry and setTime or setTotalTime supply the time
 * scale. onTouchEvent routes each gesture through checkTouch and then move, which adjust offset
 * fields and report times through the listener, and onDraw rebuilds every rectangle and label from
 * those offsets. Pixels map to time linearly: time = totalTime * (x - padding) / length.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;
import com.prisario.ffmpegtrimlib.util.BigDecimalUtils;
import com.prisario.ffmpegtrimlib.util.FfmpegUtil;
import com.prisario.ffmpegtrimlib.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class VideoTrimView extends View {
    public static final int MODE_TRIM = 0;//剪辑模式
    public static final int MODE_CUT = 1;//裁剪模式
    public static final int MODE_SPLIT = 2;//分割模式
    /**
     * Caps the divisor used for bitmapWidth in onSizeChanged and setTime, so a video longer than
     * 15 seconds still gets at most 15 slots.
     */
    public static final int MAX_BITMAP_NUM = 15;//最大帧图个数
    private int mode = MODE_TRIM;//当前模式
    private Context mContext;
    private Paint mBitmapPaint;
    private Paint mTextPaint;
    private Paint mCutIndicatePaint;

    /**
     * 帧图
     */
    private List<Bitmap> mBitmaps;
    private int width;
    private int height;
    private int paddingBottom;
    /**
     * 每张bitmap 应该显示的宽度 mode==1 是为最小分辨率
     */
    private int bitmapWidth;

    private Rect bitmapRect;
    private boolean isPlay = false;
    private boolean isTouchMode = false;

    /**
     * 视频时长
     */
    private long totalTime;
    /**
     * 视频当前时长
     */
    private long curTotalTime;
    /**
     * 裁剪左边位置对应的时间
     */
    private long startTime;
    /**
     * 裁剪右边位置对应的时间
     */
    private long endTime;
    private String start;
    private String end;
    private String cutTotal;
    /**
     * 默认左边距离 相对于一个图标
     */
    private int padding;
    /**
     * Offset of the gesture in progress, added on top of the committed offset while drawing and
     * zeroed on ACTION_UP or ACTION_CANCEL.
     */
    private float leftPushX;
    private float rightPushX;
    private int length;//视频区域的长度 （不包含两个padding）
    private Rect cutLeftRect;
    private Rect cutRightRect;


    private Drawable leftDrawable;
    private Drawable rightDrawable;

    private Rect mIndicateRect;

    private Drawable indiciteIcon;

    /**
     * icon的宽度
     */
    private int iconWidth;
    private boolean leftTouch;
    private boolean rightTouch;
    private boolean splitTouch;//分割模式 点击播放指示线触发
    private float curX;
    private float curY;

    private float lastDownX;
    private float lastDownY;

    private boolean isProgressTouch;//点击刻度线 seek 触发
    /**
     * Committed trim offsets in pixels: curLeftX measures the left handle's inner edge from
     * padding, and curRightX measures the right handle's inner edge leftward from width - padding.
     * ACTION_UP, setCurLeftX, setCurRightX and setTime update them.
     */
    private int curLeftX;
    private int curRightX;

    private Rect spliteTouchRect;//刻度线touch区域
    private Rect splitRect; //刻度线的矩形
    private float spliteCurX;//刻度线的位置
    private long splitCurTime;//裁剪点界别的时间
    /**
     * Snapshots of the cut blocks' inner edges, taken at ACTION_DOWN; move uses them to place
     * pushX when a cut-mode clamp stops a drag.
     */
    int lastLeftRectRight = 0;
    int lasstRightRectLeft = 0;
    /**
     * Signed drag distance, equal to the latest raw X minus lastDownX, so a positive value means
     * the finger moved right. For handle drags lastDownX stays at the down point, so pushX is
     * cumulative for the gesture. For indicator drags move resets lastDownX on each event, so
     * pushX is the step since the previous event.
     */
    float pushX = 0f;

    private long curProgress;//当前time

    /**
     * 当前进度对应的横向距离
     */
    private float curProgressX;
    private int cutIndicateRadius;//裁剪标记小圆点半径
    private String curTime;

    /**
     * Offset in pixels of the playback indicator from padding; the indicator is drawn centred at
     * padding + scrollProgress. updateProgress rewrites it from the playback time unless an
     * indicator drag is active.
     */
    private float scrollProgress;

    private int textPaddingBom;

    private onSizeReadyListener mOnSizeReadyListener;

    /**
     * Minimum pixel gap kept between the trim handles. It also serves as a margin in the
     * split-mode clamps and in the ACTION_UP cap on curRightX.
     */
    private float oneSecondDistance;

    /**
     * 一秒所在的自定义的进度 的 距离
     */
    private void caculateOneSecondDistance(){
        // Parses two fixed stamps and treats their difference as one second in the parser's units.
        // That difference, divided by the span up to endTime and multiplied by length, gives the
        // on-screen width of one second.
        long one = FfmpegUtil.formateStringToLong("00:01.0", "mm:ss.S");
        long starttime = FfmpegUtil.formateStringToLong("00:00.0", "mm:ss.S");
        BigDecimal durationtime = new BigDecimal(String.valueOf(one-starttime) );
        BigDecimal curdesTime = new BigDecimal(String.valueOf(endTime-starttime));

        // Values built from String.valueOf of a long have scale 0, so equals matches ZERO here;
        // when the span is zero the previous distance is kept. Scale 2 with RoundingMode.UP rounds
        // the fraction up, e.g. 1/30 becomes 0.04, giving 24 px at length 600 instead of the exact
        // 20 px.
        if(!curdesTime.equals(BigDecimal.ZERO))
            oneSecondDistance = durationtime.divide(curdesTime,2, RoundingMode.UP).floatValue()*length;
    }

    /**
     * 计算进度（非currentTime）
     */
    private long caculateProgress() {
        // Returns a time in ms taken from whichever element is being dragged. Within each mode,
        // later checks overwrite earlier ones, and 0 is returned when no flag is set.
        long mCurProgress = 0;
        switch (mode) {
            case MODE_TRIM:
                if (leftTouch) {

                    double left = BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length);
                    // A left handle within the first 2% of length leaves the result at 0, so the
                    // start snaps to the beginning; at length 600 the edge must be at least 12 px
                    // past padding.
                    if(left>=0.02){
                        mCurProgress = (long) (left * totalTime);
                    }

                    // totalTime cancels out here, so scrollProgress becomes the left handle's
                    // offset and the indicator follows the handle during the drag.
                    float leftProgress = totalTime * BigDecimalUtils.divide_5(leftDrawable.getBounds().right - padding, length);
                    scrollProgress = length * BigDecimalUtils.divide_5(leftProgress, totalTime);
                }
                if (rightTouch) {

                    double right = BigDecimalUtils.divide_5(rightDrawable.getBounds().left - padding, length);
                    // A right handle past 98% of length snaps to totalTime.
                    if(right <= 0.98){
                        mCurProgress = (long) (right * totalTime);
                    }else{
                        mCurProgress = totalTime;
                    }
                }
                if (isProgressTouch) {
                    // Half the indicator rect's width plus scrollProgress, taken as a fraction of
                    // length, gives the seek time.
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5(((mIndicateRect.right - mIndicateRect.left) / 2.0f + scrollProgress), length));
                }
                Log.i("test", "caculateProgress->scrollProgress:" + scrollProgress);
                break;
            case MODE_CUT:
                if (leftTouch) {
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5(cutLeftRect.right - padding, length));
                }
                if (rightTouch) {
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5(cutRightRect.left - padding, length));
                }
                if (isProgressTouch) {
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5(((mIndicateRect.right - mIndicateRect.left) / 2.0f + scrollProgress), length));
                }
                break;
            case MODE_SPLIT:
                LogUtils.d("VideoTrimViw===", "spliteTouchRect.left=="+spliteTouchRect.left+", padding=="+padding+", length=="+length+", totalTime=="+totalTime);
                if (isProgressTouch) {
                    // The centre of the scale line's touch rect minus padding is its offset into
                    // the strip; e.g. an offset of 150 with length 600 and totalTime 20000 gives
                    // 5000.
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5((long) ((spliteTouchRect.left + spliteTouchRect.right) / 2.0f - padding), length));
                }
                // Runs last, so an indicator drag overrides the scale line when both flags are
                // set.
                if (splitTouch) {
                    mCurProgress = (long) (totalTime * BigDecimalUtils.divide_5((long) ((mIndicateRect.right-mIndicateRect.left)/2.0f + scrollProgress), length));
                }
                break;
            default:
                break;

        }
        return mCurProgress;
    }

    private void checkTouch(float curX, float curY) {
        // Sets the drag flags from the down point. In trim mode the order is left handle, right
        // handle, then indicator; a handle hit breaks out early and leaves the later flags as they
        // were.
        switch (mode) {
            case MODE_TRIM:
                Rect leftbounds = leftDrawable.getBounds();
                Rect rightbounds = rightDrawable.getBounds();
                // The hit box extends half the icon width beyond each side, so a 16 dp handle gets
                // a 32 dp target.
                int w = leftbounds.width() / 2;
                //这里减去和加上w  主要增大touch区域
                if (curX >= leftbounds.left - w && curX <= leftbounds.right + w && curY >= leftbounds.top && curY <= leftbounds.bottom) {
                    leftTouch = true;
                    break;
                } else {
                    leftTouch = false;
                }
                if (curX >= rightbounds.left - w && curX <= rightbounds.right + w && curY >= rightbounds.top && curY <= rightbounds.bottom) {
                    rightTouch = true;
                    break;
                } else {
                    rightTouch = false;
                }

                // The indicator's hit box extends 20 px to either side of mIndicateRect.
                if (curX >= mIndicateRect.left - 20 && curX <= mIndicateRect.right + 20 && curY >= mIndicateRect.top && curY <= mIndicateRect.bottom) {
                    isProgressTouch = true;
                } else {
                    isProgressTouch = false;
                }


                break;
            case MODE_CUT:
                int left = cutLeftRect.right;
                int right = cutRightRect.left;
                // First resolves collapsed blocks. If the left block has no width and the right
                // edge sits at or before it, only the right edge can be grabbed; the mirror case
                // allows only the left edge. Otherwise each inner edge gets a target two icon
                // widths wide on each side.
                if (left <= cutLeftRect.left && cutRightRect.left <= left) {
                    rightTouch = true;
                    leftTouch = false;
                } else if (cutRightRect.left >= cutRightRect.right && left >= right) {
                    leftTouch = true;
                    rightTouch = false;
                } else {
                    if (curX >= left - iconWidth * 2 && curX <= left + iconWidth * 2 && curY >= cutLeftRect.top && curY < cutLeftRect.bottom) {
                        leftTouch = true;
                        break;
                    } else {
                        leftTouch = false;
                    }
                    if (curX >= right - iconWidth * 2 && curX <= right + iconWidth * 2 && curY >= cutRightRect.top && curY <= cutRightRect.bottom) {
                        rightTouch = true;
                    } else {
                        rightTouch = false;
                    }
                    if (curX >= mIndicateRect.left - 20 && curX <= mIndicateRect.right + 20 && curY >= mIndicateRect.top && curY <= mIndicateRect.bottom) {
                        isProgressTouch = true;
                    } else {
                        isProgressTouch = false;
                    }
                }
                break;
            case MODE_SPLIT:

                // Tested independently, so a single touch can set both the scale-line flag and the
                // indicator flag.
                if (curX >= spliteTouchRect.left && curX <= spliteTouchRect.right && curY >= spliteTouchRect.top && curY <= spliteTouchRect.bottom) {
                    isProgressTouch = true;
                } else {
                    isProgressTouch = false;
                }
                if (curX >= mIndicateRect.left - 20 && curX <= mIndicateRect.right + 20 && curY >= mIndicateRect.top && curY <= mIndicateRect.bottom) {
                    splitTouch = true;
                } else {
                    splitTouch = false;
                }
                break;
            default:
                break;
        }
    }

    public boolean isTouchMode() {
        return isTouchMode;
    }

    //distance 是左上角 坐标 需要转屏幕的一部分区间
    private long distance2Progress(long distance) {
        // Converts a pixel offset from padding into ms as totalTime * distance / length.
        LogUtils.d("distance2Progress", "distance===" + distance + ", length==" + length);
        long leftover = (long) (totalTime * BigDecimalUtils.divide_5(distance, length));
        return leftover;
    }

    /**
     * Builds the paints and reads the drawables and dp sizes. Every rectangle is allocated here,
     * so onDraw and checkTouch can use them before the first layout.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(FfmpegUtil.dp2px(mContext, 3));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(FfmpegUtil.sp2px(mContext, 10));
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        // Strokes the trim frame, the cut blocks and the split line in the theme colour.
        mCutModeRectPaint = new Paint();
        mCutModeRectPaint.setAntiAlias(true);
        mCutModeRectPaint.setColor(getResources().getColor(R.color.vt_theme_color));
        mCutModeRectPaint.setStrokeWidth(FfmpegUtil.dp2px(getContext(), 2));
        mCutModeRectPaint.setStyle(Paint.Style.STROKE);

        mCutIndicatePaint = new Paint();
        mCutIndicatePaint.setAntiAlias(true);
        mCutIndicatePaint.setColor(getResources().getColor(R.color.vt_theme_color));

        // Side inset of the strip on each side; length in onSizeChanged is width minus twice this
        // value.
        padding = FfmpegUtil.dp2px(mContext, 30);
        iconWidth = FfmpegUtil.dp2px(getContext(), 16);

        textPaddingBom = FfmpegUtil.dp2px(getContext(), 13);
        cutIndicateRadius = FfmpegUtil.dp2px(getContext(), 10);
        indiciteIcon = mContext.getResources().getDrawable(R.drawable.vt_indicate);
        leftDrawable = mContext.getResources().getDrawable(R.drawable.vt_cut_left);
        rightDrawable = mContext.getResources().getDrawable(R.drawable.vt_cut_right);

        cutLeftRect = new Rect();
        cutRightRect = new Rect();

        splitRect = new Rect();
        spliteTouchRect = new Rect();


        mIndicateRect = new Rect();

        bitmapRect = new Rect();


    }


    /**
     * 移动将up事件作为坐标基准点
     *
     * @param curX
     */
    private boolean move(float curX) {
        // Applies one ACTION_MOVE; the parameter is lastDownX and this.curX is the latest raw X.
        // Returns false when a cut or split clamp stops the drag, which makes onTouchEvent skip
        // postInvalidate.
        switch (mode) {
            case MODE_TRIM:
                Rect leftbounds = leftDrawable.getBounds();
                Rect rightbounds = rightDrawable.getBounds();
                pushX = this.curX - curX;
                if (leftTouch) {
                    if (pushX > 0) {  //向右
                        //底部长度 - 当前右边移动的距离 左边循环滑动到 左边线产生的位移 < 一秒对应的屏幕中的长度 则 不让左边线 超过 一秒的长度
                        if (length - curRightX - pushX - curLeftX < oneSecondDistance) {
                            pushX = (int) (length - curRightX - oneSecondDistance - curLeftX);

                        }
                    } else if (pushX < 0) { //向左
                        // Moving left, pushX is limited to -curLeftX, so the handle stops at
                        // padding; oldLeftPushX is also reset to 0.
                        if (-pushX > curLeftX) {//不能负超过0
                            pushX = -curLeftX;
                            this.oldLeftPushX = 0;
                        }
                    }

                    leftPushX = pushX;

                    if (mOnSeekToProgressListener != null) {

                        mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                    }

                }
                if (rightTouch) {
                    if (pushX < 0) {
                        //底部长度 - 当前右边移动的距离 左边循环滑动到 左边线产生的位移 < 一秒对应的屏幕中的长度 则 不让左边线 超过 一秒的长度
                        if (length - curRightX + pushX - curLeftX <= oneSecondDistance) {
                            pushX = -(int) (length - curRightX - oneSecondDistance - curLeftX);
                        }
                    } else if (pushX>0){
                        // Moving right, pushX is capped at curRightX, so the handle stops at width
                        // - padding.
                        if(pushX>curRightX){
                            pushX = curRightX;
                        }
                    }

                    rightPushX = pushX;
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onRightProgress(caculateProgress());
                    }
                    // Returns here, so a right-handle drag never reaches the indicator logic
                    // below.
                    return true;
                }

                // If either handle is drawn more than iconWidth outside the strip, this step is
                // dropped for the indicator.
                if (leftbounds.left < padding - iconWidth) {
                    pushX = 0;
                }
                if (rightbounds.right > width - padding + iconWidth) {
                    pushX = 0;
                }
                if(isProgressTouch){
                    // Re-basing lastDownX on the current X turns the next pushX into a per-event
                    // step.
                    lastDownX = this.curX;
                    lastDownY = this.curY;
                    scrollProgress = scrollProgress+pushX;

                    Log.i("test","isProgressTouch->scrollProgress:"+scrollProgress);
                    // Keeps the indicator between the handles' inner edges, both expressed as
                    // offsets from padding.
                    if(scrollProgress>rightDrawable.getBounds().left - padding){
                        scrollProgress = rightDrawable.getBounds().left - padding;
                    } else if(scrollProgress<leftDrawable.getBounds().right - padding){
                        scrollProgress = leftDrawable.getBounds().right - padding;
                    }

                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onProgressTouch();
                        mOnSeekToProgressListener.onSeekProgress(caculateProgress());
                    }
                }

                break;
            case MODE_CUT:

                // pushX is cumulative here. The clamps read block edges from the last drawn frame,
                // because onDraw rebuilds cutLeftRect and cutRightRect.
                pushX = this.curX - curX;
                if (leftTouch) {

                    if (pushX > 0) {  //向右

                        // Once the inner edges meet, pushX is set so that the commit on ACTION_UP
                        // puts the left block's edge exactly at the right block's edge. Returning
                        // false leaves leftPushX at its last value.
                        if (cutRightRect.left <= cutLeftRect.right) {
                            pushX = cutRightRect.left-lastLeftRectRight;
                            LogUtils.d("pushxxxx", "pushx="+pushX);
                            return false;
                        }
                    } else if (pushX < 0) {
                        // When the left block has no width left, pushX is set so the committed
                        // edge returns to the block's left side.
                        if (cutLeftRect.right <= cutLeftRect.left){
                            pushX=cutLeftRect.left-lastLeftRectRight;
                            return false;
                        }

                    }
                    leftPushX = pushX;
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                    }
                }
                if (rightTouch) {

                    if (pushX < 0) {
                        // Mirror of the left clamps, based on the right edge snapshot.
                        if (cutLeftRect.right >= cutRightRect.left) {
                            pushX = cutLeftRect.right- lasstRightRectLeft;
                            return false;
                        }
                    }else if(pushX>0){
                        if(cutRightRect.left>=cutRightRect.right){
                            pushX = cutRightRect.right - lasstRightRectLeft;
                            return false;
                        }
                    }

                    rightPushX = pushX;
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onRightProgress(caculateProgress());
                    }


                }

                if (isProgressTouch) {
                    lastDownX = this.curX;
                    lastDownY = this.curY;
                    LogUtils.d("contains","cutLeftRect=="+cutLeftRect.toString()+", cutRightRect==="+cutRightRect.toString()+", mIndicateRect=="+mIndicateRect.toString());
                    // Inside a kept block the indicator moves with pushX and is clamped at that
                    // block's ends. Elsewhere only one direction is applied, chosen by the edge it
                    // overlaps. The branches are tested in order, so an indicator wholly inside
                    // the dimmed middle matches the third branch and only moves left.
                    if (mIndicateRect.left>=cutLeftRect.left&&mIndicateRect.right<=cutLeftRect.right){
                        scrollProgress = scrollProgress+pushX;
                        if(pushX>0){
                            if(mIndicateRect.right>=cutLeftRect.right){
                                scrollProgress = cutLeftRect.right-cutLeftRect.left;
                            }
                        } else if(pushX<0){
                            if(mIndicateRect.left<=cutLeftRect.left){
                                scrollProgress = cutLeftRect.left;
                            }
                        }
                    }else if(mIndicateRect.left>=cutRightRect.left&&mIndicateRect.right<=cutRightRect.right){
                        scrollProgress = scrollProgress+pushX;
                        if(pushX>0){
                            if(mIndicateRect.right>=cutRightRect.right){
                                scrollProgress = length;
                            }
                        } else if(pushX<0){
                            if(mIndicateRect.left<=cutRightRect.left){
                                scrollProgress = cutRightRect.left;
                            }
                        }
                    } else if(mIndicateRect.right>cutLeftRect.right&&mIndicateRect.right<cutRightRect.left){
                        if(pushX<0){
                            scrollProgress+=pushX;
                        }
                    }  else if(mIndicateRect.left<cutLeftRect.left){
                       if(pushX>0){
                           scrollProgress+=pushX;
                       }
                    }  else if(mIndicateRect.left<cutRightRect.left&&mIndicateRect.left>cutLeftRect.right){
                        if(pushX>0){
                            scrollProgress+=pushX;
                        }

                    }  else if(mIndicateRect.right>cutRightRect.right) {
                        scrollProgress = scrollProgress+pushX;
                    }

                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onProgressTouch();
                        mOnSeekToProgressListener.onSeekProgress(caculateProgress());
                    }
                }

                break;
            case MODE_SPLIT:

                // Sets spliteCurX to the raw finger X before the clamps. When a clamp returns
                // false at a strip edge, spliteCurX keeps the finger position, and onDraw limits
                // it to [padding, width - padding].
                pushX = this.curX - curX;
                if (isProgressTouch) {
                    spliteCurX = this.curX;
                    if (pushX < 0) {   //向左滑动

                        if(splitRect.left<=padding){
                            pushX = padding - curX + oneSecondDistance*1;
                            return false;
                        }
                    } else if (pushX > 0) {   //向右滑动
                        LogUtils.d("sc", "splitRect.right=="+splitRect.right+", end=="+(width - padding));
                        if(splitRect.right>=width - padding){
                            pushX = width - padding - curX - oneSecondDistance*1;
                            return false;
                        }
                    }

                    leftPushX = pushX;


                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onLeftProgress(caculateProgress());
                    }

                }
                if (splitTouch) {
                    lastDownX = this.curX;
                    lastDownY = this.curY;
                    scrollProgress = scrollProgress+pushX;
                    // The indicator offset snaps to 0 or to width - 2 * padding, which equals
                    // length, when its rect reaches a strip edge.
                    if(pushX>0){
                        if(mIndicateRect.right>=width - padding){
                            scrollProgress = width-2*padding;
                        }
                    } else if(pushX<0){
                        if(mIndicateRect.left<=padding){
                            scrollProgress = 0;
                        }
                    }
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onProgressTouch();
                        mOnSeekToProgressListener.onSeekProgress(caculateProgress());
                    }
                }
                break;
            default:
                break;
        }
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until there is a size, at least one bitmap and a nonzero bitmapWidth,
        // which requires endTime of at least 1000 ms.
        if (width == 0 || height == 0) return;
        if (mBitmaps == null || mBitmaps.isEmpty() || bitmapWidth == 0) {
            return;
        }
        if (mode == MODE_CUT || mode == MODE_SPLIT) {
            mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
        }

        //绘制缩略图
        for (int i = 0; i < mBitmaps.size(); i++) {
            Bitmap bitmap = mBitmaps.get(i);
            bitmapRect.set(0, 0, 0, 0);


            // The test uses the field bitmapWidth, but placement uses the local share length /
            // list size. Example: length 600 and endTime 10000 give a field width of 60, so with
            // 15 bitmaps, indices 0 to 9 pass and each is drawn 40 px wide starting at padding.
            if ((i + 1) * bitmapWidth <= length) {
                int bitmapWidth = length / mBitmaps.size();
                // The thumbnail band runs from textSize + textPaddingBom, below the labels whose
                // baseline is textPaddingBom, down to height - paddingBottom.
                canvas.drawBitmap(bitmap, null, new RectF(i * bitmapWidth + padding, mTextPaint.getTextSize() + textPaddingBom, (i + 1) * bitmapWidth + padding, height - paddingBottom), mBitmapPaint);
            }
        }
        int cutLineHeight = FfmpegUtil.dp2px(mContext, 1);
        switch (mode) {
            // Handle bounds are set here on every frame, so checkTouch, move and caculateProgress
            // all read positions from the last drawn frame rather than from the offsets directly.
            case MODE_TRIM:
                //选中区域的边框
                canvas.drawRect(padding + leftPushX + curLeftX, mTextPaint.getTextSize() + textPaddingBom, width - padding + rightPushX - curRightX, height - paddingBottom - cutLineHeight, mCutModeRectPaint);

                //设置drawable的 范围
                leftDrawable.setBounds((int) (padding - iconWidth + leftPushX + curLeftX), (int) (mTextPaint.getTextSize() + textPaddingBom - cutLineHeight), (int) (padding + leftPushX + curLeftX), height - paddingBottom);
                rightDrawable.setBounds((int) (width - padding + rightPushX - curRightX), (int) (mTextPaint.getTextSize() + textPaddingBom - cutLineHeight), (int) (width - padding + iconWidth + rightPushX - curRightX), height - paddingBottom);
                // The min and max ranges become the times at the handles' inner edges.
                setMinRange(leftDrawable.getBounds().right);
                setMaxRange(rightDrawable.getBounds().left);
                //左右两边超出旋转的部分 添加alpha
                mBitmapPaint.setColor(getResources().getColor(R.color.vt_black_alpha_60));
                //左侧alpha
                canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, leftDrawable.getBounds().right, height, mBitmapPaint);
                //右侧alpha
                canvas.drawRect(rightDrawable.getBounds().left, mTextPaint.getTextSize() + textPaddingBom, width - padding, height, mBitmapPaint);

                leftDrawable.draw(canvas);
                rightDrawable.draw(canvas);

                mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
                // Recomputes startTime and endTime on every frame from the handle edges, snapping
                // to 0 and totalTime at the strip ends; an edge 150 px past padding with length
                // 600 and totalTime 20000 gives 5000.
                if (leftDrawable.getBounds().right <= padding) {
                    startTime = 0l;
                } else {
                    float startProgress = BigDecimalUtils.divide_5((leftDrawable.getBounds().right - padding), length);
                    startTime = (long) (startProgress * totalTime);
                }

                if (rightDrawable.getBounds().left >= width - padding) {
                    endTime = totalTime;
                } else {
                    float endProgress = BigDecimalUtils.divide_5((rightDrawable.getBounds().left - padding), length);
                    endTime = (long) (endProgress * totalTime);
                }
                // While paused, the centre label shows endTime - startTime, or 0 when they cross.
                // At 3600 * 1000 ms or more, mm2hsm is used, and each label is cut to 7
                // characters.
                if(!isPlay){
                    LogUtils.d("videotrimview", "startTime==="+startTime+", endTime==="+endTime);
                    if(endTime<=startTime){

                        cutTotal = FfmpegUtil.format(0, "mm:ss.S");
                    }else{
                        long time = endTime - startTime;
                        if (endTime-startTime < 3600 * 1000) {
                            cutTotal = FfmpegUtil.format(time, "mm:ss.S");

                        } else {
                            cutTotal = FfmpegUtil.mm2hsm(time);
                        }

                        if (cutTotal.length() > 7) {
                            cutTotal = cutTotal.substring(0, 7);
                        }
                    }


                }else{
                    //------------------------------设置指示图标的位置---------------------------------------------------------//
                    if (!leftTouch && !rightTouch) {
                        Rect indicBounds = leftDrawable.getBounds();

                        int indHeight = indiciteIcon.getIntrinsicHeight();
                        int indWidth = indiciteIcon.getIntrinsicWidth();
                        indiciteIcon.setBounds((int) (padding - indWidth / 2 + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + indWidth / 2 + scrollProgress), height);
                        mIndicateRect.set((int) (padding - indWidth / 2 + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + indWidth / 2 + scrollProgress), height);

                        indiciteIcon.draw(canvas);
                    }

                    curTime = FfmpegUtil.format(curProgress, "mm:ss.S");
                    if (curTime.length() > 7) {
                        curTime = curTime.substring(0, 7);
                    }

                }
                // The edge labels use the same one-hour switch and 7-character cut as the centre
                // label.
                if (startTime < 3600 * 1000) {
                    start = FfmpegUtil.format(startTime, "mm:ss.S");
                } else {
                    start = FfmpegUtil.mm2hsm(startTime);
                }
                if (start.length() > 7) {
                    start = start.substring(0, 7);
                }
                if (endTime < 3600 * 1000) {
                    end = FfmpegUtil.format(endTime, "mm:ss.S");
                } else {
                    end = FfmpegUtil.mm2hsm(endTime);
                }
                if (end.length() > 7) {
                    end = end.substring(0, 7);
                }


                // Centres the label horizontally by subtracting half its measured width.
                String selectedText = getContext().getString(R.string.vt_selected)+" "+cutTotal;
                canvas.drawText(selectedText, width / 2 - mTextPaint.measureText(selectedText) / 2f, textPaddingBom, mTextPaint);
                break;
            case MODE_CUT:
                LogUtils.d("bitmapWidth", "bitmapWidth==="+bitmapWidth);
                // Each cut block is one bitmapWidth wide when totalTime is up to 5000 ms, and two
                // otherwise; committed and current push offsets move each inner edge. Example:
                // bitmapWidth 40, totalTime 20000, oldLeftPushX 30 and leftPushX 10 give a left
                // block from padding to padding + 120.
                if(totalTime<=5000){
                    //默认 进入则为 默认剪辑控件的最小分辨率
                    canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, padding + bitmapWidth+oldLeftPushX + leftPushX, height - cutLineHeight, mCutModeRectPaint);
                    canvas.drawRect(width - padding - bitmapWidth+oldRightPushX + rightPushX, mTextPaint.getTextSize() + textPaddingBom, width - padding, height - cutLineHeight, mCutModeRectPaint);

                    this.cutLeftRect.set((int) padding, (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (padding + bitmapWidth+oldLeftPushX + leftPushX), height - cutLineHeight);
                    this.cutRightRect.set((int) (width - padding - bitmapWidth+oldRightPushX + rightPushX), (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (width - padding), height - cutLineHeight);
                }else{
                    //默认 进入则为 默认剪辑控件的最小分辨率
                    canvas.drawRect(padding, mTextPaint.getTextSize() + textPaddingBom, padding + bitmapWidth*2+oldLeftPushX + leftPushX, height - cutLineHeight, mCutModeRectPaint);
                    canvas.drawRect(width - padding - bitmapWidth*2+oldRightPushX + rightPushX, mTextPaint.getTextSize() + textPaddingBom, width - padding, height - cutLineHeight, mCutModeRectPaint);

                    this.cutLeftRect.set((int) padding, (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (padding + bitmapWidth*2+oldLeftPushX + leftPushX), height - cutLineHeight);
                    this.cutRightRect.set((int) (width - padding - bitmapWidth*2+oldRightPushX + rightPushX), (int) (mTextPaint.getTextSize() + textPaddingBom), (int) (width - padding), height - cutLineHeight);
                }
                mBitmapPaint.setColor(getResources().getColor(R.color.vt_black_alpha_60));
                int pt = FfmpegUtil.dp2px(getContext(), 1);
                // Dims the removed middle span, inset by 1 dp from each inner edge.
                canvas.drawRect(cutLeftRect.right + pt, cutLeftRect.top, cutRightRect.left - pt, cutRightRect.bottom + cutLineHeight, mBitmapPaint);

                mBitmapPaint.setColor(getResources().getColor(R.color.vt_white));
                //绘制两边裁剪区域的标记
                canvas.drawCircle(cutLeftRect.right, height - paddingBottom - (cutLeftRect.bottom + cutLineHeight - cutLeftRect.top) / 2, cutIndicateRadius, mCutIndicatePaint);
                canvas.drawCircle(cutRightRect.left, height - paddingBottom - (cutRightRect.bottom + cutLineHeight - cutRightRect.top) / 2, cutIndicateRadius, mCutIndicatePaint);

                // The min and max ranges follow the cut blocks' inner edges.
                setMinRange(cutLeftRect.right);
                setMaxRange(cutRightRect.left);
                if (cutLeftRect.right <= padding) {
                    startTime = 0l;
                } else {
                    startTime = (long) (BigDecimalUtils.divide_5(cutLeftRect.right - padding, length) * totalTime);
                    LogUtils.d("cutLeftRect", "cutLeftRect=="+this.cutLeftRect.right+", padding="+padding+", length=="+length+", totaltime=="+totalTime);
                }

                if (cutRightRect.left >= width - padding) {
                    endTime = totalTime;
                } else {
                    endTime = (long) (BigDecimalUtils.divide_5(cutRightRect.left - padding, length) * totalTime);

                }

                // Within 5 px during a drag, the dragged side takes the other side's time, so the
                // removed span reads as empty.
                if(leftTouch){
                    if(cutRightRect.left<=cutLeftRect.right+5){
                        startTime =  endTime;
                    }
                }
                if(rightTouch){
                    if(cutRightRect.left<=cutLeftRect.right+5){
                        endTime =  startTime;
                    }
                }
                //-----设置文字----------
                if (startTime < 3600 * 1000) {
                    start = FfmpegUtil.format(startTime, "mm:ss.S");
                } else {
                    start = FfmpegUtil.mm2hsm(startTime);
                }
                if (start.length() > 7) {
                    start = start.substring(0, 7);
                }
                if (endTime < 3600 * 1000) {
                    end = FfmpegUtil.format(endTime, "mm:ss.S");
                } else {
                    end = FfmpegUtil.mm2hsm(endTime);
                }
                if (end.length() > 7) {
                    end = end.substring(0, 7);
                }


                // Shows the kept duration, totalTime - (endTime - startTime); e.g. totalTime
                // 20000, startTime 4000 and endTime 15000 give 9000 ms.
                long tmptime =  totalTime - endTime + startTime;
                curTotalTime = tmptime;
                if (curTotalTime < 3600 * 1000) {
                    cutTotal = FfmpegUtil.format(curTotalTime, "mm:ss.S");
                } else {
                    cutTotal = FfmpegUtil.mm2hsm(curTotalTime);
                }
                if (cutTotal.length() > 7) {
                    cutTotal = cutTotal.substring(0, 7);
                }
                canvas.drawText(cutTotal, width / 2 - mTextPaint.measureText(cutTotal) / 2f, textPaddingBom, mTextPaint);

                if(isPlay){
                    int indHeight = indiciteIcon.getIntrinsicHeight();
                    int indWidth = indiciteIcon.getIntrinsicWidth();
                    // The icon spans only the block height, while the hit rect starts 8 px above
                    // the band and runs to the view bottom.
                    indiciteIcon.setBounds((int) (padding - indWidth / 2 + scrollProgress), cutLeftRect.top, (int) (padding + indWidth / 2 + scrollProgress), cutLeftRect.bottom);
                    mIndicateRect.set((int) (padding - indWidth / 2 + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + indWidth / 2 + scrollProgress), height);
                    indiciteIcon.draw(canvas);
                }
                break;
            case MODE_SPLIT:

                int indHeight = indiciteIcon.getIntrinsicHeight();
                int indWidth = indiciteIcon.getIntrinsicWidth();

                //刻度线位置限制在视频区域内
                float left = spliteCurX;

                // At either strip end the label shows endTime or startTime. Between the ends it is
                // the fraction times endTime - startTime; an offset of 150 with length 600 and a
                // 20000 ms span gives 5000.
                if (left >= width - padding) {
                    left = width - padding;
                    cutTotal = endTime < 3600 * 1000 ? FfmpegUtil.format(endTime, "mm:ss.S") : FfmpegUtil.mm2hsm(endTime);
                } else if (left <= padding) {
                    left = padding;
                    cutTotal = startTime < 3600 * 1000 ? FfmpegUtil.format(startTime, "mm:ss.S") : FfmpegUtil.mm2hsm(startTime);
                } else {
                    splitCurTime = (long) (BigDecimalUtils.divide_5(left - padding, length) * (endTime - startTime));
                    cutTotal = splitCurTime < 3600 * 1000 ? FfmpegUtil.format(splitCurTime, "mm:ss.S") : FfmpegUtil.mm2hsm(splitCurTime);

                }

                if (cutTotal.length() > 7) {
                    cutTotal = cutTotal.substring(0, 7);

                }
                //绘制刻度线
                canvas.drawLine(left, mTextPaint.getTextSize() + textPaddingBom - 8, left, height, mCutModeRectPaint);
                canvas.drawCircle(left, height - (height - mTextPaint.getTextSize() - textPaddingBom + 8) / 2f, cutIndicateRadius, mCutIndicatePaint);
                splitRect.set((int) (left - indWidth / 2), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (left + indWidth / 2), height);
                // The touch rect widens the line's rect by 8 dp on each side.
                spliteTouchRect.set((int) (left - indWidth / 2 - FfmpegUtil.dp2px(getContext(), 8)), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (left + indWidth / 2 + FfmpegUtil.dp2px(getContext(), 8)), height);
                // The min range follows the split line's time.
                setMinRange((long) left);
                if (isPlay) {
                    indiciteIcon.setBounds((int) (padding - indWidth / 2 + scrollProgress), spliteTouchRect.top, (int) (padding + indWidth / 2 + scrollProgress), spliteTouchRect.bottom);
                    mIndicateRect.set((int) (padding - indWidth / 2 + scrollProgress), (int) (mTextPaint.getTextSize() + textPaddingBom - 8), (int) (padding + indWidth / 2 + scrollProgress), height);
                    indiciteIcon.draw(canvas);
                }


                canvas.drawText(cutTotal, width / 2 - mTextPaint.measureText(cutTotal) / 2f, textPaddingBom, mTextPaint);

                break;
            default:
                break;
        }

        // Drawn in every mode from the latest values; split mode keeps whatever setTime or an
        // earlier mode left.
        canvas.drawText(start, padding, textPaddingBom, mTextPaint);
        canvas.drawText(end, width - padding - mTextPaint.measureText(end), textPaddingBom, mTextPaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only caches the measured size; the geometry is derived in onSizeChanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes all geometry from endTime and then notifies the size listener, so callers can
        // apply times that depend on length afterwards.
        width = w;
        height = h;

        //刻度默认 中点
        spliteCurX = width / 2;
        length = width - 2 * padding;
        bitmapWidth = 0;
        if (endTime != 0) {
            // Integer seconds give the slot count, capped at 15. endTime 8000 gives 8 slots of 75
            // px at length 600, and endTime below 1000 gives 0, which leaves bitmapWidth at 0.
            int num =  endTime / 1000 > MAX_BITMAP_NUM ? MAX_BITMAP_NUM : (int) (endTime / 1000);
            if(num!=0){
                bitmapWidth = length /num;
            }
        }
        caculateOneSecondDistance();
        LogUtils.d("onSizeChanged", "onSizeChanged");
        if(mOnSizeReadyListener!=null){
            mOnSizeReadyListener.onSizeReady();
        }

    }


    public VideoTrimView(Context context) {
        this(context, null);
    }

    public VideoTrimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }


    private float oldLeftPushX;
    private float oldRightPushX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Uses getAction without masking, so pointer-index actions fall to the default branch.
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Takes raw screen X but view-local Y, and snapshots the cut edges for move.
                isTouchMode = true;
                pushX = 0;
                lastDownX = event.getRawX();
                lastDownY = event.getY();
                lastLeftRectRight = cutLeftRect.right;
                lasstRightRectLeft = cutRightRect.left;
                checkTouch(lastDownX,lastDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getRawX();
                curY = event.getY();
                // A false return consumes the event without calling postInvalidate.
                if(!move(lastDownX)){
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Drops the in-progress offsets but keeps committed ones such as curLeftX and
                // oldLeftPushX.
                isTouchMode = false;
                leftTouch = false;
                rightTouch = false;
                splitTouch = false;
                isProgressTouch = false;
                leftPushX = 0;
                rightPushX = 0;
                break;
            case MotionEvent.ACTION_UP:
                // Adds pushX to both oldLeftPushX, used by cut mode, and curLeftX, used by trim
                // mode, so both geometries agree. curLeftX is kept at 0 or above, and a positive
                // curRightX is capped at width - iconWidth - oneSecondDistance - padding.
                if (leftTouch) {
                    oldLeftPushX += pushX;
                    leftPushX = 0;
                    curLeftX = (int) (this.curLeftX + pushX);
                    curLeftX = Math.max(curLeftX, 0);
                } else if (rightTouch) {
                    oldRightPushX += pushX;
                    rightPushX = 0;
                    curRightX = (int) (this.curRightX - pushX);
                    if (curRightX > 0) {
                        curRightX = Math.min(curRightX, width - iconWidth - (int) oneSecondDistance - padding);
                    }
                }
                 if (isProgressTouch) {
                    isProgressTouch = false;
                    if (mOnSeekToProgressListener != null) {
                        mOnSeekToProgressListener.onProgressStopTouch(caculateProgress());

                    }
                }
                leftTouch = false;
                rightTouch = false;
                splitTouch = false;


                // Trim mode resets the baselines to the committed offsets; the other modes use the
                // last finger position and cut edges.
                if (mode == MODE_TRIM) {
                    this.lastDownY = this.curY;
                    this.lastDownX = lastLeftRectRight = curLeftX;
                    lasstRightRectLeft = curRightX;
                }else{
                    this.lastDownX =  curX;
                    this.lastDownY =  curY;
                    lastLeftRectRight = cutLeftRect.right;
                    lasstRightRectLeft = cutRightRect.left;
                }
                isTouchMode = false;

                break;
            default:
        }
        // Every path but the early return redraws, and every event is consumed.
        postInvalidate();
        return true;
    }

    public void setByUser(boolean byUser) {
    }

    /**
     * Null-checked before each call, so no listener is required.
     */
    public onSeekToProgressListener mOnSeekToProgressListener;

    public void resetView() {
        // Clears drag offsets, the indicator and play state; curLeftX and curRightX are left as
        // they are.
        oldLeftPushX = 0;
        leftPushX = 0;
        oldRightPushX = 0;
        rightPushX = 0;
        scrollProgress = 0;
        isPlay = false;
        invalidate();
    }

    public long getCurProgress() {
        return curProgress;
    }

    private Paint mCutModeRectPaint;

    /**
     * Every callback receives a time in ms. onLeftProgress fires during left-handle and scale-line
     * drags, onRightProgress during right-handle drags, onProgressTouch and then onSeekProgress on
     * each indicator drag event, and onProgressStopTouch on ACTION_UP.
     */
    public interface onSeekToProgressListener {
        void onLeftProgress(long progress);

        void onRightProgress(long progress);

        void onSeekProgress(long progress);


        void onProgressTouch();

        void onProgressStopTouch(long progress);
    }
    public interface onSizeReadyListener {
        void onSizeReady();
    }

    public void setOnSizeReadyListener(onSizeReadyListener onsizelistener) {
        this.mOnSizeReadyListener = onsizelistener;
    }

    public void setOnSeekToProgressListener(onSeekToProgressListener onSeekToProgressListener) {
        this.mOnSeekToProgressListener = onSeekToProgressListener;
    }


    /**
     * 调整左边的位置
     *
     * @param pos
     */
    public void setCurLeftX(int pos) {
        // pos is a time in ms; length 600, totalTime 30000 and pos 6000 give an offset of 120 px.
        this.curLeftX = (int) (length * BigDecimalUtils.divide_5(pos, totalTime));
        invalidate();
    }

    /**
     * 更新播放进度
     *
     * @param duration
     */
    public void updateProgress(long duration) {
        // The zero check on totalTime prevents the division; without it the value is stored but
        // not converted.
        curProgress = duration;
        if (totalTime == 0) {
            return;
        }
        curProgressX = length * BigDecimalUtils.divide_5((float) curProgress, totalTime);

        if(!isProgressTouch&&!splitTouch){
            // Skipped while the indicator or split indicator is dragged, so playback does not move
            // it out from under the finger.
            scrollProgress = length * BigDecimalUtils.divide_5((float) curProgress, totalTime);
        }
        invalidate();


    }

    /**
     * 调整右边的位置
     *
     * @param pos
     */
    public void setCurRightX(int pos) {
        // Stores the distance from the end; pos 24000 with totalTime 30000 and length 600 gives
        // 120 px.
        this.curRightX = (int) (length * BigDecimalUtils.divide_5(totalTime - pos, totalTime));
        invalidate();
    }

    public void setDatas(List<Bitmap> bitmaps) {
        // Keeps the caller's list itself, so later upDateData calls append to that same list.
        mBitmaps = bitmaps;
        invalidate();
    }



    public long getMinRange() {
        return min;
    }

    public void setMinRange(long min) {
        // Takes an x coordinate and stores the matching time; an x of padding + 300 with length
        // 600 and totalTime 20000 stores 10000.
        this.min = distance2Progress((long) (min - padding));
    }

    public long getMaxRange() {
        return max;
    }

    public void setMaxRange(long max) {
        this.max = distance2Progress((long) (max - padding));
    }

    /**
     * 进度点击范围
     */
    private long min;

    /**
     * 进度点击范围
     */
    private long max;


    public void setMode(int mode) {
        // Offsets and flags carry over unchanged across a mode change.
        this.mode = mode;
        invalidate();
    }


    /**
     * 添加一帧缩略图
     *
     * @param bitmap
     */
    public void upDateData(Bitmap bitmap) {
        // Only the allocation depends on the null test; the size check and the add always run. A
        // frame is added while the list holds 15 or fewer, and invalidate is not called.
        if (mBitmaps == null)
            mBitmaps = new ArrayList<>();
            if (mBitmaps.size() > 15)
                return;
            if (bitmap != null) {
                this.mBitmaps.add(bitmap);
            }

    }

    public void setPlay(boolean play) {
        isPlay = play;
        invalidate();
    }

    public void setTotalTime(long time) {
        // Changes only the scale; offsets and labels update on the next draw.
        this.totalTime = time;
        invalidate();
    }

    public boolean getPlay() {
        return isPlay;
    }

    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // totalTime becomes the span, so pixel mapping is relative to it while the start and end
        // labels show the absolute times.
        this.totalTime =  endTime - startTime;
        curTotalTime = totalTime;
        if (startTime < 3600 * 1000) {
            start = FfmpegUtil.format(startTime, "mm:ss.S");
        } else {
            start = FfmpegUtil.mm2hsm(startTime);
        }

        if (endTime < 3600 * 1000) {
            end = FfmpegUtil.format(endTime, "mm:ss.S");
        } else {
            end = FfmpegUtil.mm2hsm(endTime);
        }
        if (curTotalTime < 3600 * 1000) {
            cutTotal = FfmpegUtil.format(curTotalTime, "mm:ss.S");
        } else {
            cutTotal = FfmpegUtil.mm2hsm(curTotalTime);
        }
        // Uses the current length, which is 0 before the first layout; onSizeChanged recomputes
        // bitmapWidth from endTime.
        bitmapWidth = 0;
        if (this.endTime != 0) {
            int num = this.endTime / 1000 > MAX_BITMAP_NUM ? MAX_BITMAP_NUM : (int) (this.endTime / 1000);
            if(num!=0){
                bitmapWidth = length / num;
            }
        }
        // The numerator is totalTime minus the same difference, so curRightX becomes 0. curLeftX
        // is length * startTime / span; start 5000 and end 25000 at length 600 give 150.
        curRightX = (int) (length * BigDecimalUtils.divide_5(this.totalTime - (endTime - startTime), this.totalTime));
        curLeftX = (int) (length * BigDecimalUtils.divide_5(startTime, this.totalTime));
        invalidate();
    }

}

/*
 * Animated progress indicator that fills a circle with two layered sine waves whose level rises
 * with a 0–100 progress value. onMeasure and onSizeChanged precompute one sine period across the
 * view width for each wave. onDraw rotates those tables by moving offsets and draws a vertical
 * line per pixel column from the wave surface to the bottom inside a circular clip. It then
 * advances the offsets and schedules another frame, so the waves keep moving while the view is
 * shown. updateProgress only changes the water level.
 */
package com.prisario.ffmpegtrimlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.ffmpegtrimlib.R;
import com.lb.library.DensityUtil;

public class DynamicWave extends View {

    // 移动的距离
    private int mXOneOffset;
    private int mXTwoOffset;
    private int mXOffsetSpeedOne;
    private int mXOffsetSpeedTwo;
    // View的宽高
    private int mTotalWidth, mTotalHeight;
    // 图形的高度
    private float[] mYPositions;
    private float[] mResetOneYPositions;
    // 第二个图形的高度
    private float[] mYTwoPositions;
    private float[] mResetTwoYPositions;
    private float progress;
    // 两个图形波动的周期
    private float mCycleFactorW;
    // 两上图形的画笔
    private Paint mWavePaint;
    private Paint mTwoWavePaint;
    private Paint circlePaint;
    // Y位置矫正
    private static final int OFFSET_Y = 0;
    //水位线变化速度
    private static final int TRANSLATE_X_SPEED_ONE = 3;
    private static final int TRANSLATE_X_SPEED_TWO = 3;
    private int mUpdateProgress;
    private static final float STRETCH_FACTOR_A = 15;
    private int circleRadius;
    private DrawFilter mDrawFilter;
    private Path path;
    private View mView;
    private int offset;
    private static final int PAINT_WAVE_COLOR = 0xfaf95a34;

    public DynamicWave(Context context) {
        this(context, null);
    }

    public DynamicWave(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mXOffsetSpeedOne = DensityUtil.dp2px(context, TRANSLATE_X_SPEED_ONE);
        mXOffsetSpeedTwo = DensityUtil.dp2px(context, TRANSLATE_X_SPEED_TWO);

        // 初始化画笔
        mWavePaint = new Paint();
        // 去除画笔锯齿
        mWavePaint.setAntiAlias(true);
        // 设置风格为实线
        mWavePaint.setStyle(Paint.Style.FILL);
        // 设置画笔颜色
        mWavePaint.setColor(getResources().getColor(R.color.vt_theme_color));

        mTwoWavePaint = new Paint();
        mTwoWavePaint.setAntiAlias(true);
        mTwoWavePaint.setStyle(Paint.Style.FILL);
        mTwoWavePaint.setColor(getResources().getColor(R.color.vt_theme_color_60));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(4);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.WHITE);

        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获得控件的宽度和高度
        mTotalWidth = getMeasuredWidth();
        mTotalHeight = getMeasuredHeight();

        // The clip circle's radius is half the width, so a square view gets a circle touching all
        // four edges.
        circleRadius = mTotalWidth / 2;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tables are sized from the width stored in onMeasure, with one entry per pixel
        // column.
        mYPositions = new float[mTotalWidth];
        // 第二个图形高度
        mYTwoPositions = new float[mTotalWidth];
        mResetOneYPositions = new float[mTotalWidth];
        // 第二个图形高度
        mResetTwoYPositions = new float[mTotalWidth];

        // One full sine period spans the width: with width 200 the factor is 2π/200, so column 50
        // gives 30·sin(π/2) = 30 px for the first wave and 15 px for the second.
        mCycleFactorW = (float) (2 * Math.PI / mTotalWidth);
        //根据sin函数和振幅算出点在控件中的高度
        for (int i = 0; i < mTotalWidth; i++) {
            mYPositions[i] = (float) (OFFSET_Y + 30 * Math.sin(mCycleFactorW * i));
        }

        // 根据sin函数和振幅算出点在控件中的高度
        for (int i = 0; i < mTotalWidth; i++) {
            mYTwoPositions[i] = (float) (OFFSET_Y + STRETCH_FACTOR_A * Math.sin(mCycleFactorW * i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //根据进度计算当前水的高度
        progress = mUpdateProgress * mTotalHeight / 100f;
        //将波形显示的画布区域规定为一个圆形
        path.reset();
        path.addCircle(mTotalWidth / 2, mTotalHeight / 2, circleRadius, Path.Direction.CW);

        // 设置抗锯齿过滤
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        super.onDraw(canvas);

        //利用规定好的画圆路径进行裁剪
        canvas.clipPath(path);
        resetPositionY();
        for (int i = 0; i < mTotalWidth; i++) {
            // Subtracting the wave value raises the surface where the sine is positive; each line
            // runs down to the bottom edge, so the whole area below the surface is filled.
            canvas.drawLine(i, mTotalHeight - progress - mResetOneYPositions[i], i, mTotalHeight, mWavePaint);
            canvas.drawLine(i, mTotalHeight - progress - mResetTwoYPositions[i], i, mTotalHeight, mTwoWavePaint);
        }
        canvas.restore();

        mXTwoOffset += mXOffsetSpeedTwo;
        // Wave one is kept 3 px ahead of wave two instead of moving at its own speed.
        mXOneOffset = mXTwoOffset + TRANSLATE_X_SPEED_TWO;
        // 边界条件处理
        if (mXOneOffset > mTotalWidth) {
            mXOneOffset = 0;
        }
        if (mXTwoOffset > mTotalWidth) {
            mXTwoOffset = 0;
        }
        // Requesting a redraw from inside onDraw drives the animation frame after frame.
        postInvalidate();
    }

    private void resetPositionY() {
        // mXOneOffset代表偏移量，_yPositions上的每一个点都在这个移动的偏移量的基础上根据sin函数求y值
        int yOneInterval = mYPositions.length - mXOneOffset;
        // 使用System.arraycopy方式重新填充第一条波的数据
        System.arraycopy(mYPositions, mXOneOffset, mResetOneYPositions, 0, yOneInterval);
        System.arraycopy(mYPositions, 0, mResetOneYPositions, yOneInterval, mXOneOffset);

        int yTwoInterval = mYTwoPositions.length - mXTwoOffset;
        System.arraycopy(mYTwoPositions, mXTwoOffset, mResetTwoYPositions, 0, yTwoInterval);
        System.arraycopy(mYTwoPositions, 0, mResetTwoYPositions, yTwoInterval, mXTwoOffset);
    }

    public void updateProgress(int progress) {
        this.mUpdateProgress = progress;
        invalidate();
    }
}

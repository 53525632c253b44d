package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * Focus ring placed at the tapped point, in its parent's coordinates. layout(0, 0, 0, 0) hides it
 * until the next tap.
 */
public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusWidth;
    private boolean shown;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusWidth = DensityUtil.dp2px(context, 72);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        paint.setColor(Color.WHITE);
    }

    /**
     * Side of the ring in pixels, which is also the focus area size.
     */
    public int getFocusWidth() {
        return focusWidth;
    }

    public void showCameraFocus(float x, float y) {
        shown = true;
        setTranslationX(x - focusWidth / 2f);
        setTranslationY(y - focusWidth / 2f);
        layout(0, 0, focusWidth, focusWidth);
        invalidate();
        // The ring shrinks onto the point.
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(focusWidth, focusWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0) {
            shown = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - paint.getStrokeWidth() / 2f, paint);
        }
    }
}

package com.prisario.appwall.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width times the ratio (1 gives a square).
 */
public class SquareImageView extends AppCompatImageView {

    private float ratio = 1.0f;

    public SquareImageView(Context context) {
        super(context);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * ratio));
    }
}

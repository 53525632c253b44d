/*
 * Span that lowers the descent of every line it touches by a dp amount, so the next line sits
 * further down.
 */
package com.prisario.camera.model.setting;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

/**
 * Adds extra descent, given in dp, below the spanned line.
 */
public class ExtraDescentSpan implements LineHeightSpan.WithDensity {

    private final int extraDescent;

    public ExtraDescentSpan(int extraDescent) {
        this.extraDescent = extraDescent;
    }

    /**
     * Left empty: for a WithDensity span the text layout calls the overload below, which has the
     * paint and its density.
     */
    @Override
    public void chooseHeight(CharSequence charSequence, int start, int end, int someInt0, int someInt1, Paint.FontMetricsInt fontMetricsInt) {

    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
            Paint.FontMetricsInt fm, TextPaint paint) {
        // The compound assignment truncates the float product back to int. For example, 2 dp at
        // density 2.75 adds 5.5, so a descent of 10 becomes 15.
        fm.descent += extraDescent * paint.density;
    }
}

/*
 * Shared styling for two-part setting labels: a bold-looking black 16 sp title line followed by a
 * smaller, faded 14 sp summary line. One lazily built instance holds the span objects, and every
 * TextView styled through setTitleAndSummary reuses them.
 */
package com.prisario.camera.model.setting;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lb.library.AppContext;
import com.lb.library.DensityUtil;

public class SettingTextStyle {

    /**
     * Created on first getInstance call and kept for the process lifetime.
     */
    private static SettingTextStyle instance;

    private final ForegroundColorSpan blackColorSpan;
    private final AbsoluteSizeSpan titleSizeSpan;
    private final ExtraDescentSpan lineHeightSpan;
    private final ForegroundColorSpan summaryColorSpan;
    private final AbsoluteSizeSpan summarySizeSpan;

    private SettingTextStyle() {
        // The sizes are converted with the application context, so later changes to the font scale
        // are not reflected in these spans.
        Application context = AppContext.getInstance().getApplication();
        blackColorSpan = new ForegroundColorSpan(Color.BLACK);
        titleSizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(context, 16.0F));
        // Adds 2 dp below the title line, widening the gap to the summary.
        lineHeightSpan = new ExtraDescentSpan(2);
        // Black at alpha 0x80, so the summary draws at about half opacity.
        summaryColorSpan = new ForegroundColorSpan(0x80000000);
        summarySizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(context, 14.0F));
    }

    public static SettingTextStyle getInstance() {
        // Creation happens under the class lock, so concurrent first calls build only one
        // instance.
        synchronized (SettingTextStyle.class) {
            if (instance == null) {
                synchronized (SettingTextStyle.class) {
                    instance = new SettingTextStyle();
                }
            }
        }
        return instance;
    }

    public void setTitleAndSummary(TextView textView, String title, String summary) {
        int titleLen = title.length();
        // Title and summary are joined by one newline. A null title or summary throws before
        // anything is set on the view.
        SpannableString spannableString = new SpannableString(title.concat("\n").concat(summary));
        // Title spans cover [0, titleLen). For example, title "Grid" and summary "On" give
        // "Grid\nOn", with title spans at [0,4).
        spannableString.setSpan(blackColorSpan, 0, titleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(titleSizeSpan, 0, titleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(lineHeightSpan, 0, titleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Summary spans start after the newline at titleLen + 1. In the "Grid\nOn" example that is
        // [5,7), and the newline itself carries no span.
        spannableString.setSpan(summaryColorSpan, titleLen + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(summarySizeSpan, titleLen + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
    }
}

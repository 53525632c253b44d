/*
 * Drives a progress dialog's view. createView inflates the layout, caches the progress bar, both
 * text views and two alternative layouts in fields, and wires the cancel and confirm buttons.
 * updateProgress writes a count and a bold percentage into those views, and showProgressLayout and
 * showConfirmLayout swap which of the two layouts is visible. Every method after createView
 * depends on the cached fields, so the null checks turn earlier calls into no-ops. The root panel
 * is sized to 95% of the screen width at creation and again on each setDialogWidth call.
 */
package app.dialog;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import filedialog.ProgressDialog2;

import com.prisario.file.dialog.DialogProgress;
import com.prisario.gallery.util.ClickUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;

import java.text.NumberFormat;

import app.theme.ThemeStyle;

import photography.sweet.selfie.camera.R;

import theme.ThemeManager;

public class ProgressDialogView implements ProgressDialog2 {
    private TextView percentText;
    private TextView numberText;
    private ProgressBar progressBar;
    private View rootView;
    private View progressLayout;
    private View confirmLayout;
    /**
     * Formats whole percents for the default locale, so 0.456 becomes 46% in an English locale.
     */
    private final NumberFormat percentFormat;

    public ProgressDialogView() {
        this.percentFormat = NumberFormat.getPercentInstance();
        this.percentFormat.setMaximumFractionDigits(0);
    }

    @Override
    public void updateProgress(DialogProgress dialog, int progress, int max) {
        // The pair -1/-1 means finish: the dialog closes and the views are left untouched.
        if (progress == -1 && max == -1) {
            dialog.finish();
            return;
        }
        // A max of 0 would divide by zero below, and a null bar means createView has not run yet.
        if (max == 0 || progressBar == null) {
            return;
        }
        // At or past max the dialog is finished, but the views still receive the final values
        // below.
        if (progress >= max) {
            dialog.finish();
        }
        progressBar.setProgress(progress);
        progressBar.setMax(max);
        // %1d and %2d are field widths, not argument positions, so 3 of 10 prints 3/10 and 3 of 5
        // pads the max to 3/ 5.
        numberText.setText(String.format("%1d/%2d", progress, max));
        if (percentFormat != null) {
            // For example, progress 3 of max 8 gives 0.375, which is shown bold as 38%.
            double percent = (double) progress / max;
            SpannableString tmp = new SpannableString(percentFormat.format(percent));
            tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentText.setText(tmp);
        } else {
            percentText.setText("");
        }
    }

    @Override
    public void setDialogWidth(DialogProgress dialog, boolean needResize) {
        if (rootView != null) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            // The cast truncates, so a 1080 px screen gives exactly 1026 px.
            lp.width = (int) (ScreenUtil.getScreenWidth(dialog) * 0.95f);
            rootView.setLayoutParams(lp);
        }
    }

    @Override
    public void showConfirmLayout() {
        // Only progressLayout is checked because both layouts are looked up together in
        // createView.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createView(DialogProgress dialog, Runnable confirmRunnable, Runnable cancelRunnable) {
        View dialogView = LayoutInflater.from(dialog).inflate(R.layout.dialog_accredit_progress, null);
        rootView = dialogView.findViewById(R.id.dialog_root);
        ThemeStyle theme =
                (ThemeStyle) ThemeManager.getInstance().getTheme();
        rootView.setBackground(theme.getPanelDrawable());

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = (int) (ScreenUtil.getScreenWidth(dialog) * 0.95f);
        rootView.setLayoutParams(lp);

        progressLayout = dialogView.findViewById(R.id.dialog_progress_layout);
        confirmLayout = dialogView.findViewById(R.id.operation_dialog_confirm_layout);
        progressBar = dialogView.findViewById(R.id.operation_dialog_progress);
        percentText = dialogView.findViewById(R.id.operation_dialog_progress_percent);
        numberText = dialogView.findViewById(R.id.operation_dialog_progress_number);
        // Two cancel buttons share the cancel runnable, while dialog_button_confirm2 runs the
        // confirm runnable.
        dialogView.findViewById(R.id.dialog_button_cancel1).setOnClickListener(v -> cancelRunnable.run());
        dialogView.findViewById(R.id.dialog_button_cancel2).setOnClickListener(v -> cancelRunnable.run());
        dialogView.findViewById(R.id.dialog_button_confirm2).setOnClickListener(v -> confirmRunnable.run());
        // Replaces the bar's default progress drawable with the one built by ClickUtil for this
        // dialog.
        Drawable d = ClickUtil.createProgressDrawable(dialog);
        progressBar.setProgressDrawable(d);
        return dialogView;
    }

    @Override
    public void showProgressLayout() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSystemUi(DialogProgress dialog, boolean portrait) {
        StatusBarUtil.initWindow(dialog);
        StatusBarUtil.setBarStyle(dialog, false, 0, false, 0);
        // In portrait, the navigation bar is hidden in sticky immersive mode, as in
        // AccreditDialogView.
        if (portrait) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}

/*
 * Builds the dialog's view in onCreateView from the Params given to the constructor: a FrameLayout
 * padded by the dialog padding, holding params.contentView at full width with its own margins.
 * Params.create supplies the default padding, and showCommenDialog constructs and shows the dialog
 * in one step.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lb.library.DensityUtil;

/**
 * A dialog that shows the caller's content view, with padding around it.
 */
public class CommenDialog extends CommenBaseDialog {

    public CommenDialog(Context context, Params params) {
        super(context, params);
    }

    public static CommenDialog showCommenDialog(Activity activity, Params params) {
        // A null or finishing activity gets no dialog and null is returned, so callers must check
        // the result.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommenDialog dialog = new CommenDialog(activity, params);
        dialog.show();
        return dialog;
    }

    @Override
    protected View onCreateView(Context context, CommenBaseDialog.Params baseParams) {
        // The params must be a CommenDialog.Params; any other params type fails this cast with
        // ClassCastException.
        Params params = (Params) baseParams;
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(params.dialogPaddingHorizontal, params.dialogPaddingVertical,
                params.dialogPaddingHorizontal, params.dialogPaddingVertical);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(params.contentMarginLeft, params.contentMarginTop, params.contentMarginRight, params.contentMarginBottom);
        // contentView must be set and must not already have a parent, or addView throws.
        frame.addView(params.contentView, lp);
        return frame;
    }

    public static class Params extends CommenBaseDialog.Params {
        public View contentView;
        public int dialogPaddingHorizontal;
        public int dialogPaddingVertical;
        public int contentMarginLeft;
        public int contentMarginTop;
        public int contentMarginRight;
        public int contentMarginBottom;

        public static Params create(Activity activity) {
            Params params = new Params();
            params.applyStyle(false);
            // 24 dp horizontally and 20 dp vertically, converted for this activity; the content
            // margins stay 0 unless the caller sets them.
            params.dialogPaddingHorizontal = DensityUtil.dp2px(activity, 24);
            params.dialogPaddingVertical = DensityUtil.dp2px(activity, 20);
            return params;
        }
    }
}

/*
 * Shows a progress dialog whose content is inflated from a layout and filled with the Builder's
 * message. The static helpers build or take a Builder, refuse a null or finishing activity by
 * returning null, and otherwise return the dialog already shown. onCreateView casts its params to
 * Builder, so the Params it receives must be a Builder.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog;

import photography.sweet.selfie.camera.R;

/**
 * A dialog with a spinning progress bar and a message.
 */
public class CommenProgressDialog extends CommenBaseDialog {

    public CommenProgressDialog(Context context, Builder builder) {
        super(context, builder);
    }

    public static CommenProgressDialog showProgressDialog(Activity activity, Builder builder) {
        // A missing or finishing activity cannot host the dialog, so callers get null here and
        // must check for it before dismissing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommenProgressDialog dialog = new CommenProgressDialog(activity, builder);
        dialog.show();
        return dialog;
    }

    /**
     * A dialog with this message that only closes when dismissed by code.
     */
    public static CommenProgressDialog showProgressDialog(Activity activity, String message) {
        Builder builder = Builder.create(activity);
        builder.message = message;
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        return showProgressDialog(activity, builder);
    }

    @Override
    protected View onCreateView(Context context, Params params) {
        // Inflated with no parent, so the layout root's own layout params are not applied by this
        // call.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_progress_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(((Builder) params).message);
        return view;
    }

    public static class Builder extends CommenBaseDialog.Params {
        public CharSequence message;

        public static Builder create(Activity activity) {
            Builder builder = new Builder();
            builder.applyStyle(false);
            return builder;
        }
    }
}

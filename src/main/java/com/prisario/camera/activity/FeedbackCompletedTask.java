/*
 * A named queue task that shows the "feedback completed" dialog on the given ActivityFeedback,
 * using a common dialog whose padding and top margin are all set to zero. The dialog's OK button
 * dismisses every common dialog and then finishes the activity.
 */
package com.prisario.camera.activity;

import app.camera.CameraDialogs;
import app.task.TaskQueue;

import android.annotation.SuppressLint;
import android.view.View;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import photography.sweet.selfie.camera.R;

class FeedbackCompletedTask extends TaskQueue.NamedTask {
    // variables
    final ActivityFeedback activity;

    FeedbackCompletedTask(ActivityFeedback activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void run() {
        CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(this.activity);
        // Inflated with a null parent because the view is attached later, when the dialog sets it
        // as its content view.
        @SuppressLint("InflateParams") View inflatedView = activity.getLayoutInflater().inflate(R.layout.dialog_feedback_completed, null);
        inflatedView.findViewById(R.id.dialog_button_ok).setOnClickListener(v -> {
            CommenBaseDialog.dismissAll();
            activity.finish();
        });
        builder.contentView = inflatedView;
        builder.paddingLeft = 0;
        builder.paddingTop = 0;
        builder.paddingRight = 0;
        builder.paddingBottom = 0;
        builder.marginTop = 0;
        CommenMaterialDialog.showCommenDialog(this.activity, builder);
    }
}

/*
 * Inflates one permission layout and passes each of its text views to a subclass hook in a fixed
 * order: title, tips, the four info lines, confirm, then cancel. It then wires both buttons and
 * shows the view through the library's common dialog. Either button dismisses the activity's
 * dialog, but only confirm goes on to run the callback.
 */
package permission;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;

import photography.sweet.selfie.camera.R;

/**
 * A dialog that explains a media permission before it is asked for. Subclasses fill in the texts
 * and colours; confirming closes the dialog and goes on with the request.
 */
public abstract class BaseMediaPermissionDialog {

    protected abstract void setupTitle(TextView textView);

    protected abstract void setupTips(TextView textView);

    protected abstract void setupInfo(TextView info1, TextView info2, TextView info3, TextView info4);

    protected abstract void setupConfirmButton(TextView confirmView);

    protected abstract void setupCancelButton(TextView cancelView);

    /**
     * The default only marks the dialog cancelable. An override runs after contentView is set in
     * show(), so it sees the inflated view and could replace it.
     */
    protected void setupParams(Activity activity, CommenDialog.Params builder) {
        builder.cancelable = true;
    }

    public void show(Activity activity, Runnable onConfirm) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_media_permission, null);
        setupTitle(view.findViewById(R.id.media_permission_title));
        setupTips(view.findViewById(R.id.media_permission_tips));
        setupInfo(view.findViewById(R.id.media_permission_info1), view.findViewById(R.id.media_permission_info2),
                view.findViewById(R.id.media_permission_info3), view.findViewById(R.id.media_permission_info4));
        TextView confirmView = view.findViewById(R.id.media_permission_confirm);
        TextView cancelView = view.findViewById(R.id.media_permission_cancel);
        setupConfirmButton(confirmView);
        setupCancelButton(cancelView);
        // The dialog is dismissed before onConfirm runs, so whatever the callback starts happens
        // with the explanation already closed.
        confirmView.setOnClickListener(v -> {
            CommenBaseDialog.dismissDialogInActivity(activity);
            onConfirm.run();
        });
        cancelView.setOnClickListener(v -> CommenBaseDialog.dismissDialogInActivity(activity));
        CommenDialog.Params builder = CommenDialog.Params.create(activity);
        builder.contentView = view;
        setupParams(activity, builder);
        CommenDialog.showCommenDialog(activity, builder);
    }
}

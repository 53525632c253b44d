package adrequest;

import android.app.Activity;

import com.prisario.adv.AdvManager;

import adconfig.DialogOptions;

/**
 * The interstitial shown when the user leaves the app. A launch from another app (viewing one
 * photo) leaves without it.
 */
public class ExitAdRequest extends BaseAdRequest {

    private DialogOptions dialogOptions = new DialogOptions();

    public ExitAdRequest(Activity activity) {
        super(activity);
    }

    public ExitAdRequest setDialogOptions(DialogOptions dialogOptions) {
        this.dialogOptions = dialogOptions;
        return this;
    }

    @Override
    public boolean isAllowed(AdvManager manager) {
        return !manager.isExternalLaunch();
    }
}

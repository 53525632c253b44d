package adrequest;

import android.app.Activity;

import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.ExitAppDialog;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.request.RequestBuilder;

import adconfig.DialogOptions;

/**
 * The interstitial, or else the exit dialog, shown when the user leaves the app. A launch from
 * another app (viewing one photo) leaves without it.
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

    public DialogOptions getDialogOptions() {
        return dialogOptions;
    }

    /**
     * Without an interstitial, a loaded native ad is shown in the exit dialog; otherwise the user
     * confirms leaving in the exit app dialog, which shows a gift of the app wall when there is one.
     */
    @Override
    public void onNoAd() {
        String nativeKey = RequestBuilder.find("ADMOB_NATIVE_EXIT") == null ? "ADMOB_NATIVE" : "ADMOB_NATIVE_EXIT";
        if (AdvManager.getInstance().hasLoadedAd(nativeKey)) {
            ExitDialog.showExitDialog(getActivity(), dialogOptions, this::onAdClosed, false);
        } else {
            AdvManager.getInstance().getAdLoader().load(nativeKey);
            ExitAppDialog.show(getActivity(), this);
        }
    }

    @Override
    public boolean isAllowed(AdvManager manager) {
        return !manager.isExternalLaunch();
    }
}

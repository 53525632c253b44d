package app.permission;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import app.camera.mode.TakeMode;
import callback.PermissionCallback;

/**
 * Runs a permission request through a headless fragment added to the host, which asks the system
 * and reports when it has answered. The host's kind of fragments decides the requester (of).
 */
public abstract class PermissionRequester extends PermissionFragmentFactory {

    private final Activity host;
    private final Object fragmentManager;

    protected PermissionRequester(Activity host, Object fragmentManager) {
        this.host = host;
        this.fragmentManager = fragmentManager;
    }

    /**
     * AndroidX fragments for a FragmentActivity, the platform's fragments for any other activity.
     */
    public static PermissionRequester of(Activity host) {
        if (host instanceof FragmentActivity) {
            return new SupportPermissionRequester((FragmentActivity) host, ((FragmentActivity) host).getSupportFragmentManager());
        }
        return new ActivityPermissionRequester(host, host.getFragmentManager());
    }

    protected Activity getHost() {
        return host;
    }

    @SuppressWarnings("unchecked")
    protected <M> M getFragmentManager() {
        return (M) fragmentManager;
    }

    protected Bundle createArguments(List<String> permissions, int requestCode) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("request_permissions", new ArrayList<>(permissions));
        arguments.putInt("request_code", requestCode);
        return arguments;
    }

    public abstract void request(List<String> permissions, TakeMode takeMode, PermissionCallback permissionCallback);

    /**
     * Every permission the app asks for is a runtime permission, asked for in the system dialog.
     */
    @Override
    public void request(Activity activity, List<IPermission> permissions, Runnable onResult) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            names.add(permission.getPermissionName());
        }
        request(names, TakeMode.DANGEROUS, onResult::run);
    }
}

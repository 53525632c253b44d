/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): a headless
 * AndroidX fragment that makes one request when it first resumes, tells its callback when the
 * system has answered and then removes itself.
 */
package com.hjq.permissions.fragment.impl.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.orientation.RequestCodes;
import callback.PermissionCallback;

public abstract class PermissionFragmentSupport extends Fragment {

    private boolean requestFlag;
    private PermissionCallback callback;

    public void setRequestFlag(boolean requestFlag) {
        this.requestFlag = requestFlag;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void commitAttach(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, toString()).commitAllowingStateLoss();
    }

    protected List<String> getPermissions() {
        return getArguments().getStringArrayList("request_permissions");
    }

    protected int getRequestCode() {
        return getArguments().getInt("request_code");
    }

    /** Asks the system; the answer comes back through finish. */
    protected abstract void launch();

    @Override
    public void onResume() {
        super.onResume();
        if (requestFlag) {
            requestFlag = false;
            launch();
        }
    }

    protected void finish(int requestCode) {
        if (requestCode != getRequestCode() || callback == null) {
            return;
        }
        PermissionCallback answered = callback;
        callback = null;
        RequestCodes.releaseRequestCode(requestCode);
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        answered.onPermissionResult();
    }
}

/*
 * Requests permissions through a framework Fragment attached to the host Activity. It picks the
 * special or dangerous fragment variant by TakeMode, then attaches it with the permission list, a
 * request code derived from 65535, and the callback.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;

import com.hjq.permissions.fragment.impl.app.PermissionFragmentApp;
import com.hjq.permissions.fragment.impl.app.PermissionFragmentAppByDangerous;
import com.hjq.permissions.fragment.impl.app.PermissionFragmentAppBySpecial;

import java.util.List;

import app.camera.mode.TakeMode;
import app.orientation.RequestCodes;
import callback.PermissionCallback;

public final class ActivityPermissionRequester extends PermissionRequester {

  public ActivityPermissionRequester(Activity host, FragmentManager fragmentManager) {
    super(host, fragmentManager);
  }

  @Override
  public void request(List<String> permissions,
      TakeMode takeMode, PermissionCallback permissionCallback) {
    PermissionFragmentApp f;
    if (takeMode == TakeMode.SPECIAL) {
      f = new PermissionFragmentAppBySpecial();
    } else {
      f = new PermissionFragmentAppByDangerous();
    }
    // Unlike the AndroidX requester, this one makes no request-code probe.
    f.setArguments(createArguments(permissions, RequestCodes.obtainRequestCode(65535)));
    f.setRetainInstance(true);
    f.setRequestFlag(true);
    f.setCallback(permissionCallback);
    f.commitAttach(getFragmentManager());
  }
}

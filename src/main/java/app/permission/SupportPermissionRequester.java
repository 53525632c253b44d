/*
 * AndroidX version of the permission request. It picks the special or dangerous fragment by
 * TakeMode, chooses a base request code, and attaches the fragment with the permissions and
 * callback through the support FragmentManager.
 */
package app.permission;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.hjq.permissions.fragment.impl.support.PermissionFragmentSupport;
import com.hjq.permissions.fragment.impl.support.PermissionFragmentSupportByDangerous;
import com.hjq.permissions.fragment.impl.support.PermissionFragmentSupportBySpecial;

import java.util.List;

import app.camera.mode.TakeMode;
import app.orientation.RequestCodes;
import callback.PermissionCallback;

public final class SupportPermissionRequester extends PermissionRequester {

  public SupportPermissionRequester(FragmentActivity host, FragmentManager fragmentManager) {
    super(host, fragmentManager);
  }

  @Override
  public void request(List<String> permissions,
      TakeMode takeMode, PermissionCallback permissionCallback) {
    PermissionFragmentSupport f;
    if (takeMode == TakeMode.SPECIAL) {
      f = new PermissionFragmentSupportBySpecial();
    } else {
      f = new PermissionFragmentSupportByDangerous();
    }
    int requestCode;
    // Only DANGEROUS mode checks whether the host accepts 65535. If the check throws
    // IllegalArgumentException the code falls back to 255, while any other exception keeps 65535;
    // other modes use 65535 directly.
    if (takeMode != TakeMode.DANGEROUS) {
      requestCode = 65535;
    } else {
      try {
        ((FragmentActivity) getHost()).validateRequestPermissionsRequestCode(65535);
        requestCode = 65535;
      } catch (IllegalArgumentException e) {
        requestCode = 255;
      } catch (Exception e2) {
        requestCode = 65535;
      }
    }
    // The chosen code passes through RequestCodes.obtainRequestCode before it is stored in the
    // arguments.
    f.setArguments(createArguments(permissions, RequestCodes.obtainRequestCode(requestCode)));
    f.setRetainInstance(true);
    f.setRequestFlag(true);
    f.setCallback(permissionCallback);
    f.commitAttach(getFragmentManager());
  }
}

/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): told by a
 * permission fragment that the system has answered its request.
 */
package callback;

public interface PermissionCallback {

    void onPermissionResult();
}

/*
 * Each helper wraps a single XXPermissions builder. Every chainable method forwards to that
 * builder and returns this, so calls add up into one request, which request(callback) then fires.
 * Many methods are plain aliases: request(Context) for with, setPermissions for permissions,
 * setRequester, interceptor and rationale for requester, and onResult for request. The static
 * checks ask XXPermissions directly and build no request.
 */
package permission;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;


/**
 * Runtime permission checks and requests, built as with(context).permissions(list)
 * .requester(interceptor).request(callback).
 */
public final class PermissionHelper {

    /**
     * Created once per helper; permission and permissions calls add to this one builder.
     */
    private final XXPermissions request;

    private PermissionHelper(Context context) {
        request = XXPermissions.with(context);
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

    /**
     * This static alias of with only builds a helper. It shares its name with the instance
     * request(callback), which is what starts the request.
     */
    public static PermissionHelper request(Context context) {
        return with(context);
    }

    public PermissionHelper permission(IPermission permission) {
        request.permission(permission);
        return this;
    }

    public PermissionHelper permissions(List<IPermission> permissions) {
        request.permissions(permissions);
        return this;
    }

    public PermissionHelper setPermissions(List<IPermission> permissions) {
        return permissions(permissions);
    }

    /**
     * The interceptor decides what is shown around the request (rationale and settings dialogs).
     */
    public PermissionHelper requester(OnPermissionInterceptor interceptor) {
        // Each call hands the builder this interceptor; the builder's own handling decides which
        // one applies.
        request.interceptor(interceptor);
        return this;
    }

    public PermissionHelper setRequester(OnPermissionInterceptor interceptor) {
        return requester(interceptor);
    }

    public PermissionHelper interceptor(OnPermissionInterceptor interceptor) {
        return requester(interceptor);
    }

    public PermissionHelper rationale(OnPermissionInterceptor interceptor) {
        return requester(interceptor);
    }

    /**
     * Fires the request with every permission added so far; the callback receives the outcome.
     */
    public void request(OnPermissionCallback callback) {
        request.request(callback);
    }

    public void onResult(OnPermissionCallback callback) {
        request(callback);
    }

    public static boolean hasPermission(Context context, IPermission permission) {
        return XXPermissions.isGrantedPermission(context, permission);
    }

    public static boolean isGranted(Context context, IPermission permission) {
        return XXPermissions.isGrantedPermission(context, permission);
    }

    public static boolean isGranted(Context context, List<IPermission> permissions) {
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, List<IPermission> permissions) {
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    public static boolean isGrantedAll(Context context, List<IPermission> permissions) {
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    public static boolean isAllGranted(Context context, List<IPermission> permissions) {
        return XXPermissions.isGrantedPermissions(context, permissions);
    }

    /**
     * Any permission counts as granted when fewer are denied than were asked. With 3 asked and 2
     * denied, 2 < 3 gives true; with all 3 denied it gives false. An empty list gives 0 < 0, which
     * is false.
     */
    public static boolean hasAnyPermission(Context context, List<IPermission> permissions) {
        return XXPermissions.getDeniedPermissions(context, permissions).size() < permissions.size();
    }
}

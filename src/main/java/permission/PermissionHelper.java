package permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.base.IPermission;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionTipUtil;

import java.util.ArrayList;
import java.util.List;

import app.camera.mode.PermissionNames;

/**
 * Runtime permission checks and requests, built as with(context).permissions(list)
 * .requester(interceptor).request(callback).
 */
public final class PermissionHelper {

    private final XXPermissions request;

    private PermissionHelper(Context context) {
        request = XXPermissions.with(context);
    }

    public static PermissionHelper with(Context context) {
        return new PermissionHelper(context);
    }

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

    public static boolean hasAnyPermission(Context context, List<IPermission> permissions) {
        return XXPermissions.getDeniedPermissions(context, permissions).size() < permissions.size();
    }

    /**
     * True while only the photos and videos the user picked can be reached (API 34+ partial
     * access) for the media of the type mask (1 images, 2 videos), so the screen offers full
     * access.
     */
    public static boolean hasPermission(Activity activity, int type) {
        return PermissionTipUtil.needShowPermissionTip(activity, type);
    }

    /**
     * Explains the media permissions of the type mask (1 images, 2 videos) in the dialog, then asks
     * for them. A host implementing PermissionManager.PermissionCallbacks hears the result.
     */
    public static void requestPermissions(Activity activity, int requestCode, int type, BaseMediaPermissionDialog dialog) {
        List<IPermission> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            if ((type & 1) != 0) {
                permissions.add(PermissionNames.getImagesPermission());
            }
            if ((type & 2) != 0) {
                permissions.add(PermissionNames.getVideoPermission());
            }
            if (Build.VERSION.SDK_INT >= 34) {
                permissions.add(PermissionNames.getUserSelectedPermission());
            }
        } else {
            permissions.add(PermissionNames.getReadStoragePermission());
        }
        dialog.show(activity, () -> with(activity).permissions(permissions).request((granted, denied) -> {
            if (activity instanceof PermissionManager.PermissionCallbacks) {
                PermissionManager.PermissionCallbacks callbacks = (PermissionManager.PermissionCallbacks) activity;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, getNames(granted));
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, getNames(denied));
                }
            }
        }));
    }

    private static List<String> getNames(List<IPermission> permissions) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            names.add(permission.getPermissionName());
        }
        return names;
    }
}

/*
 * Keeps a process-wide list of permission names. addPermissionNames appends each given name that
 * EffectFactory.contains does not already find, and containsPermission checks one permission's
 * name against the list. Null or empty input adds nothing, and a null permission is reported as
 * absent.
 */
package app.orientation;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import util.EffectFactory;

public abstract class PermissionCache {
    private static final List<String> permissionNames = new ArrayList();

    public static void addPermissionNames(List<IPermission> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (IPermission iPermission : list) {
            String permissionName = iPermission.getPermissionName();
            if (!EffectFactory.contains(permissionNames, permissionName)) {
                permissionNames.add(permissionName);
            }
        }
    }

    public static boolean containsPermission(IPermission iPermission) {
        if (iPermission == null) {
            return false;
        }
        return EffectFactory.contains(permissionNames, iPermission.getPermissionName());
    }
}

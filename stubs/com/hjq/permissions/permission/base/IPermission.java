/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): one runtime
 * permission, known by its manifest name.
 */
package com.hjq.permissions.permission.base;

public interface IPermission {

    String getPermissionName();
}

/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): what describes a
 * running request to the user. The replacement shows no description, so it has no members.
 */
package com.hjq.permissions;

public interface OnPermissionDescription {
}

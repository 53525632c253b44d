/*
 * Static helpers for an IPermission. Device support comes from comparing the Android version where
 * the permission starts with the device SDK level, and extra settings come from the permission's
 * settings intents.
 */
package app.permission2;

import android.content.Context;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

import app.sdk.SdkVersion;

public abstract class PermissionUtils {

	public static boolean isSupportedOnDevice(IPermission permission, Context context) {
		// For example, a permission that starts at version 33 is unsupported on SDK 30; an equal
		// version counts as supported.
		return permission.getFromAndroidVersion() <= SdkVersion.getSdkInt();
	}

	public static int getPermissionLevel(IPermission permission) {
		return permission.getFromAndroidVersion();
	}

	public static String getPermissionGroup(IPermission permission) {
		return null;
	}

	public static int getIconRes(IPermission permission, Context context) {
		return 0;
	}

	public static int getTitleRes(IPermission permission, Context context) {
		return 0;
	}

	public static boolean hasExtraItems(IPermission permission, Context context) {
		List<?> items = permission.getPermissionSettingIntents(context);
		// A null list and an empty list both count as having no extra items.
		return items != null && !items.isEmpty();
	}

	public static List getExtraActivities(IPermission permission, Context context) {
		return null;
	}

	public static List getPendingList(IPermission permission, Context context) {
		return null;
	}

	public static boolean isGrantedWithFallback(IPermission permission, Context context) {
		return permission.isGrantedPermission(context, true);
	}

}

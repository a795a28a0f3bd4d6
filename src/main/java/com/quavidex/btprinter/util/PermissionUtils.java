/*
 * Lists which of the given runtime permissions an activity has not yet been granted.
 */
package com.quavidex.btprinter.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * 找到未授权的权限
	 *
	 * @param permissions 待授权权限
	 * @return 未授权的权限
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
		// Keeps input order and any duplicates. Activity.checkSelfPermission exists only from API
		// 23, so callers must be on that level.
		List<String> needRequestPermissionList = new ArrayList<String>();
		for (String perm : permissions) {
			if (activity.checkSelfPermission(perm)
					!= PackageManager.PERMISSION_GRANTED) {
				needRequestPermissionList.add(perm);
			}
		}
		return needRequestPermissionList;
	}
}

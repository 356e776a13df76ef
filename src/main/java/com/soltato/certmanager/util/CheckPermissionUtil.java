/*
 * Checks at runtime whether the app holds each permission in permissionName, and keeps the missing
 * ones in denyPermissions so that getDenyPermissions can return them after checkDevicePermission
 * has reported NOT_ACCEPT_PERMISSION.
 */
package com.soltato.certmanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class CheckPermissionUtil {

	public static final int ALL_ACCEPT_PERMISSION = 312;				// 모든 권한 허용
	public static final int NOT_ACCEPT_PERMISSION = 212;				// 허용되지 않은 권한 있음
	
	private String[] denyPermissions = null;

	public static final String[] permissionName = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	public int checkDevicePermission(Context context) {

		// Below API 23 permissions are granted at install time, so no runtime check is made and
		// denyPermissions is left untouched.
		if ( Build.VERSION.SDK_INT < 23 ) {
			// API Level 23 미만일 경우 
			return ALL_ACCEPT_PERMISSION;
		}

		// 모든 권한이 허용되었는지 확인한다.
		ArrayList<String> denyList = new ArrayList<String>();
		for ( int i=0;i<permissionName.length;i++) {
			if ( ContextCompat.checkSelfPermission(context, permissionName[i]) != PackageManager.PERMISSION_GRANTED ) {
				denyList.add(permissionName[i]);
			}
		}
		
		if ( denyList.size() > 0) {
			// 미 허용 권한 리스트 배열 생성
			denyPermissions = new String[denyList.size()];
			for ( int i=0;i<denyList.size();i++) {
				denyPermissions[i] = denyList.get(i);
			}

			return NOT_ACCEPT_PERMISSION;
		}
		else {
			return ALL_ACCEPT_PERMISSION;
		}
	}
	
	/**
	 * Null until a check has found a denied permission.
	 */
	public String[] getDenyPermissions() {
		return denyPermissions;
	}
}

/*
 * Forwards runtime-permission requests to PermissionActivity and opens the system app-details
 * settings screen for this package, where the user can change permissions by hand.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lanrenia.welfareh5sdk.utils.permission.PermissionActivity;
import com.lanrenia.welfareh5sdk.utils.permission.PermissionCallback;

public class PermissionUtil {
	private static String TAG = "----"+ PermissionUtil.class.getSimpleName();
	private static String[] permissions;
	
	/**
	 * The array is kept in the static field before delegating, and the application context is
	 * passed on rather than the caller's context; the final argument is always false here.
	 */
	public static void request(Context context, String[] permissions, String means, String failDesc, PermissionCallback callback){
		PermissionUtil.permissions = permissions;
		PermissionActivity.request(context.getApplicationContext(),
				permissions,
				means,
				failDesc,
				callback, false);
	}
	
	public static void startSettingsActivity(Context context){
		Uri packageURI = Uri.parse("package:" +context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // NEW_TASK is required because the context may not be an Activity, for example the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
}

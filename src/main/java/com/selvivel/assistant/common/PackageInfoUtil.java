package com.selvivel.assistant.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtil {

	/**
	 * The installed app's version code, or -1 when it can't be read.
	 */
	public static int getVersionCode() {
		Context context = Core.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}

/*
 * Reads the application's manifest meta-data bundle once and serves typed lookups from it. tryInit
 * must run before any getter, since each getter reads the bundle directly. Core.onCreate makes
 * that call.
 */
package com.selvivel.assistant.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class MetaDataUtil {

    private static Bundle bundle;
    public static final String HOME_PAGE = "HomePage";

    public static String getString(String key) {
        return bundle.getString(key);
    }

    public static boolean getBoolean(String key) {
        return bundle.getBoolean(key);
    }

    public static int getInt(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public static Object get(String key) {
        return bundle.get(key);
    }

    /**
     * Checks again inside the lock so a thread that waited does not repeat init once the bundle is
     * set.
     */
    public static void tryInit() {
        if (bundle == null) {
            synchronized (MetaDataUtil.class) {
                if (bundle == null) {
                    init();
                }
            }
        }
    }

    private static void init() {
        try {
            PackageManager packageManager = Core.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(Core.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // metaData holds the meta-data entries declared on the application element.
            bundle = applicationInfo.metaData;
        }
        catch (PackageManager.NameNotFoundException e) {
            // On failure the bundle stays null, so a later tryInit tries again.
            Log.e(Const.Log.COMMON, "初始化MetaDataUtil失败！", e);
        }
    }
}

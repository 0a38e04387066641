/*
 * Builds the user-agent string once from the app name, OS version, app version, channel and device
 * fields, and keeps it in a static field for later calls.
 */
package com.selvivel.assistant.common.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.MetaDataUtil;

/**
 * 获得user-agent
 */
public class UserAgentManager {
    private static final String APP_NAME;

    static {
        APP_NAME = MetaDataUtil.getString("UserAgentAppName");
    }

    private static String userAgent;

    /**
     * user-agent
     *
     * @return user-agent
     */
    public static String getUserAgent() {
        // Generated on first use; later calls return the stored string.
        if (TextUtils.isEmpty(userAgent)) {
            genUserAgent();
        }
        return userAgent;
    }

    /**
     * Eight fields joined by underscores, for example
     * App_Android_13_42_1.2.0_NULL_brandA_model-X_abc123 for versionCode 42, no channel and a
     * model named model_X.
     */
    private static final String USER_AGENT_FORMAT = "%s_Android_%s_%d_%s_%s_%s_%s_%s";

    /**
     * 产生user-agent
     */
    private static void genUserAgent() {
        Context context = Core.getInstance().getApplicationContext();
        // If the package lookup throws, versionCode stays -1 and versionName and channelCode stay
        // null, which later become NULL.
        int versionCode = -1;
        String versionName = null;
        String channelCode = null,phoneModel,phoneBrand,osVersion;
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            channelCode = MetaDataUtil.getString("BaiduMobAd_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneModel=Build.MODEL;
        phoneBrand=Build.MANUFACTURER;
        osVersion= Build.VERSION.RELEASE;
        versionName=clearData(versionName);
        channelCode=clearData(channelCode);
        deviceId=clearData(deviceId);
        phoneModel=clearData(phoneModel);
        phoneBrand=clearData(phoneBrand);
        osVersion=clearData(osVersion);
        userAgent=String.format(USER_AGENT_FORMAT,APP_NAME,osVersion,versionCode,versionName,channelCode,phoneBrand,phoneModel,deviceId);
        System.out.println("user agent: " + userAgent);
    }

    /**
     * Null or empty becomes NULL, and underscores become hyphens so a value cannot add field
     * separators; APP_NAME is not passed through here.
     */
    private static String clearData(String string){
        if(TextUtils.isEmpty(string)){
            return "NULL";
        }else{
           return string.replaceAll("_","-");
        }
    }
}

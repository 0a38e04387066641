/*
 * Sets the daily new-version check flag back to true when its broadcast arrives. DownloadHelper
 * schedules that broadcast for midnight, so the next checkUpdate call asks the server again.
 */
package com.selvivel.assistant.common.newversion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.MetaDataUtil;

public class ClearNewVersionSharedReceiver extends BroadcastReceiver {

	/**
	 * 获取重置新版本检测标记的广播意图
	 */
	public static Intent getIntent(Context mContext) {
		// The action is read from app metadata, so the alarm reaches only a receiver registered
		// for that same action.
		String action = MetaDataUtil.getString("CLEAR_NEW_VERSION_SHARED_RECEIVER_ACTION");
		return new Intent(action);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Core.getSharePreferences().edit().putBoolean(Const.SharedPrefKey.DAILY_CHECK_NEW_VERSION, true).commit();
	}

}

/*
 * Supplies this app module's launcher icon drawable to shared code through the CustomConfig
 * contract.
 */
package com.selvivel.assistant.aoqi.config;

import com.selvivel.assistant.aoqi.R;
import com.selvivel.assistant.common.CustomConfig;

public class AoqiCustomConfig extends CustomConfig {

	@Override
	public int getIcLauncherResId() {
		return R.drawable.ic_launcher;
	}

}

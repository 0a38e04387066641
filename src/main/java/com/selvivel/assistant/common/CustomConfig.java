/*
 * Lets each app module supply its own configuration: ConfigFactory reads a class name from
 * manifest meta-data, creates it by reflection and caches the instance.
 */
package com.selvivel.assistant.common;

import android.util.Log;

public abstract class CustomConfig {

	public abstract int getIcLauncherResId();

	public static class ConfigFactory {

		private static CustomConfig customConfig;

		public static CustomConfig getCustomConfig() {
			if (customConfig != null) {
				return customConfig;
			}
			String className = MetaDataUtil.getString("CustomConfigClassName");
			try {
				@SuppressWarnings("unchecked")
				Class<CustomConfig> configClazz = (Class<CustomConfig>) Class
						.forName(className);
				customConfig = configClazz.newInstance();
				return customConfig;
			} catch (Exception e) {
				Log.e(Const.Log.COMMON, "创建CustomConfig错误，className: "
						+ className);
			}
			// On any failure it logs and returns null. Nothing is cached, so the next call tries
			// again.
			return null;
		}
	}
}

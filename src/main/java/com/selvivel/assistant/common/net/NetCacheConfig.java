/*
 * Supplies cache age limits, counted in seconds since MINUTE is 60, and creates the net
 * subdirectory of the app cache directory when the class first loads.
 */
package com.selvivel.assistant.common.net;

import co.zhiliao.anycache.utils.StorageUtils;

import com.selvivel.assistant.common.Core;

import java.io.File;

/**
 * 网络缓存的相关配置
 */
public class NetCacheConfig {
	
	private static final int MINUTE = 60;
	private static final int HOUR = 60 * MINUTE;
	private static final int DAY = 24 * HOUR;
	private static final int YEAR = 365 * DAY;
	/**
	 * 6000 seconds, or 100 minutes.
	 */
	public static final int MAX_MEMORY_AGE = MINUTE * 100;
	public static final int MAX_DISC_AGE = YEAR;
	
	public static final File CACHE_DIR;
	
	static {
		File cacheDir = new File(StorageUtils.getIndividualCacheDirectory(Core.getInstance().getApplicationContext()), "net");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		CACHE_DIR = cacheDir;
	}
}

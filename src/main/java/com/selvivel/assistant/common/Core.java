/*
 * Application subclass that sets up process-wide services at startup and exposes itself as a
 * static singleton. onCreate stores the instance first, then configures the image loader, loads
 * manifest meta-data, reads the preferences file name from it and starts a message query.
 * getSharePreferences opens the private preferences file named by the UserAgentAppName meta-data
 * entry.
 */
package com.selvivel.assistant.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.selvivel.assistant.R;
import com.selvivel.assistant.common.image.DefaultImageDecoder;
import com.selvivel.assistant.common.msg.MessageManager;

public class Core extends Application {

	private static Core INSTANCE;
	private static String preferencesName;

	public static Core getInstance() {
		return INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before MetaDataUtil.tryInit, whose init reaches the package manager through
		// getInstance.
		INSTANCE = this;
		initImageLoader();
		MetaDataUtil.tryInit();
		// Until this runs, preferencesName is null.
		preferencesName = MetaDataUtil.getString("UserAgentAppName");
		MessageManager.queryNewMessages();

	}

	private void initImageLoader() {
		DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.color.gray).considerExifParams(true).build();
		// The memory cache is capped at 1024 * 1024 * 4 = 4,194,304 bytes. The disc cache has no
		// size limit and sits in the app's own cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultDisplayImageOptions).imageDecoder(new DefaultImageDecoder(true)).memoryCache(new LruMemoryCache(1024 * 1024 * 4)).discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(getApplicationContext()))).build();
		ImageLoader.getInstance().init(config);
	}
	
	public static SharedPreferences getSharePreferences() {
		return Core.getInstance().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}
}

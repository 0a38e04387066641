/*
 * Holds app-wide constants: three strings read from manifest meta-data when the class first loads,
 * plus grouped ids and keys for notifications, log tags, shared preferences, the network cache and
 * receivers.
 */
package com.selvivel.assistant.common;

public class Const {
	
	/**
	 * MetaDataUtil must already be initialised when Const first loads, because these initialisers
	 * read its bundle.
	 */
	public static final String DOWNLOAD_APP_URL = MetaDataUtil
			.getString("DownloadAppUrl");
	public static final String APP_NAME = MetaDataUtil
			.getString("AppName");

	public static final String HOME_PAGE = MetaDataUtil
			.getString(MetaDataUtil.HOME_PAGE);

	/**
	 * 通知ID
	 */
	public interface Notify {
		int DEFAULT = 0;
		int OPEN_MAIN = 100;
		int OPEN_PAGE = 101;
		int DOWNLOAD = 102;
	}

	public interface Log {
		String COMMON = "common";
		String NET = "log_net";
		String WEB_VIEW = "web_view";
	}
	
	public interface SharedPrefKey {
		String DAILY_CHECK_NEW_VERSION = "checkNewVersion";
		String QUERY_MESSAGE_BEGIN_TIME = "queryMessageBeginTime";
	}
	
	public interface NetCacheKey {
		String WELCOME_IMAGE = "net_cache_welcome_image";
	}

	public interface ReceiverCode {
		int CLEAR_SHARE_RECEIVER = 102;
	}
}

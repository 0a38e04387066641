/*
 * Reads the app id once, at class load, from the ShareQQAppID metadata entry.
 */
package com.selvivel.assistant.common.share.qqconnect;

import com.selvivel.assistant.common.MetaDataUtil;

public class Constant {
	public static final String APP_ID = String.valueOf(MetaDataUtil.<String>get("ShareQQAppID"));
}

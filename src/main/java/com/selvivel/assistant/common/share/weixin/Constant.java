/*
 * Holds shared WeChat settings: the app ID read from metadata and a version threshold.
 */
package com.selvivel.assistant.common.share.weixin;

import com.selvivel.assistant.common.MetaDataUtil;

/**
 * Description : 所有的常量
 */
public class Constant {

    public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static final String APP_ID = MetaDataUtil.getString("WeiXinAppID");
}

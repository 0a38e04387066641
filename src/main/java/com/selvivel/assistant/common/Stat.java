/*
 * String ids and display names for the share-click and share-success statistics events.
 */
package com.selvivel.assistant.common;

public class Stat {
	
	// 分享点击事件
	public static final String ShareClickId = "shareClick";
	public static final String ShareClickName = "分享点击";
	// 分享成功
	public static final String ShareSucessId = "shareSucess";
	public static final String ShareSucessName = "分享成功";

}

/*
 * Bean filled from the version check answer and handed to checkNewVersion's handler.
 */
package com.selvivel.assistant.common.entity;

public class Version extends Entity {
	private static final long serialVersionUID = 1L;
	public int maxVersionCode;
	public boolean forceUpdate;
	public String[] news;
	public String apkUrl;
}

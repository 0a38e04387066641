/*
 * Data holder for a share's title, content, link and image path. The no-argument constructor fills
 * the title and link with app defaults; the four-argument one keeps only a non-empty title or link
 * and replaces the path with ImageUtil.getSmallImageUrl's result.
 */
package com.selvivel.assistant.common.share;

import android.text.TextUtils;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.image.ImageUtil;

public class ShareData {

	public String title;
	public String content;
	public String link;
	public String path;

	public ShareData() {
		title = Const.APP_NAME;
		link = Const.HOME_PAGE;
	}

	/**
	 * This constructor does not call the no-argument one, so an empty title or link stays null
	 * rather than taking the defaults.
	 */
	public ShareData(String title, String content, String link, String path) {
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
		}
		this.content = content;
		if (!TextUtils.isEmpty(link)) {
			this.link = link;
		}
		System.out.println("resource path: " + path);
		this.path = ImageUtil.getSmallImageUrl(path);
		System.out.println("compress path: " + this.path);
	}
}

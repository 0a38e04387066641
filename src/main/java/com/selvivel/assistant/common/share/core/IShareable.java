package com.selvivel.assistant.common.share.core;

import java.io.Serializable;
import java.util.List;

/**
 * You should implement this interface to provide WHAT your want to share.
 * 
 */
public interface IShareable extends Serializable {

	/**
	 * you can share your soft's slogan here or your user's name 
	 * @return 
	 */
	public String getTitle();
	/**
	 * (required)get the content of share.
	 * @return
	 * <br/><em>Note</em> You should set title wisely, to remind user which application is sharing.
	 */
	public String getContent();
	
	/**
	 * get the link, can be null
	 * @return
	 */
	public String getLink();
	
	/**
	 * (required)get the URLs of images wants to be shared. can be null, if only share text without images
	 * @return
	 */
	public List<String> getImagePaths();
	
	/**
	 * Sharer calls this after a successful share, then calls onFinish.
	 */
	public void onShareSuccess(Sharer type);
	
	public void onShareFailure(Sharer type, ShareResult result);
	
	/**
	 * Sharer calls this after either the success or the failure callback.
	 */
	public void onFinish(Sharer type);
}

package com.selvivel.assistant.common.share;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;

import java.util.List;

/**
 * Base shareable that stores content, link and image paths. The share callbacks are empty, so
 * subclasses override only the ones they need.
 */
public abstract class Shareable implements IShareable {
	private static final long serialVersionUID = -22594313645569139L;
	/**
	 * Static, so every shareable reports the same title.
	 */
	private static String title = Const.APP_NAME;
	private String link = null;
	private String content = null;
	private List<String> paths = null;
	
	
	protected Shareable(){}
	
	/**
	 * @param content
	 * @param paths
	 */
	protected Shareable(String content, List<String> paths){
		this.setContent(content);
		this.setImagePaths(paths);
	}
	
	/**
	 * set the content of share.
	 * @param content
	 * <br/><em>Note</em> You should set title wisely, to remind user which application is sharing.
	 */
	protected void setContent(String content){
		this.content = content;
	}
	
	/**
	 * set the link, can be null
	 * @param link
	 * @return
	 */
	public Shareable setLink(String link){
		// Returns this so a link can be chained onto a newly built shareable.
		this.link = link;
		return this;
	}
	
	/**
	 * set the URLs of images wants to be shared. can be null, if only share text without images
	 * @param paths
	 */
	protected void setImagePaths(List<String> paths){
		this.paths = paths;
	}
	
	@Override
	public String getContent() {
		return content;
	}
	
	@Override
	public List<String> getImagePaths() {
		return paths;
	}

	@Override
	public String getLink() {
		return link;
	}

	@Override
	public void onShareSuccess(Sharer type) {
	}

	@Override
	public void onShareFailure(Sharer type, ShareResult result) {
	}

	@Override
	public void onFinish(Sharer type) {
	}

	@Override
	public String getTitle() {
		return title;
	}
	
}

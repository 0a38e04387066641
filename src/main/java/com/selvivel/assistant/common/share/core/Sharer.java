package com.selvivel.assistant.common.share.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.selvivel.assistant.common.Const;

/**
 * One share target. Callers invoke share(). Subclasses implement onShare and report back through
 * notifyShareSuccess or notifyShareFailure.
 */
public abstract class Sharer {
	public final String name;
	public final Drawable icon;
	public final Context context;
	public Sharer(Context context, String name, Drawable icon){
		this.name = name;
		this.icon = icon;
		this.context = context;
	}

	/**
	 * Share online with default config. auth flag is true
	 * @param shareable
	 */
	public final void share(final IShareable shareable){
		share(shareable, true);
	}

	/**
	 * Share online.
	 * @param shareable
	 */
	public final void share(final IShareable shareable, final boolean auth){
		// Logs every field, even null ones; String.format prints null as "null".
		Log.i(Const.Log.COMMON, String.format("title:%s, content:%s, link:%s", shareable.getTitle(), shareable.getContent(), shareable.getLink()));
		if(shareable.getImagePaths() != null && shareable.getImagePaths().size() > 0){
			for(String path: shareable.getImagePaths()){
				Log.i(Const.Log.COMMON, String.format("path:%s", path));
			}
		}
		
		// Validity is checked before authorization. An unauthorized sharer logs in only when auth
		// is true; otherwise it fails with UNAUTHORIZED.
		if (isValid()){
			if(isAuthorized()){ 
				onShare(shareable);
			} else if (auth){
				IAuthListener listenner = new IAuthListener(){
					@Override
					public void onAuthSuccess() {
						onShare(shareable);
					}
					@Override
					public void onAuthFailure(String errorDetail) {
						notifyShareFailure(shareable, new ShareResult(ShareResult.AUTHORIZE_FAIL, "authorize fail"));
					}
					@Override
					public void onAuthCancel() {
						// A cancelled login is reported as AUTHORIZE_FAIL, not CANCEL.
						notifyShareFailure(shareable, new ShareResult(ShareResult.AUTHORIZE_FAIL, "authorize fail"));
					}
				};
				auth(listenner);
			} else {
				notifyShareFailure(shareable, new ShareResult(ShareResult.UNAUTHORIZED, "unauthorize fail"));
			}
		} else {
			notifyShareFailure(shareable, new ShareResult(ShareResult.INVAILED, "the sharer is invalid"));
		}
	}
	/**
	 * Authorize(login) the system 
	 */
	public void auth(IAuthListener listener){
		// Default for sharers without a login step: it fails at once, so share() reports
		// AUTHORIZE_FAIL.
		if (listener != null)
			listener.onAuthFailure("fail for default");
	}
	/**
	 * Check whether the system is authorized or not
	 * @return boolean
	 */
	public boolean isAuthorized(){
		// By default no login is needed, so share() goes straight to onShare.
		return true;
	}

	/**
	 * Check whether the share at this time is available
	 * @return boolean
	 */
	public boolean isValid(){
		return true;
	}

	/**
	 * If {@link #isValid()} returns false, use this method to get detail information
	 * @return
	 */
	public String getInvalidInfo(){
		return null;
	}

	/**
	 * do share
	 * @param shareable
	 */
	protected abstract void onShare(IShareable shareable);

	/**
	 * invoke this when success shared
	 * @param shareable
	 */
	public void notifyShareSuccess(IShareable shareable) {
		// The specific callback always runs before onFinish.
		shareable.onShareSuccess(this);
		shareable.onFinish(this);
	}

	/**
	 * invoke this when failed shared
	 * @param shareable
	 */
	public void notifyShareFailure(IShareable shareable, ShareResult result) {
		shareable.onShareFailure(this, result);
		shareable.onFinish(this);
	}
}

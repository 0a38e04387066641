/*
 * Posts a shareable to Tencent Weibo. It overrides isAuthorized and auth, so Sharer.share can run
 * a QQAuth login before it calls onShare. The static QQAuth is created by the first constructor
 * call and shared by all instances. onShare builds a Weibo client from the current token and sends
 * either picture plus text or text only. BaseUIListener turns the SDK's untyped callbacks into
 * no-op hooks, so each anonymous listener overrides only what it needs.
 */
package com.selvivel.assistant.common.share.qqconnect;

import android.app.Activity;
import android.content.Context;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.share.core.IAuthListener;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.tencent.connect.auth.QQAuth;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONObject;

public class TencentWeiboSharer extends Sharer {
	
	private static final String APP_ID = Constant.APP_ID;
	private static QQAuth qqAuth = null;
	private Weibo weibo = null;
	
	public TencentWeiboSharer(Context context) {
		super(context, "腾讯微博", context.getResources().getDrawable(R.drawable.share_tencentweibo_icon));
		if(qqAuth == null){
			qqAuth = QQAuth.createInstance(APP_ID, context);
		}
	}
	
	@Override
	public boolean isAuthorized(){
		// Both checks must pass; a valid session without an open id still counts as unauthorized
		// and starts a login.
		return qqAuth.isSessionValid() && qqAuth.getQQToken().getOpenId() != null;
	}
	
	@Override
	public boolean isValid(){
		return context instanceof Activity;
	}
	
	@Override
	public void auth(IAuthListener listener){
		// Login results go to the listener from Sharer.share, which runs onShare on success and
		// reports AUTHORIZE_FAIL on an error or a cancel.
		IUiListener authListener = new BaseUIListener(){
			@Override
			protected void doComplete(JSONObject values) {
				listener.onAuthSuccess();
			}
			@Override
			public void onError(UiError e) {
				listener.onAuthFailure(e.errorMessage);
			}
			@Override
			public void onCancel() {
				listener.onAuthCancel();
			}
		};
		qqAuth.login((Activity)context, "all", authListener);
	}

	@Override
	public void onShare(final IShareable shareable) {
		// A new Weibo client is built for each share, so it uses the token as it stands after any
		// login that just ran.
		weibo = new Weibo(context, qqAuth.getQQToken());
		IUiListener listener = new BaseUIListener(){
			@Override
			protected void doComplete(JSONObject values) {
				notifyShareSuccess(shareable);
			}

			@Override
			public void onError(UiError e) {
				notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, e.errorMessage));
			}

			@Override
			public void onCancel() {
				notifyShareFailure(shareable, new ShareResult(ShareResult.CANCEL, null));
			}};
		
		List<String> imagePaths = shareable.getImagePaths(); 
		String content;
		// The link is appended straight onto the content with no separator.
		if(shareable.getLink() == null)
			content = shareable.getContent();
		else 
			content = shareable.getContent() + shareable.getLink();
		// Only the first image path is sent; with no images the post is text only.
		if(imagePaths != null && imagePaths.size() > 0){
			weibo.sendPicText(content, shareable.getImagePaths().get(0), listener);
		} else {
			weibo.sendText(content, listener);
		}
	}
	
	private class BaseUIListener implements IUiListener{

		@Override
		public void onComplete(Object response) {
			// doComplete receives the response cast to JSONObject, so a response of any other type
			// throws ClassCastException here.
			doComplete((JSONObject)response);
		}
		
		protected void doComplete(JSONObject values){
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}}
}

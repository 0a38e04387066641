/*
 * Shares to a QQ contact through the QQShare SDK: it builds a parameter bundle and passes a
 * listener that maps the SDK's cancel, complete and error callbacks onto the base class's notify
 * methods. With a link it sends a default share with title, summary, target URL and an optional
 * first image. Without a link it sends an image-only share, which accepts only a local file path.
 * The QQAuth and QQShare objects are static and built by the first constructor call, so every
 * later instance reuses them along with the context passed in first.
 */
package com.selvivel.assistant.common.share.qqconnect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

public class QQSharer extends Sharer {
	
	private static QQShare qqShare = null;
	private static QQAuth auth = null;
	
	public QQSharer(Context context) {
		super(context, "QQ", context.getResources().getDrawable(R.drawable.share_qq_icon));
		Log.i(Const.Log.COMMON, "分享到QQ好友，APP_ID:" + Constant.APP_ID);
		if(auth == null){
			auth = QQAuth.createInstance(Constant.APP_ID, context);
		}
		if(qqShare == null){
			qqShare = new QQShare(context, auth.getQQToken());
		}
	}
	
	@Override
	public boolean isValid(){
		// onShare casts the context to Activity, so any other context makes Sharer.share report
		// INVAILED instead of calling onShare.
		return context instanceof Activity;
	}

	@Override
	public void onShare(IShareable shareable) {
		Bundle params = new Bundle();
		if(shareable.getLink() != null){
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, shareable.getTitle());
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareable.getContent());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareable.getLink());
			List<String> imagePaths = shareable.getImagePaths(); 
			// Only the first image is used: a path starting with "/" is sent as a local file, and
			// anything else as a remote URL.
			if(imagePaths != null && imagePaths.size() > 0){
				String imagePath = imagePaths.get(0);
				if(imagePath.startsWith("/"))
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
				else
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imagePath);
			}
		} else {
			// With no link the share is image-only; if there are no images, the bundle carries no
			// image key at all.
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			List<String> imagePaths = shareable.getImagePaths(); 
			if(imagePaths != null && imagePaths.size() > 0) {
				String imagePath = imagePaths.get(0);
				if(imagePath.startsWith("/"))
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
				else{
					// Image-only sharing rejects remote URLs. The failure is reported, and return
					// skips the SDK call.
					this.notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, "纯图片分享仅支持本地图片"));
					return;
				}
			}
		}
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, Const.APP_NAME);
		params.putInt("cflag", 2);
		// The cast relies on isValid having passed in Sharer.share. The listener holds the
		// shareable so its callbacks can report back to it.
		qqShare.shareToQQ((Activity) context, params, new QQShareListener(this, shareable));
	}
	
	class QQShareListener implements IUiListener {
		QQSharer qqSharer;
		IShareable shareable;
		
		public QQShareListener(QQSharer qqSharer, IShareable shareable) {
			this.qqSharer = qqSharer;
			this.shareable = shareable;
		}
		
		@Override
		public void onCancel() {
			// A cancel is reported as a failure with the CANCEL code, and onFinish still follows.
			qqSharer.notifyShareFailure(shareable, new ShareResult(ShareResult.CANCEL, "取消操作"));
		}

		@Override
		public void onComplete(Object response) {
			qqSharer.notifyShareSuccess(shareable);
		}

		@Override
		public void onError(UiError error) {
			qqSharer.notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, error.errorMessage));
		}}
}

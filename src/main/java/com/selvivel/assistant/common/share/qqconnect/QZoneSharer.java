/*
 * Shares to QQ Zone through a Tencent instance that each sharer creates for itself, and it
 * requires an Activity context. onShare fills a bundle with the summary, title, target URL and
 * every image path, then passes it to shareToQzone. The listener it passes reports completion as
 * success and errors as FAILURE with the SDK's error message.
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
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class QZoneSharer extends Sharer {
	
	private Tencent tencent;
	
	public QZoneSharer(Context context) {
		super(context, "QQ空间", context.getResources().getDrawable(R.drawable.share_qzone_icon));
		Log.i(Const.Log.COMMON, "分享到QQ空间，APP_ID:" + Constant.APP_ID);
		tencent = Tencent.createInstance(Constant.APP_ID, context);
	}
	
	@Override
	public boolean isValid(){
		// shareToQzone below needs an Activity, so any other context fails early with INVAILED
		// from Sharer.share.
		return context instanceof Activity;
	}

	@Override
	public void onShare(IShareable shareable) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("summary", shareable.getContent());
		params.putString("title", shareable.getTitle());
		// When the shareable has no link, the target URL falls back to Const.HOME_PAGE.
		params.putString("targetUrl", shareable.getLink() == null ? Const.HOME_PAGE : shareable.getLink());
		List<String> imageUrls = shareable.getImagePaths();
		// All image paths are copied into an ArrayList because putStringArrayList takes that type;
		// an absent or empty list sends an empty array.
		ArrayList<String> images = new ArrayList<String>();
		if(imageUrls != null && imageUrls.size() > 0){
			for(String image: imageUrls){
				images.add(image);
			}
		}
		params.putStringArrayList("imageUrl", images);
		tencent.shareToQzone((Activity) context, params, new QZoneShareListener(this, shareable));
	}
	
	class QZoneShareListener implements IUiListener {
		
		QZoneSharer sharer;
		IShareable shareable;
		
		public QZoneShareListener(QZoneSharer qzoneSharer, IShareable shareable) {
			sharer = qzoneSharer;
			this.shareable = shareable;
		}

		@Override
		public void onCancel() {
			
		}

		@Override
		public void onComplete(Object response) {
			// Completion counts as success whatever the response holds.
			sharer.notifyShareSuccess(shareable);
		}

		@Override
		public void onError(UiError error) {
			sharer.notifyShareFailure(shareable, new ShareResult(ShareResult.FAILURE, error.errorMessage));
		}}
}

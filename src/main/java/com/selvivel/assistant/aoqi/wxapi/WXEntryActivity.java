/*
 * Receives IWXAPI callbacks and reports each share's outcome to the Sharer that started it. Before
 * a share is sent, put stores the shareable and sharer in two static maps under one transaction
 * key. When the SDK starts or re-delivers this activity, onCreate or onNewIntent passes the intent
 * to handleIntent, which calls onResp. onResp removes both entries for that transaction and
 * reports success or failure.
 */
package com.selvivel.assistant.aoqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.selvivel.assistant.common.share.weixin.Constant;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Static, so entries outlive the short-lived activity instances that deliver responses.
	 */
	private static HashMap<String, IShareable> shareables = new HashMap<String, IShareable>();
	private static HashMap<String, Sharer> sharers = new HashMap<String, Sharer>();
	
	private IWXAPI api = null;

	@Override
	public void onReq(BaseReq req) {
	}

	public static void put(String transaction, IShareable shareable,
			Sharer sharer) {
		shareables.put(transaction, shareable);
		sharers.put(transaction, sharer);
	}

	@Override
	public void onResp(BaseResp resp) {
		IShareable shareable = shareables.remove(resp.transaction);
		Sharer sharer = sharers.remove(resp.transaction);
		// A response whose transaction was never put finds no shareable and is ignored.
		if (shareable != null) {
			// An errCode of 0 is treated as success. Any other code is reported with result code
			// FAILURE, using the SDK code and message as "code:message".
			if (resp.errCode == 0) {
				sharer.notifyShareSuccess(shareable);
			}
			else {
				sharer.notifyShareFailure(shareable,
						new ShareResult(ShareResult.FAILURE, resp.errCode + ":" + resp.errStr));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, false);
		api.handleIntent(this.getIntent(), this);
		// Finishing at once means the activity never stays on screen.
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}
	

}

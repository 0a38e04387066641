/*
 * Hands a pending share to the static registry in WXEntryActivity, keyed by its transaction
 * string, so the SDK callback can later find the matching shareable and sharer.
 */
package com.selvivel.assistant.aoqi.share;

import com.selvivel.assistant.aoqi.wxapi.WXEntryActivity;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.Sharer;
import com.selvivel.assistant.common.share.weixin.WeiXinShareUtil;

public class AoqiWeiXinShareUtil extends WeiXinShareUtil {
	
	@Override
	public void put(String transaction, IShareable shareable,Sharer sharer) {
		WXEntryActivity.put(transaction, shareable, sharer);
	}

}

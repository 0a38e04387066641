/*
 * Shares through the SMS composer: a SENDTO intent whose body is the content plus any link,
 * started from the sharer's context, with success reported at once.
 */
package com.selvivel.assistant.common.share.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.Sharer;

/**
 * Opens the SMS composer with the content, the link appended when present, and reports success.
 */
public class SmsSharer extends Sharer {

	public SmsSharer(Context context) {
		super(context, "短信", context.getResources().getDrawable(R.drawable.share_sms_icon));
	}

	@Override
	protected void onShare(IShareable shareable) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		if(shareable.getLink() != null)
			intent.putExtra("sms_body", shareable.getContent() + shareable.getLink());
		else
			intent.putExtra("sms_body", shareable.getContent());
		// NEW_TASK lets the start work when the context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Success is reported as soon as the composer opens, so whether a message is actually sent
		// is never known.
		this.notifyShareSuccess(shareable);
	}
}

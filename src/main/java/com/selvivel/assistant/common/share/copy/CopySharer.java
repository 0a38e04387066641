/*
 * Copies a shareable's text to the system clipboard, with its link appended when there is one,
 * then shows a toast and reports success through notifyShareSuccess. It overrides neither isValid
 * nor isAuthorized, so Sharer.share always goes straight to onShare.
 */
package com.selvivel.assistant.common.share.copy;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.Sharer;

public class CopySharer extends Sharer {

	public CopySharer(Context context) {
		super(context, "复制链接", context.getResources().getDrawable(R.drawable.share_copy_icon));
	}

	/**
	 * SuppressLint lets the newer clipboard classes compile, and the runtime version check below
	 * keeps them off older devices.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onShare(IShareable shareable) {
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip;
			// The link is appended with no separator, so content "abc" and link "xyz" put "abcxyz"
			// on the clipboard.
			if(shareable.getLink() != null)
				clip = ClipData.newPlainText("share", shareable.getContent() + shareable.getLink());
			else
				clip = ClipData.newPlainText("share",shareable.getContent());
			cmb.setPrimaryClip(clip);
		} else {
			// Devices before Honeycomb return the older text clipboard service, which takes a
			// plain string instead of ClipData.
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if(shareable.getLink() != null)
				cmb.setText(shareable.getContent() + shareable.getLink());
			else 
				cmb.setText(shareable.getContent());
		}
		Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_LONG).show();
		// Success is always reported after the copy; notifyShareSuccess calls onShareSuccess and
		// then onFinish on the shareable.
		this.notifyShareSuccess(shareable);
	}
}

/*
 * Shows the new-version prompt. The release notes are joined into one text, and the update button
 * starts the APK download. When the version is marked forced, every way out of the dialog also
 * finishes the host activity.
 */
package com.selvivel.assistant.common.newversion;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.entity.Version;

class DownloadDialog extends Dialog {

	View sure;
	View cancel;
	TextView content;
	Version mVersion;
	/**
	 * Copied from the version in show, so onBackPressed can tell a forced update apart.
	 */
	boolean isForceClose = false;
	FragmentActivity activity;

	public DownloadDialog(Context context) {
		super(context, R.style.default_dialog);
		setContentView(R.layout.dialog_newversion);
		sure = findViewById(R.id.tv_updatenow);
		cancel = findViewById(R.id.tv_updatelater);
		content = findViewById(R.id.tv_newversion_content);
		setCancelable(false);
	}

	public void show(final FragmentActivity activity, final Version version) {
		super.show();
		this.activity = activity;
		this.mVersion = version;
		this.isForceClose = version.forceUpdate;
		String body = "";
		int length = version.news.length;
		// A newline goes only between entries, so news {"A","B"} becomes "A\nB" with no trailing
		// break.
		for (int i = 0; i < length; i++) {
			body += version.news[i];
			if (i < (length - 1)) {
				body += "\n";
			}
		}
		content.setText(body);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (version.forceUpdate)
					activity.finish();
				DownloadHelper.downLoadNewApk(version.apkUrl);
				DownloadDialog.this.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (version.forceUpdate)
					activity.finish();
				DownloadDialog.this.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {

		// The dialog is not cancelable, so the default back handling leaves it open. Only a forced
		// update reacts to back, and it closes the activity as well.
		if (isForceClose) {
			activity.finish();
			dismiss();
		} else {
			super.onBackPressed();
		}
	}
}

/*
 * Callbacks a web view sends its host as content loads: start, percent progress, finish, errors, a
 * completed URL and URL overrides.
 */
package com.selvivel.assistant.common.webview.callback;

import android.view.View;

public interface DownloadCallback {
	public void onStartDownload(View view, String url);
	public void onDownloadFinished(View view, String url);
	public void onDownloadProgress(View view, int progressInPercent);
	public void onDownloadError(View view, int errorCode, String description, String failingUrl);
	public void onLoadedUrl(String url);
	public void shouldOverrideUrlLoading(String url);
}

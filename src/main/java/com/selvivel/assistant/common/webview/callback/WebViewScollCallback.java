package com.selvivel.assistant.common.webview.callback;

/**
 * WebViewFragment sums delY values and compares the total with a 20 px threshold.
 */
public interface WebViewScollCallback {

	/**user is scrolling up*/
	void onScrollUp(int delY);
	/**user is scrolling down*/
	void onScrollDown(int delY);
}

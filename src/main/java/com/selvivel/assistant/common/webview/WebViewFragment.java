/*
 * Hosts an AssistantWebView built in code under the layout's progress bar and top controller bar,
 * and slides that bar up or down as the page scrolls. Scroll callbacks add to a signed scroll
 * total; once it passes 20px, a TranslateAnimation moves the bar by its own height, and the bar's
 * layout bounds are then moved to match. Each finished page load snaps the bar back into place,
 * updates the back button and blocks animations for two seconds. Page scripts can call reload,
 * loadUrl and goBack through the "AssistantJS" object. The host must call onWindowFocusChanged
 * before any animation can run.
 */
package com.selvivel.assistant.common.webview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.webview.callback.DownloadCallback;
import com.selvivel.assistant.common.webview.callback.WebViewScollCallback;

public class WebViewFragment extends Fragment implements DownloadCallback, OnClickListener, WebViewScollCallback {
	/**
	 * The scroll total must go past +20 to hide the bar or below -20 to show it; a total of
	 * exactly 20 does nothing.
	 */
	private static final int SHOW_OR_HIDE_SCROLL_DELTA = 20;//scroll at least 20px to show or hide the controller
	private static final int DURATION = 200;//ms
	
	private ProgressBar progressBar;
	private AssistantWebView webView;
	
	private RelativeLayout controller;
	/**
	 * The bar's bounds in its shown place, read once in initAnimations and used to put the bar
	 * back after an animation is cleared.
	 */
	private int controllerTop;
	private int controllerLeft;
	private int controllerRight;
	private int controllerBottom;
	/**
	 * Set as soon as an animation starts, so it gives the bar's target state rather than where it
	 * is drawn now.
	 */
	private boolean controllerShowed;
	private boolean hasInitController = false;
	private Animation showControllerAnim;
	private Animation hideControllerAnim;
	private boolean showingAnimation;
	private RelativeLayout backwardLayout;
	private RelativeLayout refreshLayout;
	/**
	 * The signed scroll total: positive values build toward hiding the bar, negative ones toward
	 * showing it.
	 */
	private int mSrollDeltaY = 0;
	
	private Handler mHandler;
	private boolean forceStopAnimation;
	private Runnable hideControllerRunnable;
	
	public AssistantWebView getWebView(){
		return webView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_web_view, null);
		
		webView = new AssistantWebView(getActivity());
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		((ViewGroup)contentView).addView(webView, 0, lp);
		
		
		progressBar = contentView.findViewById(R.id.progressbar_webview);
		this.webView.setDownloadCallback(this);
		this.webView.setScrollCallback(this);
		
		this.backwardLayout = contentView.findViewById(R.id.layout_webview_backward);
		this.backwardLayout.setOnClickListener(this);
		
		this.refreshLayout = contentView.findViewById(R.id.layout_webview_refresh);
		this.refreshLayout.setOnClickListener(this);
		
		this.controller = contentView.findViewById(R.id.layout_webview_controller);
		
		
		Handler handler = new Handler();
		AssistantJSInterface localJS = new AssistantJSInterface(getActivity(), handler);
		localJS.setWebOperationListener(new AssistantJSCallback(){
			@Override
			public void reload() {
				WebViewFragment.this.webView.reload();
			}

			@Override
			public void loadUrl(String url) {
				WebViewFragment.this.loadUrl(url);
			}

			@Override
			public void goBack() {
				tryGoBack();
			}
			
		});
		// Scripts in the page reach the three callbacks above through this name.
		webView.addJavascriptInterface(localJS, "AssistantJS");
		
		mHandler = new Handler();
		// Lets animations run again once the two-second window started by onLoadedUrl ends.
		hideControllerRunnable = new Runnable(){

			@Override
			public void run() {
				forceStopAnimation = false;
			}
			
		};
		return contentView;
	}
	

	/**
	 * This is not a Fragment callback, so the host must forward it. The first call, whatever
	 * hasFocus is, reads the bar's bounds once layout is done.
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		if (!hasInitController){
			initAnimations();
			controllerShowed = true;
			hasInitController = true;
		}
	}
	
	/**
	 * init animations when the layout is in foreground complete, args like height is then available.
	 */
	private void initAnimations() {
		this.controllerTop = controller.getTop();
		this.controllerLeft = controller.getLeft();
		this.controllerRight = controller.getRight();
		this.controllerBottom = controller.getBottom();
		// For example, a bar laid out from 0 to 120 gives a height of 120, so the hide animation
		// moves it from 0 to -120.
		final int controllerHeight = controllerBottom -controllerTop;
		
		hideControllerAnim = new TranslateAnimation(0f, 0f, 0f, -controllerHeight);
		hideControllerAnim.setDuration(DURATION);
		hideControllerAnim.setFillAfter(true);
		// Keeps the bar drawn at its hidden offset until onAnimationEnd moves its real bounds.
		hideControllerAnim.setFillEnabled(true);
		hideControllerAnim.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showingAnimation = false;
				controller.clearAnimation();
				// A load during the animation has already put the controller back in its place.
				if (!controllerShowed) {
					// The bar's bounds move up by its height, e.g. from 0..120 to -120..0, so it
					// stays hidden after clearAnimation.
					controller.layout(controllerLeft, -controllerHeight, controllerRight, controllerBottom - controllerHeight);
				}
			}
		});
		
		// Starts from the hidden bounds set above and moves down by the height; onAnimationEnd
		// then restores the original bounds, so no fill is needed.
		showControllerAnim = new TranslateAnimation(0f, 0f, 0f, controllerHeight);
		showControllerAnim.setDuration(DURATION);
		showControllerAnim.setAnimationListener(new AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showingAnimation = false;
				controller.clearAnimation();
				controller.layout(controllerLeft, controllerTop, controllerRight, controllerBottom);
			}
		});
	}

	private void replaceController(){
		if (hasInitController) {
			// Stops a running animation and snaps back to the shown place, and lets new animations
			// start.
			controller.clearAnimation();
			controller.layout(controllerLeft, controllerTop, controllerRight, controllerBottom);
			showingAnimation = false;
			controllerShowed = true;
		}
	}
	
	private void refreshControllerButtons() {
		// The load runs asynchronously, so onLoadedUrl calls this again once the page is in the
		// history.
		backwardLayout.setEnabled(this.webView.canGoBack());
	}	
	
	public void loadUrl(String url){
		Log.i(Const.Log.COMMON, "loadUrl: "+url);

		this.webView.loadUrl(url);
		
		
		refreshControllerButtons();
	}
	
	/**
	 * Returns true only when a back step was taken, so a caller can fall back to its own back
	 * handling.
	 */
	public boolean tryGoBack(){
		boolean ret = false;
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onStartDownload(View view, String url) {
		Log.i(Const.Log.COMMON, "onStartDownload: "+url);
		
		
	}

	@Override
	public void onDownloadFinished(View view, String url) {
		Log.i(Const.Log.COMMON, "onDownloadFinished: "+url);

	}

	@Override
	public void onDownloadProgress(View view, int progressInPercent) {
		this.progressBar.setProgress(progressInPercent);
		// Shows the bar while the load is under 100% and hides it when the load completes.
		this.progressBar.setVisibility(progressInPercent<100?View.VISIBLE:View.GONE);
	}

	@Override
	public void onDownloadError(View view, int errorCode, String description,
			String failingUrl) {
		Log.i(Const.Log.COMMON, "onDownloadError");
		
		
	}

	@Override
	public void onLoadedUrl(String url) {
		refreshControllerButtons();
		replaceController();
		forceStopAnimation = true;
		// Removing any pending runnable first makes each new load restart the full two-second
		// window.
		mHandler.removeCallbacks(hideControllerRunnable);
		mHandler.postDelayed(hideControllerRunnable, 2000);
		
	}

	@Override
	public void shouldOverrideUrlLoading(String url) {
		
		
	}

	@Override
	public void onClick(View v) {
		if (R.id.layout_webview_backward == v.getId()) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			}
			
		} else if (R.id.layout_webview_refresh == v.getId()) {
			this.webView.reload();
		}
	}

	@Override
	public void onScrollUp(int delY) {
		// If the total was building toward hiding, it resets to 0 and this delY is dropped.
		// Otherwise delY is added, e.g. -15 + -10 = -25, which shows the bar.
		mSrollDeltaY = mSrollDeltaY>0?0:mSrollDeltaY+delY;
		tryShowAnimation();
	}

	@Override
	public void onScrollDown(int delY) {
		// If the total was building toward showing, it resets to 0. Otherwise delY is added, e.g.
		// 12 + 10 = 22, which hides the bar. Later downward scrolls do nothing while the bar is
		// already hidden.
		mSrollDeltaY = mSrollDeltaY<0?0:mSrollDeltaY + delY;
		tryShowAnimation();
	}
	
	private boolean canShowAnimation(){
		return !forceStopAnimation && !this.showingAnimation;
	}
	
	private void tryShowAnimation(){
		if (mSrollDeltaY > SHOW_OR_HIDE_SCROLL_DELTA){
			hideController();
		} else if (mSrollDeltaY < -SHOW_OR_HIDE_SCROLL_DELTA){
			showController();
		}
	}
	
	private void hideController() {
		
		// The flags are set before the animation starts so its end listener and replaceController
		// see the new state.
		if (canShowAnimation() && this.controllerShowed) {
			this.showingAnimation = true;
			this.controllerShowed = false;
			this.controller.startAnimation(hideControllerAnim);
		}
	}

	private void showController() {
		if (canShowAnimation() && !this.controllerShowed) {
			this.showingAnimation = true;
			this.controllerShowed = true;
			this.controller.startAnimation(showControllerAnim);
		}	
	}
}

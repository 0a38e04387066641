/*
 * Exposes methods marked @JavascriptInterface to page script. WebView runs these on a background
 * thread, so share and the navigation calls are posted to the supplied Handler and run on its
 * looper's thread. Sharing takes two steps: setShare stores a ShareData, then share shows a
 * ShareDialog with whatever was stored last. Version data is read from the PackageManager on first
 * request and cached. The navigation calls do nothing until setWebOperationListener supplies a
 * callback.
 */
package com.selvivel.assistant.common.webview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.net.UserAgentManager;
import com.selvivel.assistant.common.share.ShareData;
import com.selvivel.assistant.common.share.ShareDialog;

public class AssistantJSInterface {
    FragmentActivity mActivity;
    Context mContext;
    Handler mHandler;
    AssistantJSCallback mCallback;
    /**
     * Set by setShare and read later by share; it stays null until setShare has run.
     */
    private ShareData shareData;

    public AssistantJSInterface(FragmentActivity activity, Handler handler) {
        this.mActivity = activity;
        // The window's context is used to show the share dialog.
        this.mContext = activity.getWindow().getContext();
        this.mHandler = handler;
    }

    public void setWebOperationListener(AssistantJSCallback callback) {
        mCallback = callback;
    }

    /**
     * Moves work off the script thread onto the thread of the handler's looper.
     */
    private void runTask(Runnable runnable) {
        mHandler.post(runnable);
    }

    @JavascriptInterface
    public void setScreenLandScape() {
        // Called directly on the script thread; any exception is swallowed, so the page gets no
        // error.
        try {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void setScreenLandPortrait() {
        try {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void setShare(String title, String content, String link, String path){

        Log.i(Const.Log.COMMON, String.format("title: %s,  content: %s, link: %s, path: %s", title, content, link, path));

        shareData = new ShareData(title, content, link, path);
    }

    @JavascriptInterface
    public void share() {
        // shareData is read when the posted task runs, so a setShare called before that takes
        // effect.
        runTask(new Runnable() {
            @Override
            public void run() {
                ShareDialog.setContent(mContext, shareData).show();
            }
        });
    }

    private String versionCode;
    private String versionName;

    /**
     * Fills both version fields from the app's PackageInfo, e.g. versionCode 42 becomes the string
     * "42".
     */
    private void initVersionMessage(){
        Context context = Core.getInstance();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // On failure both fields stay null, so the getters return null and retry on the next
            // call.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getVersionCode() {
        // An empty or null cached value triggers the lookup; once filled, it is reused.
        if (TextUtils.isEmpty(versionCode)) {
            initVersionMessage();
        }
        return versionCode;
    }

    @JavascriptInterface
    public String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            initVersionMessage();
        }
        return versionName;
    }

    @JavascriptInterface
    public String getUserAgent(){
        return UserAgentManager.getUserAgent();
    }

    @JavascriptInterface
    public void reload() {
        Log.e("", "准备reload中...");
        // Without a callback the request is dropped silently and nothing is posted.
        if (mCallback != null) {
            runTask(new Runnable() {

                @Override
                public void run() {
                    mCallback.reload();
                }
            });
        }
    }

    @JavascriptInterface
    public void loadUrl(final String url) {
        if (mCallback != null) {
            runTask(new Runnable() {

                @Override
                public void run() {
                    // The url is captured when the call arrives and loaded once the handler runs
                    // the task.
                    mCallback.loadUrl(url);
                }
            });
        }
    }

    /**
     * This overload exists so that script passing two arguments still works; the flag has no
     * effect.
     */
    @JavascriptInterface
    public void loadUrl(String url, boolean isOpenNewActivity) {
        // isOpenNewActivity 被忽略，直接在当前窗口加载url
        this.loadUrl(url);
    }

    @JavascriptInterface
    public void goback() {
        // Like reload, it does nothing when no callback has been set.
        if (mCallback != null) {
            runTask(new Runnable() {

                @Override
                public void run() {
                    mCallback.goBack();
                }
            });
        }
    }
}

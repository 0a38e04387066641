/*
 * Wraps the platform web view with one fixed set of settings and its own back and forward URL
 * stacks, and passes page, progress and scroll events to optional callbacks. Each in-page link
 * that is not handed to another app pushes the current URL onto backUrls and clears forwardUrls.
 * goBack and goForward move URLs between the two stacks. They use the engine's native step only
 * when the neighbouring history entry has the same URL, and reload the URL otherwise. The inner
 * chrome client handles file choosing, location prompts, storage quotas and fullscreen video,
 * which it shows by taking this view out of its parent and putting it back.
 */
package com.selvivel.assistant.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.webview.callback.DownloadCallback;
import com.selvivel.assistant.common.webview.callback.WebViewScollCallback;

import java.io.File;
import java.util.LinkedList;

/**
 * 替代系统WebView,为了统一添加设置
 */
@SuppressLint("NewApi")
public class AssistantWebView extends WebView {

    /**
     * Log tag shared by every Log call in this class.
     */
    private static final String WEB_VIEW = "web_view";

    /**
     * Kept from the constructor and used to resolve the private cache and database directories and
     * to open engine-started downloads.
     */
    private Context mContext;
    /**
     * Created once during construction; finish, webOnActivityResult and
     * tryStopFullscreenPlayingVideo reach the pending upload callback and fullscreen state through
     * it.
     */
    private AssistantWebChromeClient mChromeClient;
    /**
     * Path of the private "cache" directory, set in setupNormalConfig and deleted recursively by
     * clearWebViewCache.
     */
    private String mAppCacheDir;
    private String mDatabaseDir;
    /**
     * URL last passed to loadUrl or reached by goBack/goForward; it is what gets pushed onto a
     * stack when the user moves on.
     */
    private String mCurrentUrl;
    /**
     * Back stack with the most recent URL last, so removeLast pops it.
     */
    private LinkedList<String> backUrls = new LinkedList<String>();
    /**
     * Forward stack, filled by goBack and emptied by every new in-page navigation.
     */
    private LinkedList<String> forwardUrls = new LinkedList<String>();
    /**
     * Assigned only by the FragmentActivity constructor; file choosing, external links, fullscreen
     * orientation and clearWebViewCache all go through it.
     */
    private FragmentActivity mActivity;

    private DownloadCallback mDownloadCallback;
    private WebViewScollCallback mScollCallback;

    @SuppressWarnings("unused")
    public AssistantWebView(Context context) {
        this(context, null);
    }

    public AssistantWebView(FragmentActivity activity) {
        this(activity, null);
        // Assigned after this(...) returns, so setUpWebView has already run; setup code only
        // captures listeners that read the field later.
        mActivity = activity;
    }

    @SuppressWarnings("unused")
    public AssistantWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    /**
     * Every constructor chain ends here, so settings, chrome client and WebViewClient are
     * installed for each instance.
     */
    public AssistantWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setUpWebView();
    }

    /**
     * Keeps mCurrentUrl in step with what is shown and notifies the callback; called after each
     * programmatic load and native history step.
     */
    private void onLoadUrl(String url) {
        mCurrentUrl = url;
        if (mDownloadCallback != null) {
            mDownloadCallback.onLoadedUrl(url);
        }
    }

    /**
     * Does not touch either stack; pushes happen in shouldOverrideUrlLoading, so goBack/goForward
     * can call this without duplicating entries.
     */
    @Override
    public void loadUrl(String url) {
        Log.i(WEB_VIEW, "loadUrl: " + url);
        super.loadUrl(url);
        onLoadUrl(url);
    }


    /**
     * Answers from this class's own stack rather than engine history, so only navigations recorded
     * here count.
     */
    @Override
    public boolean canGoBack() {
        return backUrls.size() > 0;
    }

    /**
     * Caller must check canGoBack first, since removeLast on an empty list throws
     * NoSuchElementException. Example: back [A, B], current C gives forward [C], target B, back
     * [A].
     */
    @Override
    public void goBack() {
        forwardUrls.add(mCurrentUrl);
        String url = backUrls.removeLast();
        WebBackForwardList backForwardList = copyBackForwardList();
        int currIndex = backForwardList.getCurrentIndex();
        // Needs an earlier engine entry; with index 0 there is nothing to step back to and the URL
        // is reloaded.
        if (currIndex > 0) {
            // 系统历史中的上一项与目标url一致时才用系统回退
            WebHistoryItem item = backForwardList.getItemAtIndex(currIndex - 1);
            if (item.getUrl().equals(url)) {
                super.goBack();
                onLoadUrl(url);
                return;
            }
        }
        // Fallback when engine history disagrees with the stacks; a plain reload, so the stacks
        // stay as just updated.
        loadUrl(url);
    }

    @Override
    public boolean canGoForward() {
        return forwardUrls.size() > 0;
    }

    /**
     * Mirror of goBack: caller checks canGoForward first; current URL goes onto backUrls and the
     * newest forward entry becomes the target.
     */
    @Override
    public void goForward() {
        backUrls.add(mCurrentUrl);
        String url = forwardUrls.removeLast();
        WebBackForwardList backForwardList = copyBackForwardList();
        int currIndex = backForwardList.getCurrentIndex();
        // Only compares when a later engine entry exists, i.e. index below size - 1.
        if (currIndex < backForwardList.getSize() - 1) {
            // 系统历史中的下一项与目标url一致时才用系统前进
            WebHistoryItem item = backForwardList.getItemAtIndex(currIndex + 1);
            if (item.getUrl().equals(url)) {
                super.goForward();
                onLoadUrl(url);
                return;
            }
        }
        loadUrl(url);
    }

    /**
     * Leaves fullscreen first so the view is back in its parent, then wipes storage and shows a
     * blank page.
     */
    public void finish() {
        mChromeClient.onHideCustomView();
        clearWebViewCache();
        loadUrl("about:blank");
    }

    /**
     * Prints both stacks and the current URL to standard output.
     */
    private void printCacheUrls() {
        System.out.println("========================");
        System.out.println("backUrls: ");
        for (String url : backUrls) {
            System.out.println(url);
        }
        System.out.println("forwardUrls: ");
        for (String url : forwardUrls) {
            System.out.println(url);
        }
        System.out.println("mCurrentUrl: " + mCurrentUrl);
        System.out.println("========================");
    }


    private void printBackForwardList(WebBackForwardList backForwardList) {
        System.out.println("===================== backForwardList");
        for (int i = 0; i < backForwardList.getSize(); i++) {
            System.out.println(backForwardList.getItemAtIndex(i).getUrl());
        }
        System.out.println("===================== backForwardList end");
    }

    /**
     * Order matters only in that settings read mContext, which the constructor sets just before
     * this call.
     */
    private void setUpWebView() {
        setupNormalConfig();
        setupWebChromeClient();
        setupWebViewClient();
    }

    public void setDownloadCallback(DownloadCallback callback) {
        mDownloadCallback = callback;
    }

    public void setScrollCallback(WebViewScollCallback callback) {
        mScollCallback = callback;
    }

    /**
     * The host activity must forward onActivityResult here. A cancel or missing intent yields
     * null, and clearing uploadMessage makes each pending callback receive exactly one value.
     */
    public void webOnActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == AssistantWebChromeClient.FILE_CHOOSER_RQUEST_CODE) {
            AssistantWebChromeClient chromeClient = mChromeClient;
            if (null == chromeClient || null == chromeClient.uploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            chromeClient.uploadMessage.onReceiveValue(result);
            chromeClient.uploadMessage = null;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupNormalConfig() {
        WebSettings setting = getSettings();
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setting.setJavaScriptEnabled(true);// 开启JS
        setting.setDomStorageEnabled(true);

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);// 调节布局
        setting.setUseWideViewPort(true);// 调节布局
        setting.setLoadWithOverviewMode(true);// 调节布局
        setting.setAppCacheEnabled(true);

        // Context.getDir creates the directory if it is absent, so the path exists before it is
        // handed to the settings.
        mAppCacheDir = mContext.getApplicationContext().getDir("cache", Context.MODE_PRIVATE)
                .getPath();
        setting.setAppCachePath(mAppCacheDir);// 设置缓存目录
        Log.i(WEB_VIEW, "**************** cache dir: " + mAppCacheDir);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式
        // 20 * 1024 * 1024 = 20,971,520 bytes.
        setting.setAppCacheMaxSize(20 * 1024 * 1024);// 最多缓存20M
        setting.setAllowFileAccess(true);// webview可以访问本地文件

        setting.setDatabaseEnabled(true);
        mDatabaseDir = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        setting.setDatabasePath(mDatabaseDir);// 设置数据库目录
        Log.i(WEB_VIEW, "**************** database dir: " + mDatabaseDir);

        setting.setGeolocationEnabled(true);// 定位功能
        // Location permissions share the database directory, so clearWebViewCache wipes them too.
        setting.setGeolocationDatabasePath(mDatabaseDir);
        setting.setPluginState(WebSettings.PluginState.ON);// 支持插件
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);// 渲染优先级
        setting.setJavaScriptCanOpenWindowsAutomatically(true);// 设置允许JS打开新窗口
    }

    private void setupWebChromeClient() {
        mChromeClient = new AssistantWebChromeClient();
        setWebChromeClient(mChromeClient);
    }

    public AssistantWebChromeClient getAssistantWebChromeClient() {
        return mChromeClient;
    }

    private void setupWebViewClient() {
        // Decides each link the page follows: hand it to another app through ACTION_VIEW, or load
        // it here and record it in the stacks.
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 下载页交给系统打开
                if (url.equals("http://qq.apps.example/app_quanquan")
                        || url.equals("http://m.apps.example/zn/apk_download.html")) {
                    // These two fixed pages open outside the view and leave both stacks and
                    // mCurrentUrl unchanged.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(it);
                } else if (url.endsWith(".apk")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mActivity.startActivity(it);
                    Log.i(WEB_VIEW, "拦截apk下载: " + url);
                } else {
                    // Example: back [A], current B, link C gives back [A, B] and forward [].
                    // webView is this view, so the overridden loadUrl then sets mCurrentUrl to C.
                    forwardUrls.clear();
                    backUrls.add(mCurrentUrl);
                    // 未拦截url
                    webView.loadUrl(url);
                    if (mDownloadCallback != null) {
                        mDownloadCallback.shouldOverrideUrlLoading(url);
                    }
                }
                // Always true, so the engine never loads the URL on its own; each branch has
                // already loaded or handed it off.
                return true;
            }

            // Page-finished, page-started and error events are relayed to the download callback
            // before the default handling.
            public void onPageFinished(WebView view, String url) {
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mDownloadCallback != null) {
                    mDownloadCallback.onStartDownload(view, url);
                }
                super.onPageStarted(view, url, favicon);
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (mDownloadCallback != null) {
                    mDownloadCallback.onDownloadError(view, errorCode, description, failingUrl);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        setWebViewClient(mWebViewClient);

        // Any download the engine starts is opened through an ACTION_VIEW intent on mContext
        // instead of being saved here.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Inner class, so it reads the outer view's mActivity and mDownloadCallback directly.
     */
    public class AssistantWebChromeClient extends WebChromeClient {

        /**
         * Pending single-file callback set by openFileChooser and consumed by webOnActivityResult.
         */
        public ValueCallback<Uri> uploadMessage;

        /**
         * Request code that webOnActivityResult matches to recognise chooser results.
         */
        public static final int FILE_CHOOSER_RQUEST_CODE = 2014;

        /**
         * Non-null exactly while fullscreen content is shown; root is the parent this view was
         * removed from.
         */
        private View myView = null;
        private ViewGroup root = null;
        private WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onDownloadProgress(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Each overload stores the callback and opens a system chooser. This one and the
         * three-argument one ask for images, and the two-argument one asks for any type.
         * acceptType and capture are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mActivity.startActivityForResult(
                    Intent.createChooser(i, "请选择图片"),
                    FILE_CHOOSER_RQUEST_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mActivity.startActivityForResult(
                    Intent.createChooser(i, "文件浏览器"),
                    FILE_CHOOSER_RQUEST_CODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                String acceptType, String capture) {
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mActivity.startActivityForResult(
                    Intent.createChooser(i, "请选择图片"),
                    FILE_CHOOSER_RQUEST_CODE);

        }

        // Android 5.0 and later ask here instead of openFileChooser, for an array of files.
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Adapts the array-based callback to the single-Uri one, using the three-argument
            // overload, so only images are offered. A null result becomes a null array, and
            // returning true tells the engine the request is handled.
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
                }
            }, null, null);
            return true;
        }

        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The dialog cannot be dismissed without choosing, so the callback is always answered.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            new AlertDialog.Builder(AssistantWebView.this.getContext())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // invoke(origin, allow, retain): retain false means the choice is not
                            // remembered.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        /**
         * Grants twice the estimated size, e.g. 5 MB estimated gives a 10 MB quota.
         */
        public void onExceededDatabaseQuota(String url,
                                            String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {

            // 数据库
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        /**
         * Same doubling for app cache: 3 MB needed gives a 6 MB quota.
         */
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                                             long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // 缓存容量
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        // 全屏播放配置
        @Override
        @Deprecated
        @SuppressLint("NewApi")
        public void onShowCustomView(View view, int requestedOrientation,
                                     WebChromeClient.CustomViewCallback callback) {
            // The requested orientation is ignored; the view always goes landscape in the
            // two-argument version.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {
            // A request while a callback is stored ends that session instead: it is told the view
            // is hidden and the new view is not shown.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            // Before API 14 only a toast is shown and no state is stored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Toast.makeText(mActivity, "视频不能全屏", Toast.LENGTH_SHORT).show();
            } else {
                // The parent must contain a FrameLayout with id layout_webview_fullscreen. The
                // video goes there, the screen turns landscape, and this view is detached.
                root = (ViewGroup) AssistantWebView.this.getParent();

                FrameLayout fl = root.findViewById(R.id.layout_webview_fullscreen);
                fl.setVisibility(View.VISIBLE);
                fl.addView(view);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                root.removeView(AssistantWebView.this);
                myView = view;
                myCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            // Acts only while fullscreen. It undoes onShowCustomView, re-adding this view as the
            // parent's first child and forcing portrait.
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }
                ViewGroup parent = ((ViewGroup) myView.getParent());
                parent.removeView(myView);
                parent.setVisibility(View.GONE);
                root.addView(AssistantWebView.this, 0);
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                myView = null;
            }
        }

        /**
         * Replaces the stored callback, which changes what the next onShowCustomView treats as an
         * open session.
         */
        public void setCustomViewCallBack(CustomViewCallback customViewCallback) {
            myCallback = customViewCallback;
        }

        /**
         * The back-key path in WebViewActivity uses this to decide whether to leave fullscreen
         * first.
         */
        public boolean isFullscreenPlayingVideo() {
            return (myView != null);
        }
    }

    // page向上or向下
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Up deltas are passed as negative numbers: oldt 100 to t 60 gives onScrollUp(-40), and no
        // change calls neither method.
        if (mScollCallback != null) {
            if (t > oldt) {
                mScollCallback.onScrollDown(t - oldt);
            } else {
                if (t < oldt) {
                    mScollCallback.onScrollUp(t - oldt);
                }
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when this class's own back stack is non-empty.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true if it left fullscreen, so back handling can stop there.
     */
    public boolean tryStopFullscreenPlayingVideo() {
        if (mChromeClient.isFullscreenPlayingVideo()) {
            mChromeClient.onHideCustomView();
            return true;
        }
        return false;
    }

    public void clearWebViewCache() {
        // Database deletion goes through mActivity and any exception is only printed, so file and
        // engine clearing still run.
        try {
            mActivity.deleteDatabase("webview.db");
            mActivity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        File appCacheDir = new File(mAppCacheDir);
        Log.i(WEB_VIEW, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(mDatabaseDir);
        Log.i(WEB_VIEW, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        // 删除webview 数据库目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
        // Engine history and caches are cleared; backUrls and forwardUrls are left as they are.
        clearCache(true);
        clearHistory();
        clearFormData();
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {

        Log.i(WEB_VIEW, "delete file path=" + file.getAbsolutePath());

        // A directory's children are removed first, depth-first, because File.delete only removes
        // empty directories; a missing path is just logged.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(WEB_VIEW, "delete file no exists " + file.getAbsolutePath());
        }
    }
}

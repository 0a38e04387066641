/*
 * Hosts WebViewFragment and its AssistantWebView. It opens the URL from the intent or the
 * configured home page and pauses or resumes the view with the activity. Activity results are
 * relayed for file uploads. The back key exits fullscreen video first, then steps back through
 * page history, and otherwise exits only on a second press within two seconds. finish always wipes
 * the web view's storage before closing.
 */
package com.selvivel.assistant.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.MetaDataUtil;
import com.selvivel.assistant.common.base.BaseActivity;
import com.selvivel.assistant.common.newversion.DownloadHelper;

public class WebViewActivity extends BaseActivity {
    private AssistantWebView mWebView;
    private WebViewFragment webViewFragment;
    /**
     * Intent extra holding the start URL, written by getIntent and read in onCreate.
     */
    public static final String LOAD_URL = "loadUrl";
    private static final String MESSAGE_ID = "message_id";
    /**
     * True during the 2000 ms after an unhandled back press; a second press inside that window
     * finishes.
     */
    private boolean pressBackOnce = false;
    /**
     * Evaluated once, when the class is initialised, through Core.getInstance().
     */
    private static final String EXIT_CONFIRM_TIPS = Core.getInstance().getString(
            R.string.main_exit_confirm) + Const.APP_NAME;

    /**
     * The id is -1 when a start overload without one is used.
     */
    public static Intent getIntent(Context context, String loadUrl, int id) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(MESSAGE_ID, id);
        intent.putExtra(LOAD_URL, loadUrl);

        return intent;
    }

    public static void start(Context context) {
        start(context, null, -1);
    }

    public static void start(Context context, String loadUrl) {
        start(context, loadUrl, -1);
    }

    public static void start(Context context, String loadUrl, int id) {
        Intent intent = getIntent(context, loadUrl, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragment is declared in activity_main, so it exists right after setContentView.
        webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_main_webview);

        mWebView = webViewFragment.getWebView();

        String loadUrl = getIntent().getStringExtra(LOAD_URL);
        // A null or empty extra falls back to the HOME_PAGE meta-data value.
        if (!TextUtils.isEmpty(loadUrl)) {
            webViewFragment.loadUrl(loadUrl);
        } else {
            webViewFragment.loadUrl(MetaDataUtil.getString(MetaDataUtil.HOME_PAGE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_exit:
                finish();
                break;
        }

        // Reports every item as handled, including ids not matched above.
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {

        // An update check runs on every resume, not only the first.
        mWebView.onResume();
        super.onResume();
        // 检查更新
        DownloadHelper.checkUpdate(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {

        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void finish() {
        // Clears fullscreen state and storage before closing; the exit menu item and the second
        // back press both arrive here.
        mWebView.finish();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets a pending file-upload callback receive the picked URI.
        mWebView.webOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        webViewFragment.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Example: plain page with no history, first press shows the toast, second press within
        // 2000 ms finishes.
        if (!mWebView.tryStopFullscreenPlayingVideo()) {
            if (!webViewFragment.tryGoBack()) {
                if (pressBackOnce) {
                    // 返回键退出app
                    finish();
                } else {
                    pressBackOnce = true;
                    Toast.makeText(this, EXIT_CONFIRM_TIPS, Toast.LENGTH_SHORT).show();
                    // The Handler is created on the main thread, so the reset runs there after
                    // 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pressBackOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

}

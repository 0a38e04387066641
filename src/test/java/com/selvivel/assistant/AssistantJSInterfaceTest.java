/*
 * Drives a WebViewActivity through the object its web view exposes to page scripts. It checks
 * screen orientation, the version and agent strings, the share dialog and navigation. Calls that
 * take effect through the main looper are asserted only after idling it.
 */
package com.selvivel.assistant;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.selvivel.assistant.common.share.ShareDialog;
import com.selvivel.assistant.common.webview.AssistantJSInterface;
import com.selvivel.assistant.common.webview.AssistantWebView;
import com.selvivel.assistant.common.webview.WebViewActivity;
import com.selvivel.assistant.common.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AssistantJSInterfaceTest {

    @Test
    public void pageScriptsDriveTheScreenThroughAssistantJS() {
        // The served maxVersionCode equals the version code 1 that getVersionCode reports below.
        TestGateway.start("{'version':{'maxVersionCode':1}}");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        AssistantWebView w = ((WebViewFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main_webview)).getWebView();
        ShadowWebView web = shadowOf(w);
        // Page scripts reach the interface under the name AssistantJS, so the test fetches it from
        // the shadow by that same name.
        AssistantJSInterface js = (AssistantJSInterface) web.getJavascriptInterface("AssistantJS");
        js.setScreenLandScape();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        js.setScreenLandPortrait();
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals("1", js.getVersionCode());
        assertEquals("1.0", js.getVersionName());
        assertTrue(js.getUserAgent().startsWith("aoqi_Android_"));

        js.setShare("title", "content", TestGateway.BASE, null);
        js.share();
        String page = TestGateway.BASE + "page.html", link = TestGateway.BASE + "link.html";
        js.loadUrl(page);
        js.reload();
        // The dialog and load assertions come after this idle, so calls the interface posts to the
        // main looper have run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals(1, web.getReloadInvocations());

        // Simulates the page following a link; the client loads it at once, so the link is the
        // last loaded URL before goback has run.
        web.getWebViewClient().shouldOverrideUrlLoading(w, link);
        js.goback();
        assertEquals(link, web.getLastLoadedUrl());
        // goback takes effect only after idling, and the web view then returns to the page loaded
        // before the link.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, web.getLastLoadedUrl());
    }
}

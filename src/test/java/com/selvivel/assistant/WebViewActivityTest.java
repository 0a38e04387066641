/*
 * Robolectric tests of the web view screen. Each test starts the test gateway, builds
 * WebViewActivity with setup() so it is created, started and resumed, then takes its fragment and
 * AssistantWebView and drives them through the shadow's WebViewClient, the chrome client, and the
 * activity's views and menu. Page checks read the last URL the web view shadow recorded. Timed
 * behavior is stepped by idling the main looper for a set number of milliseconds.
 */
package com.selvivel.assistant;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selvivel.assistant.common.webview.AssistantWebView;
import com.selvivel.assistant.common.webview.WebViewActivity;
import com.selvivel.assistant.common.webview.WebViewFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /**
     * Both pages sit under the gateway's base URL; HOME is what the screen loads when the intent
     * carries a null URL, as the first test checks.
     */
    static final String HOME = TestGateway.BASE + "home.html", PAGE = TestGateway.BASE + "page.html";
    /**
     * Set anew by every open call, so after a second open they refer only to the newest activity.
     */
    WebViewActivity a;
    WebViewFragment f;
    AssistantWebView w;

    void open(String url) {
        // Started before the activity is built so it can serve requests made during setup();
        // maxVersionCode 1 is the value UpdateTest uses for the no-newer-version case.
        TestGateway.start("{'version':{'maxVersionCode':1}}");
        a = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.getIntent(RuntimeEnvironment.getApplication(), url, 1)).setup().get();
        // The fragment is looked up by its container id, so if the layout stops holding it under
        // this id, f is null and the next line throws.
        f = (WebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_main_webview);
        w = f.getWebView();
    }

    String page() {
        // The shadow keeps the last URL handed to the web view to load, which makes this a check
        // of requested loads, not rendered pages.
        return shadowOf(w).getLastLoadedUrl();
    }

    void follow(String url) {
        // Calls the installed WebViewClient directly, as a page link would; what the client does
        // with the URL (load in place or start another app) is what the tests assert.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    static void idle(long ms) {
        // The main looper does not run delayed posts by itself here, so the exit window, bar
        // animations and timed starts only happen when time is advanced through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loadsHomeOrIntentPageWithProgressBackRefreshAndExit() {
        open(PAGE);
        assertEquals(PAGE, page());
        // A second open with a null URL shows the fallback to HOME, after the first open proved an
        // explicit URL is loaded as is.
        open(null);
        assertEquals(HOME, page());
        ProgressBar bar = a.findViewById(R.id.progressbar_webview);
        // Progress below 100 shows the bar with that value; 100 sets it to GONE.
        w.getAssistantWebChromeClient().onProgressChanged(w, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());
        w.getAssistantWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // An ordinary link loads in the same web view and adds a history entry, which the backward
        // button then returns from.
        follow(PAGE);
        assertEquals(PAGE, page());
        a.findViewById(R.id.layout_webview_backward).performClick();
        assertEquals(HOME, page());
        a.findViewById(R.id.layout_webview_refresh).performClick();
        // Refresh reloads instead of loading the URL again, so the reload counter is checked
        // rather than page().
        assertEquals(1, shadowOf(w).getReloadInvocations());
        shadowOf(a).clickMenuItem(R.id.menu_exit);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backKeyLeavesVideoThenGoesBackThenAsksTwiceWithin2sToExit() {
        open(null);
        follow(PAGE);
        boolean[] hidden = {false};
        // Going full screen detaches the web view from its parent; the callback sets hidden[0]
        // when the activity hides the custom view.
        w.getAssistantWebChromeClient().onShowCustomView(new View(a), () -> hidden[0] = true);
        assertNull(w.getParent());
        // The first back press only leaves the custom view and re-attaches the web view; the page
        // stays PAGE.
        a.onBackPressed();
        assertTrue(hidden[0]);
        assertNotNull(w.getParent());
        assertEquals(PAGE, page());
        a.onBackPressed();
        assertEquals(HOME, page());
        // At the start of history a back press shows the press-again toast instead of finishing.
        a.onBackPressed();
        assertEquals("再按一次退出网页助手", ShadowToast.getTextOfLatestToast());
        // After 2000 ms the window has passed, so the next press counts as a first press again and
        // only shows the toast; the press right after it, inside the window, finishes.
        idle(2000);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void controllerBarHidesOnScrollDownPast20pxAndShowsOnScrollUpExceptSoonAfterALoad() {
        open(null);
        // Focus lets the activity measure the bar; its bottom edge is then 40 while shown and 0
        // while hidden, which the asserts read.
        a.onWindowFocusChanged(true);
        View bar = a.findViewById(R.id.layout_webview_controller);
        idle(2000);
        // Traced sequence: position 20 keeps the bar shown, 21 hides it, going back to 0 keeps it
        // hidden, and -21 shows it again.
        assertEquals(40, scroll(bar, 20));
        assertEquals(0, scroll(bar, 21));
        assertEquals(0, scroll(bar, 0));
        assertEquals(40, scroll(bar, -21));
        // Sets a known position of 100 before the load; soon after loadUrl the bar stays shown at
        // both 0 and 100, and only after 2000 ms more does moving to 101 hide it.
        w.scrollTo(0, 0);
        w.scrollTo(0, 100);
        f.loadUrl(PAGE);
        assertEquals(40, scroll(bar, 0));
        assertEquals(40, scroll(bar, 100));
        idle(2000);
        assertEquals(0, scroll(bar, 101));
    }

    /**
     * Scrolls, gives 300 ms of main-looper time for any posted hide or show to finish, then
     * returns the bar's bottom edge.
     */
    int scroll(View bar, int y) {
        w.scrollTo(0, y);
        idle(300);
        return bar.getBottom();
    }

    @Test
    public void apkAndDownloadLinksOpenOutsideGeolocationAsksAndPickedFileReturns() {
        open(null);
        String apk = TestGateway.BASE + "aoqi-2.apk";
        // An .apk link is not loaded in the web view: an ACTION_VIEW intent for the same URL is
        // started and the page stays HOME.
        follow(apk);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(apk, view.getDataString());
        assertEquals(HOME, page());
        // The download listener also passes the URL on through an intent instead of downloading in
        // place; the other arguments are left empty.
        shadowOf(w).getDownloadListener().onDownloadStart(PAGE, "", "", "", 1);
        assertEquals(PAGE, shadowOf(a).getNextStartedActivity().getDataString());

        // Boxed so a prompt that never calls back leaves null and fails the comparison.
        Boolean[] allowed = new Boolean[1];
        // Each button gets a fresh prompt; positive must report allow as true and negative as
        // false, and idle(0) runs tasks already due in case the answer is posted.
        for (int button : new int[] {BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            w.getAssistantWebChromeClient().onGeolocationPermissionsShowPrompt(HOME, (origin, allow, retain) -> allowed[0] = allow);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle(0);
            assertEquals(button == BUTTON_POSITIVE, allowed[0]);
        }

        // got starts as Uri.EMPTY, not null, so the final assertNull proves the canceled chooser
        // really called back with null.
        Uri[] got = {Uri.EMPTY};
        Uri file = Uri.parse("content://files/1");
        Uri[][] picked = {null};
        // Returning true means the screen will answer later; an OK result with a data URI is
        // delivered as a one-element array.
        assertTrue(w.getAssistantWebChromeClient().onShowFileChooser(w, v -> picked[0] = v, null));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, picked[0]);
        // The single-URI chooser path: a canceled result yields null even though the result intent
        // carries data.
        w.getAssistantWebChromeClient().openFileChooser(v -> got[0] = v);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent().setData(file));
        assertNull(got[0]);
    }
}

/*
 * Tests the splash screen. Each test sets the disc cache entry under KEY, starts the test gateway
 * with a splash answer (valid, or the malformed text "{"), builds AoqiWelcomeActivity, then
 * watches its image view, the cache and the next started activity. An image counts as arrived only
 * when the ImageView holds a drawable 80 px wide. The hand-off to WebViewActivity is timed by
 * idling the main looper.
 */
package com.selvivel.assistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.selvivel.assistant.aoqi.AoqiWelcomeActivity;
import com.selvivel.assistant.common.net.NetService;
import com.selvivel.assistant.common.webview.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Disc cache key of the splash data; the tests write and remove it directly to set up each
     * case.
     */
    static final String KEY = "net_cache_welcome_image", PNG = TestGateway.BASE + "welcome.png";
    Activity splash;
    ImageView image;

    void launch(String data) {
        TestGateway.start(data);
        splash = Robolectric.buildActivity(AoqiWelcomeActivity.class).setup().get();
        image = splash.findViewById(R.id.iv_welcome_background);
    }

    void awaitGatewayImage() {
        // Polls until the condition holds; a drawable of any other intrinsic width does not count
        // as the gateway image.
        TestGateway.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 80);
    }

    String started() {
        // Takes the next intent off the shadow's queue, so each call consumes one start and null
        // means nothing new was started.
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsAndCachesGatewayImageThenOpensMainScreenAfter2500ms() {
        // Cleared first so the image can only come from the gateway answer, not from a cache left
        // by another run.
        NetService.getDiscCacher().remove(KEY);
        launch("{'shanping':{'shanpingUrl':'" + PNG + "'}}");
        // Until the image arrives, the background is the bundled welcome drawable.
        assertEquals(com.selvivel.assistant.aoqi.R.drawable.welcome, shadowOf(image.getBackground()).getCreatedFromResId());
        awaitGatewayImage();
        assertTrue(NetService.getDiscCacher().get(KEY).contains(PNG));
        // Nothing is started at 2400 ms; at 2500 ms the main screen starts and the splash
        // finishes.
        idle(2400);
        assertNull(started());
        idle(100);
        assertEquals(WebViewActivity.class.getName(), started());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOpensMainScreenOnceAndGatewayFailureKeepsLastImageButDropsCache() {
        // Seeds the cache with the image URL, then gives the gateway the malformed answer "{".
        NetService.getDiscCacher().put(KEY, "{\"shanpingUrl\":\"" + PNG + "\"}");
        launch("{");
        // The image still appears, so it is taken from the cached URL; the failed request then
        // removes the cache entry.
        awaitGatewayImage();
        TestGateway.await(() -> NetService.getDiscCacher().get(KEY) == null);
        // A tap starts the main screen at once; idling 2500 ms afterwards starts nothing, so the
        // timed start does not fire a second time.
        image.performClick();
        assertEquals(WebViewActivity.class.getName(), started());
        assertTrue(splash.isFinishing());
        idle(2500);
        assertNull(started());
    }
}

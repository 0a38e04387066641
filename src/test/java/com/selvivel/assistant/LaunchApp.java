/*
 * Follows the launch chain step by step. The splash class comes from the package manager's launch
 * intent, the test waits for the downloaded background image, then advances the clock past the
 * splash delay. The intent the splash started is handed to a WebViewActivity, whose loaded page
 * and controller bar labels are printed.
 */
package com.selvivel.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.selvivel.assistant.common.webview.AssistantWebView;
import com.selvivel.assistant.common.webview.WebViewActivity;
import com.selvivel.assistant.common.webview.WebViewFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric as a user would: the manifest's launcher activity under Core, the
 * gateway stand-in serving it, and prints what the splash screen and then the main screen show.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Serves the shipped answers unchanged, so the run shows the app against its default data.
        TestGateway.start(null);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selvivel.assistant.aoqi");
        // The class is read from the launch intent rather than named, so the test follows whatever
        // the manifest declares as its launcher.
        Class<? extends Activity> splashClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        ImageView image = splash.findViewById(R.id.iv_welcome_background);
        // The image arrives in the background; intrinsic width 80 tells the downloaded welcome.png
        // apart from any drawable set earlier.
        TestGateway.await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 80);
        System.out.println("Splash screen " + splashClass.getSimpleName() + ": background " + image.getBackground()
                + ", image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()
                + " from " + TestGateway.BASE + "welcome.png");
        // Advancing the main looper 2500 ms fires the splash's delayed start of the next screen,
        // which getNextStartedActivity then returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from the recorded intent passes its extras along, as a real start would.
        WebViewActivity main = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        System.out.println("Main screen " + main.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + ")");
        AssistantWebView webView = ((WebViewFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_main_webview)).getWebView();
        System.out.println("  page: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("  controller bar: " + words(main.findViewById(R.id.layout_webview_backward))
                + " | " + words(main.findViewById(R.id.layout_webview_refresh)));
    }

    /**
     * Reads a bar item's label as the text of its first child; the casts throw ClassCastException
     * unless the view is a ViewGroup whose first child is a TextView.
     */
    private static String words(View view) {
        return ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString();
    }
}

/*
 * Checks message polling end to end: app start, alarm, MessageService, notifications, and
 * scheduling of the next poll. Each test first waits for the poll its fresh application sends at
 * start, then rewrites the served data. The stored window begin time under K and the alarm
 * manager's queue are the shared state the helpers watch.
 */
package com.selvivel.assistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.MetaDataUtil;
import com.selvivel.assistant.common.msg.MessageManager;
import com.selvivel.assistant.common.msg.MessageService;
import com.selvivel.assistant.common.webview.WebViewActivity;
import java.util.TimeZone;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Preference key of the poll window's begin time; a successful poll moves it forward and a
     * failed one leaves it.
     */
    static final String K = "queryMessageBeginTime";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences p = Core.getSharePreferences();
    final NotificationManager n = (NotificationManager) app.getSystemService("notification");
    final ShadowNotificationManager nm = shadowOf(n);
    final ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService("alarm"));

    /** Lets the poll that each test's app sends at start, before the test runs, succeed. */
    @BeforeClass
    public static void serveNoMessages() {
        TestGateway.start("{}");
    }

    @After
    public void restore() {
        // Tests shift the default time zone to set the local hour; null restores the JVM's own
        // zone for the tests that follow.
        TimeZone.setDefault(null);
        serveNoMessages();
    }

    /** Waits for the poll the app start sent, then serves the given messages. */
    void startedWith(long... idAndTime) {
        // Both the stored begin time and a scheduled alarm mark the start-up poll as finished, so
        // its answer can't mix with the data written next.
        TestGateway.await(() -> p.contains(K) && am.peekNextScheduledAlarm() != null);
        // Clears anything posted so far, so later lookups see only this test's notifications.
        n.cancelAll();
        String json = "{'messages':[";
        // Arguments come as id and publishTime pairs; an odd count throws
        // ArrayIndexOutOfBoundsException, and none gives an empty list.
        for (int i = 0; i < idAndTime.length; i += 2) {
            json += (i > 0 ? "," : "") + "{'id':" + idAndTime[i] + ",'title':'T','desc':'D','url':'"
                    + TestGateway.BASE + "home.html','publishTime':" + idAndTime[i + 1] + "}";
        }
        TestGateway.start(json + "]}");
    }

    /** Polls once and waits for the next poll's alarm. */
    void poll() {
        // getNextScheduledAlarm removes each alarm it returns, so the queue empties and the wait
        // below can only see the alarm this poll schedules.
        while (am.getNextScheduledAlarm() != null) {
        }
        MessageManager.queryNewMessages();
        TestGateway.await(() -> am.peekNextScheduledAlarm() != null);
    }

    @Test
    public void appStartSetsUpLoaderMetaDataPreferencesAndPolling() {
        startedWith();
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("http://localhost:38473/home.html", MetaDataUtil.getString("HomePage"));
        p.edit().putString("x", "y").commit();
        assertEquals("y", app.getSharedPreferences("aoqi", 0).getString("x", null));
        assertNotNull(am.peekNextScheduledAlarm());
    }

    @Test
    public void alarmStartsServiceThatNotifiesMessagesOfTheWindow() {
        long now = System.currentTimeMillis();
        // Message 7 was published 1 minute ago and 8 was published 3 minutes ago; a begin time 2
        // minutes ago puts only 7 inside the window.
        startedWith(7, now - 60000, 8, now - 180000);
        p.edit().putLong(K, now - 120000).commit();
        // The alarm's broadcast only records a start of MessageService, so the test builds the
        // service and runs its start command itself.
        am.fireAlarm(am.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, service).startCommand(0, 1);
        // The poll has finished once the begin time has moved up to at least the test's start.
        TestGateway.await(() -> p.getLong(K, 0) >= now);
        assertNull(nm.getNotification(8));
        // Notification ids are message ids; tapping 7 opens WebViewActivity with the message url
        // in the loadUrl extra.
        Intent tap = shadowOf(nm.getNotification(7).contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(TestGateway.BASE + "home.html", tap.getStringExtra("loadUrl"));
    }

    @Test
    public void firstWindowStartsAtLocalMidnight() {
        long hour = System.currentTimeMillis() / 3600000;
        // hour counts whole UTC hours since the epoch; an offset of 12 - hour % 24 makes the local
        // time noon, e.g. UTC 05:xx with GMT+7 gives 12:xx.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour % 24)));
        // Twelve hours before the start of this local noon hour is local midnight.
        long midnight = (hour - 12) * 3600000;
        startedWith(3, midnight - 1, 4, midnight);
        // With no stored begin time the window starts at local midnight inclusive: 3, one ms
        // earlier, is skipped and 4, at midnight, is notified.
        p.edit().remove(K).commit();
        poll();
        assertNull(nm.getNotification(3));
        assertNotNull(nm.getNotification(4));
    }

    @Test
    public void nextPollIsScheduledByTimeOfDayAndFailedWindowIsAskedAgain() {
        startedWith();
        // A truncated JSON answer makes every poll below fail.
        TestGateway.start("{");
        long begin = p.getLong(K, 0);
        long hour = System.currentTimeMillis() / 3600000;
        // local hour, hours to the next poll
        for (long[] c : new long[][] {{9, 1}, {10, 1}, {20, 1}, {21, 13}}) {
            // As in the midnight test, this offset makes the local hour c[0]; the alarm must fall
            // on the top of the hour c[1] hours on, so a poll at 21:xx waits until 10:00.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", c[0] - hour % 24)));
            poll();
            assertEquals((hour + c[1]) * 3600000, am.peekNextScheduledAlarm().triggerAtTime);
        }
        // Failed polls leave the begin time alone, so the next successful poll asks again for the
        // same window.
        assertEquals(begin, p.getLong(K, 0));
    }
}

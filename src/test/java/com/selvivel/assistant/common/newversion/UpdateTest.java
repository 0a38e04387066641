/*
 * Tests the new-version check run when WebViewActivity starts. resume starts the test gateway with
 * a version answer (code, forced flag, two news lines and an APK URL under the gateway base) and
 * builds the activity; dialogAfter polls until a dialog newer than a given one shows. Steps share
 * the checkNewVersion preference, which the tests see go false once a check has run and true again
 * when the alarm aimed at ClearNewVersionSharedReceiver fires. They also share notification id 102
 * and DownloadHelper.isDownloading.
 */
package com.selvivel.assistant.common.newversion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.selvivel.assistant.R;
import com.selvivel.assistant.TestGateway;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.notify.Notify;
import com.selvivel.assistant.common.webview.WebViewActivity;
import java.io.File;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Preference key gating the check: true lets one run, false skips it.
     */
    static final String K = "checkNewVersion";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences p = Core.getSharePreferences();
    /**
     * "notification" and "alarm" are the values of Context.NOTIFICATION_SERVICE and
     * Context.ALARM_SERVICE.
     */
    final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService("notification"));
    final ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService("alarm"));

    /**
     * apk is appended to the gateway base, so "" gives the base itself; "none.apk" is used where
     * the download must fail.
     */
    static Activity resume(int code, boolean force, String apk) {
        TestGateway.start("{'version':{'maxVersionCode':" + code + ",'forceUpdate':" + force
                + ",'news':['a','b'],'apkUrl':'" + TestGateway.BASE + apk + "'}}");
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    /**
     * Pass the dialog seen before (or null) so one from an earlier round is not mistaken for the
     * new one.
     */
    static Dialog dialogAfter(Dialog old) {
        TestGateway.await(() -> ShadowDialog.getLatestDialog() != old);
        return ShadowDialog.getLatestDialog();
    }

    ScheduledAlarm resetAlarm() {
        // Matches the alarm whose PendingIntent wraps an intent filter-equal to the receiver's
        // intent (action, data, type, class and categories, with extras ignored); returns null
        // when none is scheduled.
        return am.getScheduledAlarms().stream().filter(a -> ClearNewVersionSharedReceiver.getIntent(app)
                .filterEquals(shadowOf(a.operation).getSavedIntent())).findFirst().orElse(null);
    }

    @Test
    public void newerVersionShowsNewsOnceUntilMidnightAlarm() {
        resume(2, false, "aoqi-2.apk");
        TextView news = dialogAfter(null).findViewById(R.id.tv_newversion_content);
        // The news lines are joined with a newline in the dialog text.
        assertEquals("a\nb", news.getText().toString());
        // The flag is already off, so another start today would not check again.
        assertFalse(p.getBoolean(K, true));
        Calendar c = Calendar.getInstance();
        // Start of tomorrow: date + 1 at 00:00:00, with Calendar rolling month ends over (day 31 +
        // 1 becomes the 1st of the next month). Whole seconds are compared because c keeps the
        // current milliseconds.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 1, 0, 0, 0);
        ScheduledAlarm reset = resetAlarm();
        assertEquals(c.getTimeInMillis() / 1000, reset.triggerAtTime / 1000);
        am.fireAlarm(reset);
        // Firing only sends the broadcast; idling lets the receiver run and set the flag back to
        // true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.getBoolean(K, false));
    }

    @Test
    public void updateNowDownloadsOneAtATimeWithProgressAndDeletesForeignApk() throws Exception {
        resume(2, false, "aoqi-2.apk");
        dialogAfter(null).findViewById(R.id.tv_updatenow).performClick();
        // Asked while the aoqi-2.apk download from the dialog is running; no other.apk.tmp
        // appears, so only one download runs at a time.
        DownloadHelper.downLoadNewApk(TestGateway.BASE + "other.apk");
        File dir = new File(Environment.getExternalStorageDirectory(), Const.APP_NAME + "/downloads");
        assertFalse(new File(dir, "other.apk.tmp").exists());
        Notification progress = null;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 10 s of real time. The download runs off the main thread while its
        // notifications go through the main looper, so tasks are run one at a time and the first
        // progress notification under 102 is caught before it is removed.
        for (long end = System.currentTimeMillis() + 10000; DownloadHelper.isDownloading; ) {
            assertTrue(System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(5); else looper.runOneTask();
            if (progress == null) progress = nm.getNotification(102);
        }
        assertEquals(R.layout.notify_progress, progress.contentView.getLayoutId());
        assertNull(nm.getNotification(102));
        // Neither the file nor its .tmp is left and no activity is started, so the finished file
        // is deleted instead of being opened.
        assertFalse(new File(dir, "aoqi-2.apk").exists() || new File(dir, "aoqi-2.apk.tmp").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateClosesScreenOnEitherButtonOrBackAndFailedDownloadNotifies() {
        Dialog d = null;
        // Round 0 taps later, round 1 taps update now, round 2 presses back; with forceUpdate each
        // one finishes the activity.
        for (int way = 0; way < 3; way++) {
            Activity a = resume(2, true, "none.apk");
            d = dialogAfter(d);
            if (way == 2) d.onBackPressed();
            else d.findViewById(way == 0 ? R.id.tv_updatelater : R.id.tv_updatenow).performClick();
            assertTrue(a.isFinishing());
        }
        // After the forced rounds the flag is not left false.
        assertTrue(p.getBoolean(K, true));
        TestGateway.await(() -> !DownloadHelper.isDownloading);
        // Round 1 started a download of none.apk; once it ends, notification 102 carries the
        // failure text.
        assertTrue(nm.getNotification(102).extras.getString(Notification.EXTRA_TEXT).contains("更新失败"));
    }

    @Test
    public void noSecondCheckTheSameDayAndNoDialogWithoutNewerVersion() {
        // With the flag false the start skips the check, so no reset alarm is scheduled.
        p.edit().putBoolean(K, false).commit();
        resume(2, false, "");
        assertNull(resetAlarm());
        p.edit().putBoolean(K, true).commit();
        // Flag true, but code 1 is not newer: the check runs and clears the flag, yet no dialog
        // shows.
        resume(1, false, "");
        TestGateway.await(() -> !p.getBoolean(K, true));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void progressNotifiesAtMostOnceASecondExceptTheLast() {
        // Retried until one notification appears; after that a 2% update right away leaves the
        // same object in place, while the 100% update replaces it at once.
        TestGateway.await(() -> {
            Notify.createDownLoadProgressNotify(1, "t", "1%", 100, 1, null);
            return nm.getNotification(102) != null;
        });
        Notification first = nm.getNotification(102);
        Notify.createDownLoadProgressNotify(1, "t", "2%", 100, 2, null);
        assertSame(first, nm.getNotification(102));
        Notify.createDownLoadProgressNotify(1, "t", "100%", 100, 100, null);
        assertNotSame(first, nm.getNotification(102));
    }
}

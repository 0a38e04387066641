/*
 * Checks which sharers ShareDialog offers and what a tap does, with the com.tencent.mm package
 * installed at chosen version codes through the shadow package manager. names joins the grid's
 * sharer names, so one string shows both the set and the order.
 */
package com.selvivel.assistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.base.BaseActivity;
import com.selvivel.assistant.common.share.ShareData;
import com.selvivel.assistant.common.share.ShareDialog;
import com.selvivel.assistant.common.share.core.Sharer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /**
     * Installs a package named com.tencent.mm with the given version code, so the dialog's sharer
     * checks find it.
     */
    static void installWeChat(int version) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.versionCode = version;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    static GridView open(Context c, String link) {
        // Shares content c with the given link and no image.
        Dialog d = ShareDialog.setContent(c, new ShareData("t", "c", link, null));
        d.show();
        return d.findViewById(R.id.share_dialog_gridview);
    }

    static String names(GridView g) {
        String s = "";
        for (int i = 0; i < g.getCount(); i++) s += ((Sharer) g.getItemAtPosition(i)).name + ",";
        return s;
    }

    @Test
    public void tapSharesClosesAndToasts() {
        installWeChat(0x21020002);
        GridView g = open(activity, "http://l/");
        assertEquals("QQ空间,微信好友,QQ,朋友圈,", names(g));
        // Tapping the first sharer shares; on success the dialog closes and a toast is shown.
        g.performItemClick(null, 0, 0);
        assertFalse(ShareDialog.INSTANCE.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsOnlyValidSharers() {
        assertEquals("QQ空间,QQ,", names(open(activity, null)));
        // Version 0x21020001 adds the WeixinSharer entry but not the timeline one; 0x21020002 adds
        // both.
        installWeChat(0x21020001);
        assertEquals("QQ空间,微信好友,QQ,", names(open(activity, null)));
        installWeChat(0x21020002);
        // With the application context instead of an activity, only the Weixin and timeline
        // sharers remain.
        assertEquals("微信好友,朋友圈,", names(open(RuntimeEnvironment.getApplication(), null)));
    }

    @Test
    public void failureToastsAndStatisticsEventsFireOnce() {
        // Item 1 is QQSharer here, which fails without an image (as SharersTest shows), so the
        // failure toast appears and the success flag is still unset.
        open(activity, null).performItemClick(null, 1, 1);
        assertEquals("分享失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(Core.getSharePreferences().getBoolean("shareSucess", true));
        open(activity, null).performItemClick(null, 0, 0);
        open(activity, null).performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Both flags read true when absent and end false; the log below holds each event once,
        // despite three clicks and two successes.
        assertFalse(Core.getSharePreferences().getBoolean("shareClick", true) || Core.getSharePreferences().getBoolean("shareSucess", true));
        String events = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("StatService")) events += l.msg + ";";
        assertEquals("shareClick: 分享点击;shareSucess: 分享成功;", events);
    }
}

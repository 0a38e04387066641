/*
 * Drives each sharer with a recording shareable and checks the callback it gets. Covered are
 * answers round-tripped through WXEntryActivity, failures of invalid or unauthorized sharers,
 * QQSharer's parameter checks, and copy and SMS output. Rec logs every success or failure as name,
 * code and detail, so one string records both outcome and order.
 */
package com.selvivel.assistant;

import static com.tencent.mm.sdk.openapi.WXAPIFactory.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import com.selvivel.assistant.aoqi.wxapi.WXEntryActivity;
import com.selvivel.assistant.common.base.BaseActivity;
import com.selvivel.assistant.common.share.NetImageShareable;
import com.selvivel.assistant.common.share.copy.CopySharer;
import com.selvivel.assistant.common.share.core.ShareResult;
import com.selvivel.assistant.common.share.core.Sharer;
import com.selvivel.assistant.common.share.qqconnect.*;
import com.selvivel.assistant.common.share.sms.SmsSharer;
import com.selvivel.assistant.common.share.weixin.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharersTest {
    final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    static class Rec extends NetImageShareable {
        String log = "";
        Rec(String image, String link) {
            super("c", image);
            setLink(link);
        }
        public void onShareSuccess(Sharer s) { log += s.name + " ok;"; }
        public void onShareFailure(Sharer s, ShareResult r) { log += s.name + " " + r.code + " " + r.detail + ";"; }
    }

    Rec share(Sharer s, String image, String link) {
        Rec r = new Rec(image, link);
        s.share(r);
        return r;
    }

    /**
     * Shares with a link, reads the intent sent to the app package, and answers it by starting
     * WXEntryActivity with the same transaction id, error code err and text e.
     */
    String answerWeChat(Sharer s, String image, int err) {
        Rec r = share(s, image, "http://l/");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WECHAT_PACKAGE, sent.getPackage());
        Intent answer = new Intent(activity, WXEntryActivity.class)
                .putExtra(EXTRA_TRANSACTION, sent.getStringExtra(EXTRA_TRANSACTION))
                .putExtra(EXTRA_ERR_CODE, err).putExtra(EXTRA_ERR_STR, "e");
        // The entry activity finishes itself once it has handled the answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        // Delivering the same answer again adds nothing to the log, so each transaction's answer
        // is relayed once.
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        return r.log;
    }

    @Test
    public void weChatShareRelaysAnswerOnce() {
        ShareDialogTest.installWeChat(0x21020002);
        assertEquals("微信好友 ok;", answerWeChat(new WeixinSharer(activity), null, 0));
        // Error -2 with text e becomes failure code -5 with detail -2:e; the timeline share
        // carries a real local image file.
        assertEquals("朋友圈 -5 -2:e;", answerWeChat(new TimelineSharer(activity), new java.io.File("stubs/gateway/welcome.png").getAbsolutePath(), -2));
    }

    @Test
    public void shareFailsWhenInvalidOrNotAuthorised() {
        Context app = RuntimeEnvironment.getApplication();
        // With the application context these sharers are invalid and fail with code -1.
        assertEquals("QQ空间 -1 the sharer is invalid;", share(new QZoneSharer(app), null, null).log);
        assertEquals("微信好友 -1 the sharer is invalid;", share(new WeixinSharer(app), null, null).log);
        Sharer s = new Sharer(activity, "s", null) {
            public boolean isAuthorized() { return false; }
            protected void onShare(com.selvivel.assistant.common.share.core.IShareable x) {}
        };
        Rec r = new Rec(null, null);
        // With false the unauthorized sharer fails with -2; the one-argument call fails with -3
        // instead.
        s.share(r, false);
        s.share(r);
        assertEquals("s -2 unauthorize fail;s -3 authorize fail;", r.log);
    }

    @Test
    public void qqSharersFollowTheirParams() {
        QQSharer qq = new QQSharer(activity);
        assertEquals("QQ ok;", share(qq, "http://i/a.png", "http://l/").log);
        assertEquals("QQ ok;", share(qq, "/a.png", null).log);
        // A remote image without a link is refused with -5; the two shares above show that a link
        // or a local image is accepted.
        assertEquals("QQ -5 纯图片分享仅支持本地图片;", share(qq, "http://i/a.png", null).log);
        // No image at all fails too, with a detail naming imageLocalUrl, while QZoneSharer accepts
        // a share with neither image nor link.
        assertEquals("QQ -5 qqshare.imageLocalUrl is required;", share(qq, null, null).log);
        assertEquals("QQ空间 ok;", share(new QZoneSharer(activity), null, null).log);
        TencentWeiboSharer weibo = new TencentWeiboSharer(activity);
        assertFalse(weibo.isAuthorized());
        // A successful share leaves TencentWeiboSharer authorized.
        assertEquals("腾讯微博 ok;", share(weibo, null, "http://l/").log);
        assertTrue(weibo.isAuthorized());
    }

    @Test
    public void copyAndSmsCarryContentAndLink() {
        share(new CopySharer(activity), null, "http://l/");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Content c and the link are joined with no separator.
        assertEquals("chttp://l/", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("短信 ok;", share(new SmsSharer(activity), null, "http://l/").log);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // SMS uses SENDTO to smsto: with the same joined body.
        assertEquals(Intent.ACTION_SENDTO + " smsto: chttp://l/",
                sms.getAction() + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
    }
}

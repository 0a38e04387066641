/*
 * Covers the shared helpers: image URL sizing, bitmap saving and file IO on mounted external
 * storage, the user agent built from device fields, manifest metadata, the custom config
 * factories, and dp and sp conversion at hdpi. Static state changed by a test is reset so later
 * tests see the app's defaults.
 */
package com.selvivel.assistant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import com.selvivel.assistant.aoqi.share.AoqiWeiXinShareUtil;
import com.selvivel.assistant.common.*;
import com.selvivel.assistant.common.image.ImageUtil;
import com.selvivel.assistant.common.net.UserAgentManager;
import com.selvivel.assistant.common.share.IoUtils;
import com.selvivel.assistant.common.share.weixin.WeiXinShareUtil;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sizedImageUrls() {
        String up = "http://a.100bt.com/upload/x.jpg";
        String small = "http://img0.100bt.com/dynamic/qq/getImg?size=small&src=" + up;
        // An upload URL on the image host is wrapped in the dynamic image service with a size
        // parameter; the middle and tiny variants only change that parameter, even on an already
        // wrapped URL.
        assertEquals(small, ImageUtil.getSmallImageUrl(up));
        assertEquals(small.replace("=small", "=middle"), ImageUtil.getMiddleImageUrl(small));
        assertEquals(small.replace("=small", "=tiny"), ImageUtil.getTinyImageUrl(up));
        // Other hosts whose paths hold /upload/ are wrapped too, URLs without it pass through, and
        // null stays null.
        assertTrue(ImageUtil.getSmallImageUrl("http://a0bi.com/upload/y").startsWith("http://img0"));
        assertEquals("http://x/a.jpg", ImageUtil.getSmallImageUrl("http://x/a.jpg"));
        assertNull(ImageUtil.getSmallImageUrl(null));
        // getSourceImageUrl strips the _small suffix before the extension.
        assertEquals("http://x/a.jpg", ImageUtil.getSourceImageUrl("http://x/a_small.jpg"));
    }

    @Test
    public void saveCacheReadAndWriteFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap b = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        // saveBitmap writes into the app's directory under the external cache, shows a toast and
        // asks the media scanner to index the file.
        assertTrue(IoUtils.saveBitmap(app, b, "s.jpg"));
        File saved = new File(IoUtils.getQuanQuanDirPath(), "s.jpg");
        assertTrue(saved.getParent().endsWith("/external-cache/网页助手"));
        assertEquals(6, BitmapFactory.decodeFile(saved.getPath()).getHeight());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE + Uri.fromFile(saved), scan.getAction() + scan.getData());
        // cacheBitmap creates missing subdirectories; the counts below show it neither toasts nor
        // broadcasts.
        assertTrue(IoUtils.cacheBitmap(app, b, "d/c.jpg", ""));
        assertTrue(new File(saved.getParent(), "d/c.jpg").exists());
        // Saving to d fails because d is now a directory, and this failure adds no toast or
        // broadcast either.
        assertFalse(IoUtils.saveBitmap(app, b, "d"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        File f = new File(app.getFilesDir(), "t");
        // 1500 repeats give 3000 characters, each several bytes in UTF-8, so the round trip covers
        // multibyte text.
        String text = "文字".repeat(1500);
        IoUtils.writeFileSdcardFile(f, text);
        assertEquals(text, IoUtils.readFileSdcardFile(f));
        // An empty file reads back as null from both the text reader and the byte reader.
        IoUtils.writeBytesToFile(new byte[0], f);
        assertNull(IoUtils.readFileSdcardFile(f));
        assertNull(IoUtils.readBytesFromFile(f));
    }

    @Test
    public void userAgentMetaDataAndFactories() {
        // The empty manufacturer shows as NULL, and the underscores in model and ANDROID_ID become
        // hyphens, since underscore separates the fields.
        ShadowBuild.setManufacturer("");
        ShadowBuild.setModel("a_b");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id_1");
        // The agent is cached in a static field; clearing it before and after makes it rebuild
        // from these values and keeps them out of other tests.
        ReflectionHelpers.setStaticField(UserAgentManager.class, "userAgent", null);
        try {
            // Fields in order: release 15, version code 1, version name 1.0, local, manufacturer,
            // model and device id.
            assertEquals("aoqi_Android_15_1_1.0_local_NULL_a-b_id-1", UserAgentManager.getUserAgent());
        } finally {
            ReflectionHelpers.setStaticField(UserAgentManager.class, "userAgent", null);
        }
        assertEquals("网页助手", MetaDataUtil.getString("AppName"));
        // The manifest's port is returned, not the default 80.
        assertEquals(38473, MetaDataUtil.getInt("UserAgentPort", 80));
        assertEquals(com.selvivel.assistant.aoqi.R.drawable.ic_launcher,
                CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId());
        assertTrue(WeiXinShareUtil.WeiXinShareUtilFactory.getWeiXinShareUtil() instanceof AoqiWeiXinShareUtil);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dimensionsTruncateAtDensity() {
        // hdpi density is 1.5, so 3 dp gives 4.5, truncated to 4, and 1 dp gives 1.5, truncated to
        // 1.
        assertEquals(4, DimenHelper.dp2Px(3));
        assertEquals(4, DimenHelper.sp2px(3));
        assertEquals(4, com.selvivel.assistant.common.share.DimenHelper.dp2Px(3));
        assertEquals(1, com.selvivel.assistant.common.share.DimenHelper.dp2Px(1, app));
        // The default screen is 480 pixels wide at hdpi.
        assertEquals(480, DisplayUtil.getScreenSize().widthPixels);
    }
}

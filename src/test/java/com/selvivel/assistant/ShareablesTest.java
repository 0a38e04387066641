/*
 * Checks where shareables get their image files: remote images are downloaded into share_tmp,
 * local paths are kept, bitmaps are written to files, and URIs are resolved through the content
 * resolver.
 */
package com.selvivel.assistant;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import com.selvivel.assistant.common.share.CommonShareable;
import com.selvivel.assistant.common.share.ImageShareable;
import com.selvivel.assistant.common.share.IoUtils;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareablesTest {
    {
        // Runs before each test, since JUnit makes a new instance per test; the shareables write
        // to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void remoteImageIsCachedAsFile() {
        TestGateway.start(null);
        CommonShareable s = new CommonShareable("c", TestGateway.BASE + "welcome.png");
        // The download runs in the background, and the image paths stay null until it finishes.
        TestGateway.await(() -> s.getImagePaths() != null);
        String path = s.getImagePaths().get(0);
        assertTrue(path.startsWith(IoUtils.getQuanQuanDirPath() + "/share_tmp/"));
        assertEquals(120, BitmapFactory.decodeFile(path).getHeight());
    }

    @Test
    public void localPathIsKeptAndOnlyLatestBitmapStays() {
        // A path starting with / is used as it is.
        assertEquals(asList("/p.png"), new CommonShareable("c", "/p.png").getImagePaths());
        Bitmap b = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        String first = new CommonShareable("c", b).getImagePaths().get(0);
        // Advancing the clock 1 ms before the second bitmap makes its path differ from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        String path = new CommonShareable("c", b).getImagePaths().get(0);
        assertNotEquals(first, path);
        // Writing the new bitmap file removed the earlier one, leaving it alone in its directory.
        assertEquals(asList(new File(path)), asList(new File(path).getParentFile().listFiles()));
        assertEquals(6, BitmapFactory.decodeFile(path).getHeight());
    }

    @Test
    public void imageShareableResolvesUris() {
        Context c = RuntimeEnvironment.getApplication();
        Uri media = Uri.parse("content://p/1");
        // Only the first content URI gets a cursor, which yields /m/1.jpg; the other has none, so
        // its path is null, while a file: URI gives its path directly.
        shadowOf(c.getContentResolver()).setCursor(media, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public String getString(int i) { return "/m/1.jpg"; }
            public void close() {}
        });
        assertEquals(asList("/f/2.jpg", "/m/1.jpg", null), new ImageShareable(c,
                Uri.parse("file:///f/2.jpg"), media, Uri.parse("content://x/3")).getImagePaths());
    }
}

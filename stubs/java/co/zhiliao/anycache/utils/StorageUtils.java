/*
 * Stand-in for the anycache library's storage helper: the app's own cache folder.
 */
package co.zhiliao.anycache.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getIndividualCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "anycache");
        dir.mkdirs();
        return dir;
    }
}

/*
 * Reads the default display's metrics on first call and caches them for every later caller.
 */
package com.selvivel.assistant.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    private static DisplayMetrics displayMetrics;

    public static DisplayMetrics getScreenSize() {
        // The cache is never refreshed, so a later rotation or display change is not reflected.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) Core.getInstance().getSystemService(
                    Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        }
        return displayMetrics;
    }
}

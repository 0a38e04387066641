/*
 * Converts dp values to whole pixels with TypedValue.applyDimension, using the application's
 * display metrics, or default metrics when no application instance exists. The cast truncates, so
 * 50 dp at density 1.33 gives 66.5 and then 66.
 */
package com.selvivel.assistant.common.share;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.selvivel.assistant.common.Core;

public class DimenHelper {
	
	public static int dp2Px(int dp) {
		int px = 0;
		if (null == Core.getInstance()) {// no application instance: fall back to default metrics
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		} else {
			px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Core.getInstance().getResources().getDisplayMetrics());
		}
		
		return px;
	}
	
	public static int dp2Px(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
}

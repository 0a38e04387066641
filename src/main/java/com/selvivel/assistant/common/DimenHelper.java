/*
 * Converts dp and sp values to whole pixels with TypedValue.applyDimension. It uses the given
 * context's display metrics, otherwise the Application's, otherwise default metrics.
 */
package com.selvivel.assistant.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenHelper {

	public static int dp2Px(int dp) {
		return dp2Px(dp, null);
	}

	public static int dp2Px(int dp, Context context) {
		return convert(TypedValue.COMPLEX_UNIT_DIP, dp, context);
	}

	public static int sp2px(int sp) {
		return sp2px(sp, null);
	}

	public static int sp2px(int sp, Context context) {
		return convert(TypedValue.COMPLEX_UNIT_SP, sp, context);
	}

	private static int convert(int typeDimension, int value, Context context) {
		// The cast truncates toward zero: 3 dp at density 1.5 gives 4.5, which is returned as 4.
		return (int) TypedValue.applyDimension(typeDimension, value,
				getDisplayMetrics(context));
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		if (context == null) {
			context = Core.getInstance();
		}
		DisplayMetrics displayMetrics;
		if (context == null) {
			// Reached when Core has not been created yet; setToDefaults supplies the default
			// density.
			displayMetrics = new DisplayMetrics();
			displayMetrics.setToDefaults();
		} else {
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		return displayMetrics;
	}
}

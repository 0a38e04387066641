package com.selvivel.assistant.common.share;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapLoader {

	/**
	 * Loads a local file or an http image, scaled down to fit width x height; null when it can't be
	 * loaded.
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		String uri = path.startsWith("/") ? "file://" + path : path;
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}

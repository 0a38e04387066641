/*
 * Builds a shareable from text plus an optional image, and always ends with the image as a local
 * file path. An http image is fetched asynchronously through ImageLoader and then written into a
 * cache subfolder, a local path is used directly, and a bitmap is written to that subfolder at
 * once. setShareData clears the subfolder before each write, so earlier cached share images are
 * removed.
 */
package com.selvivel.assistant.common.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selvivel.assistant.common.Core;

import java.io.File;
import java.util.Arrays;

public class CommonShareable extends Shareable {

	private static final int MAX_IMAGE_SIZE = 745472;
	private String CACHE_FILE = "share_tmp";
	private static final long serialVersionUID = -855791981860695211L;
	
	/**
	 * Keeps the image argument exactly as passed, which is the URL for a remote image, while the
	 * image paths end up holding the cached copy.
	 */
	public String qqZoneRealSharePath = null;
		
	public CommonShareable(String content) {		
		setContent(content);
	}
	
	public CommonShareable(String content, String imagePath) {
		
		setContent(content);
		if (!TextUtils.isEmpty(imagePath)) {
			
			qqZoneRealSharePath = imagePath;
			if (imagePath.startsWith("http")) {// remote images are downloaded and cached locally first
				ImageLoader.getInstance().loadImage(imagePath, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// Runs only when loading completes, so until then this shareable carries
						// text but no image path.
						setShareData(content, loadedImage);
					}
				});
			} else {
				setImagePaths(Arrays.asList(imagePath));
			}
		}
	}
    
	public CommonShareable(String content, Bitmap bitmap) {
		setShareData(content, bitmap);
	}

	private void setShareData(String content, Bitmap bitmap) {
		File file = null;
		// Null when external storage is not mounted; then no cleanup happens and the cache write
		// below also fails, leaving text only.
		String cacheDir = IoUtils.getQuanQuanDirPath();
		if (cacheDir != null) {
			file = new File(cacheDir + "/" + CACHE_FILE);
			if (file.exists()) {
				File[] files = file.listFiles();
				for (File file2 : files) {
					file2.delete();
				}
			}
		}
		
		if (bitmap != null) {
			String relativePath = CACHE_FILE + "/" + System.currentTimeMillis() + ".png";
			// The empty hint suppresses the toast, whereas a null hint would be replaced by the
			// default success message.
			if (IoUtils.cacheBitmap(Core.getInstance(), bitmap, relativePath, "")) {
				// Set only when the write succeeded, so a failed write leaves any earlier image
				// paths in place.
				setImagePaths(Arrays.asList(IoUtils.getQuanQuanDirPath() + "/" + relativePath));
			}
		}
		
		setContent(content);
	}
    
}

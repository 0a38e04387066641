/*
 * File helpers rooted at an app folder on external storage. initIfNeeded creates that folder
 * lazily and caches it in a static field; if storage is not mounted it shows a toast and leaves
 * the field null, so every later call retries and callers get null or false. The bitmap overloads
 * all lead to the five-argument saveBitmap, which writes JPEG bytes, may toast a hint and may ask
 * the media scanner to index the file. The read and write helpers catch their errors and report
 * failure through null, false or nothing.
 */
package com.selvivel.assistant.common.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Provides I/O operations with files and streams.
 */
public final class IoUtils {

	public static final int DEFAULT_BUFFER_SIZE = 4096;

	private static File appExternalDir;
	/**
	 * Name of the folder created directly under the external storage root.
	 */
	private static String DirName = Const.APP_NAME;
	public static final String ERROR_MEDIA_NO_MOUNTED = "SD卡未准备好!";

	private static final String SAVE_IMAGE_SUCCESSED = "保存成功";

	public static final int CONTINUE_LOADING_PERCENTAGE = 75;

	/**
	 * Does nothing once the folder is known; otherwise it checks the mount state and creates the
	 * folder if it is missing.
	 */
	private static void initIfNeeded(Context mContext) {
		if (appExternalDir == null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				appExternalDir = new File(Environment.getExternalStorageDirectory(), DirName);
				if (!appExternalDir.exists()) {
					appExternalDir.mkdirs();
				}
			} else
				Toast.makeText(mContext, ERROR_MEDIA_NO_MOUNTED, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the absolute folder path, or null when storage is unavailable; it needs the
	 * application instance to exist.
	 */
	public static String getQuanQuanDirPath() {
		initIfNeeded(Core.getInstance().getApplicationContext());

		return appExternalDir == null ? null : appExternalDir.getAbsolutePath();
	}
	

	/** Save picture */
	public static boolean saveBitmap(Context mContext, Bitmap bmp) {
		// Uses a millisecond timestamp as the name, shows the default hint and updates the
		// gallery.
		return saveBitmap(mContext, bmp, System.currentTimeMillis() + ".jpg");
	}

	/**
	 * Cache picture
	 * 
	 * @param mContext
	 * @param bmp
	 * @param relativePath
	 *            Path relative to appExternalDir
	 * @return
	 */
	public static boolean cacheBitmap(Context mContext, Bitmap bmp, String relativePath) {
		// The null hint becomes the default success toast; pass an empty string to stay silent.
		return saveBitmap(mContext, bmp, relativePath, null, false);
	}

	public static boolean cacheBitmap(Context mContext, Bitmap bmp, String relativePath, String succeedHint) {
		return saveBitmap(mContext, bmp, relativePath, succeedHint, false);
	}

	/**
	 * Save picture and update gallery
	 * 
	 * @param mContext
	 * @param bmp
	 * @param relativePath
	 *            Path relative to appExternalDir
	 * @return
	 */
	public static boolean saveBitmap(Context mContext, Bitmap bmp, String relativePath) {
		return saveBitmap(mContext, bmp, relativePath, null, true);
	}

	public static boolean saveBitmap(Context mContext, Bitmap bmp, String relativePath, String succeedHint) {
		return saveBitmap(mContext, bmp, relativePath, succeedHint, true);
	}

	/**
	 * Returns false for a null context or bitmap, when storage is unavailable or when the write
	 * fails; only a written file shows the hint and is scanned into the gallery.
	 */
	public static boolean saveBitmap(Context mContext, Bitmap bmp, String relativePath, String succeedHint, boolean updateGallery) {
		if (mContext == null || bmp == null)
			return false;

		if (relativePath == null) {
			relativePath = System.currentTimeMillis() + ".jpg";
		}
		// Only null is replaced here; an empty hint survives and turns off the toast further down.
		if (succeedHint == null) {
			succeedHint = SAVE_IMAGE_SUCCESSED;
		}

		initIfNeeded(mContext);

		if (appExternalDir == null) {
			return false;
		}

		// The relative path may include subfolders, for example "share_tmp/1.png" becomes
		// appExternalDir/share_tmp/1.png, and the missing parent folders are created.
		File file = new File(appExternalDir, relativePath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!IoUtils.writeFileSdcardFile(file, bmp)) {
			return false;
		}

		if (!TextUtils.isEmpty(succeedHint)) {
			Toast.makeText(mContext, succeedHint, Toast.LENGTH_SHORT).show();
		}

		if (updateGallery) {
			scanPhotos(file, mContext);
		}
		return true;
	}

	/** Update gallery */
	public static void scanPhotos(File file, Context mContext) {
		// Broadcasts the file's Uri so the media scanner indexes it and it appears in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		mContext.sendBroadcast(intent);
	}

	/** Reads the whole file as text; returns null if nothing was read. */
	public static String readFileSdcardFile(File cacheFile) {
		StringBuilder sb = new StringBuilder();
		Reader is = null;
		try {
			// The reader decodes with the platform default charset and keeps characters whole
			// across chunk boundaries.
			is = new InputStreamReader(new FileInputStream(cacheFile));
			char[] chars = new char[DEFAULT_BUFFER_SIZE];
			int len = -1;
			// read returns -1 only at the end of the stream.
			while ((len = is.read(chars)) > -1) {
				sb.append(chars, 0, len);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening the file failed, the reader is still null; the resulting exception is
				// caught here like any other close error.
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An empty file and a read failure both give null.
		return sb.length() == 0 ? null : sb.toString();
	}

	/**
	 * Reads the whole file into memory in buffer-sized chunks; returns null for an empty file or
	 * on any read error.
	 */
	public static byte[] readBytesFromFile(File cacheFile) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
		InputStream is = null;
		try {
			is = new FileInputStream(cacheFile);
			byte[] bytes = new byte[DEFAULT_BUFFER_SIZE];
			int len = -1;
			while ((len = is.read(bytes)) > -1) {
				bao.write(bytes, 0, len);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bao.size() == 0 ? null : bao.toByteArray();
	}

	/**
	 * Overwrites the file; every error, including a null array, is silently ignored and no result
	 * is returned.
	 */
	public static void writeBytesToFile(byte[] bytes, File cacheFile) {
		BufferedOutputStream bo = null;
		try {
			bo = new BufferedOutputStream(new FileOutputStream(cacheFile));
			bo.write(bytes);
		} catch (Exception e1) {
		} finally {
			try {
				bo.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A null string is a no-op; the text is encoded with the platform default charset and replaces
	 * any existing content.
	 */
	public static void writeFileSdcardFile(File cacheFile, String string) {
		if (string == null) {
			return;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(cacheFile);
			os.write(string.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null bitmap leaves the file untouched, and any existing file is overwritten. Returns
	 * whether the bitmap was written.
	 */
	public static boolean writeFileSdcardFile(File cacheFile, Bitmap bmp) {
		if (bmp == null) {
			return false;
		}
		OutputStream os = null;
		try {
			os = new FileOutputStream(cacheFile);
			os.write(bitmap2bytes(bmp));
			// The finally block still closes the stream before this true is returned.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Encodes as JPEG at quality 100, holding all the compressed bytes in memory.
	 */
	public static byte[] bitmap2bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}

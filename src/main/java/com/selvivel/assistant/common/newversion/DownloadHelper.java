/*
 * Checks the server for a newer build at most once a day, offers it through DownloadDialog, then
 * downloads, verifies and installs the APK. A shared-preference flag gates the check. It is
 * cleared after a non-forced result and set again by a midnight alarm handled by
 * ClearNewVersionSharedReceiver. Downloads go to a .tmp file under external storage, with
 * throttled progress shown through Notify. The installer starts only when the package name and
 * signatures match the running app.
 */
package com.selvivel.assistant.common.newversion;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import co.zhiliao.anynet.NetHandler;
import co.zhiliao.anynet.NetResult;
import co.zhiliao.anynet.async.http.FileAsyncHttpResponseHandler;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.CustomConfig;
import com.selvivel.assistant.common.MetaDataUtil;
import com.selvivel.assistant.common.PackageInfoUtil;
import com.selvivel.assistant.common.entity.Version;
import com.selvivel.assistant.common.net.NetService;
import com.selvivel.assistant.common.notify.Notify;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

import org.apache.http.Header;

public class DownloadHelper {

	/**
	 * Set when a download starts and cleared in onFinish, so repeated taps on the update button
	 * start only one download.
	 */
	static boolean isDownloading = false;
	/**
	 * apk文件的ContentType，用于安装
	 */
	private static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
	public static final String APP_DOWNLOAD_DIR = Const.APP_NAME + "/downloads";
	/**
	 * File-name prefix from app metadata. deleteOldAPK removes only .apk files that start with it,
	 * or every .apk file when it is empty.
	 */
	public static final String APP_START_NAME = MetaDataUtil.getString("APKPrefix");

	public static void checkUpdate(final FragmentActivity activity) {
		final SharedPreferences share = Core.getSharePreferences();
		boolean needUpdate = share.getBoolean(Const.SharedPrefKey.DAILY_CHECK_NEW_VERSION, true);
		if (needUpdate) {
			NetService.checkNewVersion(new NetHandler<Version>() {
				@Override
				public void onSuccess(NetResult result, final Version version, Object userState) {
					if (version != null) {
						int versionCode = PackageInfoUtil.getVersionCode();
						// A non-positive installed version code skips the prompt. Otherwise a
						// server maxVersionCode of 12 against an installed 11 shows the dialog.
						if (versionCode > 0 && versionCode < version.maxVersionCode) {
							DownloadDialog dialog = new DownloadDialog(activity);
							dialog.show(activity, version);
							// A forced update returns before the flag is cleared, so the next call
							// checks again.
							if (version.forceUpdate) {
								return;
							}
						}
					}
					// Reached when no newer build is offered or the update is optional. A failed
					// request skips this, which leaves the daily check pending.
					share.edit().putBoolean(Const.SharedPrefKey.DAILY_CHECK_NEW_VERSION, false).commit();
				}

				@Override
				public void onFailure(NetResult result, Object userState) {

				}
			});
			// Runs right after the request is sent, whatever its outcome, so the flag is reset at
			// the coming midnight.
			clearUpdateAt24H();
		}

	}

	/**
	 * 24点重新设置升级检测表示以便后台发布了新版本也能更新
	 */
	private static void clearUpdateAt24H() {
		Context context = Core.getInstance();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 设置闹钟在次日0点执行
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		// Hour 24 is outside the day's range, and the lenient Calendar rolls it to 00:00 of the
		// next day. For example, 15:40 today becomes midnight tonight.
		calendar.set(Calendar.HOUR_OF_DAY, 24);
		Intent i = ClearNewVersionSharedReceiver.getIntent(context);
		// FLAG_CANCEL_CURRENT cancels any earlier pending broadcast for an equal intent before
		// this one is created.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
	}

	public static void downLoadNewApk(final String downLoadUrl) {

		if (!isDownloading) {
			isDownloading = true;
			// This is the last path segment of the URL. A URL ending in /files/app-2.apk gives
			// app-2.apk, which is downloaded first as app-2.apk.tmp.
			final String tmpFile = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
			final File apkTempFile = getDownloadFile(tmpFile + ".tmp");

			NetService.download(downLoadUrl, new FileAsyncHttpResponseHandler(apkTempFile) {
				int lastRate = 0;
				long lastMillis = System.currentTimeMillis();
				long minIntervalMillis = 1000;
				long maxIntervalMillis = 60000;

				@Override
				public void onProgress(final int bytesWritten, final int totalSize) {
					// The multiplication is done as a long so large byte counts do not overflow.
					// For example, 5,000,000 of 20,000,000 bytes gives 25.
					int rate = (int) (bytesWritten * 100L / totalSize);
					long nowMillis = System.currentTimeMillis();
					// && binds tighter than ||. The notification updates when the rate gained at
					// least one point and over a second has passed, when it reaches 100 percent,
					// or after a minute with no update.
					if (rate >= (lastRate + 1) && nowMillis - lastMillis > minIntervalMillis || rate >= 100 || nowMillis - lastMillis > maxIntervalMillis) {
						lastRate = rate;
						lastMillis = nowMillis;
						// Notify applies its own one-second limit on top of this one, except when
						// bytesWritten equals totalSize.
						Notify.createDownLoadProgressNotify(CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId(), String.format("%s下载进度", Const.APP_NAME), rate + "%", totalSize, bytesWritten, Notify.getEmptyPendingIntent());
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, final File file) {

					File newFile = getDownloadFile(tmpFile);
					// Moves the finished .tmp file to its final name. install then checks that the
					// file exists before using it.
					file.renameTo(newFile);

					NotificationManager manager = (NotificationManager) Core.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
					// DOWNLOAD is the progress notification's id, so the ongoing bar is removed
					// before installing.
					manager.cancel(Const.Notify.DOWNLOAD);
					install(Core.getInstance(), newFile);

				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Clears the guard once the request finishes, so a later download can start.
					isDownloading = false;
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					// Reuses the progress notification's id, so this message replaces the progress
					// bar.
					Notify.simpleMessage(Const.Notify.DOWNLOAD, String.format("%s更新失败", Const.APP_NAME), Const.APP_NAME, String.format("%s更新失败，请稍后再试", Const.APP_NAME));
				}
			});
		}

	}

	public interface DownloadCallback {
		void onProgress();

		void onSuccess();

		void onFailure();

		void onFinish();
	}

	/**
	 * 安装下载好的apk文件
	 */
	private static void install(Context context, File apkFile) {
		// A missing file or a signature mismatch ends without starting the installer, and a
		// mismatched file is also deleted.
		if (apkFile != null && apkFile.exists()) {
			if (!isSignedAsInstalledApp(context, apkFile)) {
				Log.e("", "apkFile signature mismatch...");
				apkFile.delete();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Starting an activity from a context that is not an activity requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), APK_CONTENT_TYPE);
			context.startActivity(intent);
		} else {
			Log.e("", "apkFile not exists...");
		}
	}

	/**
	 * 校验apk与当前应用包名及签名一致
	 */
	private static boolean isSignedAsInstalledApp(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Fails early when the archive cannot be parsed, has no signatures, or belongs to another
		// package name.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// The set comparison ignores order but requires both sides to hold exactly the same
			// signatures.
			return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static File getDownloadFile(String fileName) {
		File file = createNewFile(APP_DOWNLOAD_DIR, fileName);
		// Old APKs are pruned on every call, both when the .tmp file is made and when the final
		// name is prepared.
		File parentFile = file.getParentFile();
		// 删除目录中旧的apk文件
		deleteOldAPK(parentFile, APP_START_NAME);
		return file;
	}

	private static File createNewFile(String dirName, String fileName) {
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path, dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		try {
			// Does nothing if the file already exists. An IOException is only printed, and the
			// File is still returned.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	private static void deleteOldAPK(File dir, String apkStartName) {
		if (dir.isDirectory()) {
			File[] toBeDeleteFile = dir.listFiles();
			if (null != toBeDeleteFile && toBeDeleteFile.length > 0) {
				for (File f : toBeDeleteFile) {
					String name = f.getName();
					// Only regular files ending in .apk are considered, so a .tmp download is
					// never removed here.
					if (f.isFile() && !TextUtils.isEmpty(name) && name.endsWith(".apk")) {
						if (TextUtils.isEmpty(apkStartName)) {
							f.delete();
						} else {
							if (name.startsWith(apkStartName)) {
								f.delete();
							}
						}
					}
				}
			}
		}
	}
}

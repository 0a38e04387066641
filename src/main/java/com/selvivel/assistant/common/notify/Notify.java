/*
 * Posts the app's status-bar notifications: an ongoing download progress bar, plain messages, and
 * messages built from Message objects that open a web page when tapped. The progress bar always
 * uses the id Const.Notify.DOWNLOAD, so each update replaces the last one. A static timestamp
 * limits those updates to one per second, except for the final one. Other messages go through
 * buildNotify with the NotificationCompat builder, and the PendingIntent helpers supply the tap
 * actions.
 */
package com.selvivel.assistant.common.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selvivel.assistant.R;
import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.CustomConfig;
import com.selvivel.assistant.common.entity.Message;
import com.selvivel.assistant.common.webview.WebViewActivity;

public class Notify {

	@SuppressLint("NewApi")
	public static void createDownLoadProgressNotify(int smallIcon, String tickerText, String progressText, int maxProcess, int process, PendingIntent pendingIntent) {

		// Skipped when the download is not complete and the last shown update was under a second
		// ago. The completing call, where process equals maxProcess, always goes through.
		if (maxProcess != process && !toNotifyDownload())
			return;

		Notification mNotification = null;
		// Below Honeycomb, the legacy constructor and setLatestEventInfo show the percentage as
		// text. Newer versions render the notify_progress layout with a real progress bar.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mNotification = new Notification(smallIcon, tickerText, System.currentTimeMillis() - 1);
			String title = "正在下载";
			String content = "当前下载进度: " + progressText;
			mNotification.setLatestEventInfo(Core.getInstance(), title, content, pendingIntent);
		} else {
			mNotification = new Notification();
			mNotification.icon = smallIcon;
			mNotification.tickerText = tickerText;
			mNotification.contentView = new RemoteViews(Core.getInstance().getPackageName(), R.layout.notify_progress);
			mNotification.contentView.setTextViewText(R.id.notification_progress_text_view, progressText);
			// Both values are byte counts here. For example, a max of 20,000,000 with 5,000,000
			// done fills a quarter of the bar.
			mNotification.contentView.setProgressBar(R.id.notification_progress_bar, maxProcess, process, false);
			mNotification.contentIntent = pendingIntent;
		}

		NotificationManager mNotificationManager = (NotificationManager) Core.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置通知不可被清除，并作为持续进行的通知
		mNotification.flags |= Notification.FLAG_NO_CLEAR;
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		// 发送通知
		mNotificationManager.notify(Const.Notify.DOWNLOAD, mNotification);
	}

	private static final int NOTIFY_DOWNLOAD_INTERVAL = 1000;
	/**
	 * Zero means no progress notification has been shown yet.
	 */
	private static long lastNotifyDownloadMillis = 0l;

	private static boolean toNotifyDownload() {
		boolean result = true;
		long currentMillis = System.currentTimeMillis();
		// The first call records the time and allows the update. Later calls are allowed only once
		// 1000 ms have passed since the last allowed one. For example, calls at 0, 400 and 1100 ms
		// give show, skip, show.
		if (lastNotifyDownloadMillis > 0) {
			if (currentMillis - lastNotifyDownloadMillis < NOTIFY_DOWNLOAD_INTERVAL) {
				result = false;
			} else {
				lastNotifyDownloadMillis = currentMillis;
			}
		} else {
			lastNotifyDownloadMillis = currentMillis;
		}
		return result;
	}

	public static void simpleMessage(int notifyId, String tickerText, String title, String message) {
		buildNotify(notifyId, CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId(), tickerText, title, message, getEmptyPendingIntent());
	}

	public static void message(int notifyId, int smallIcon, String tickerText, String title, String message, PendingIntent padingIntent) {
		buildNotify(notifyId, smallIcon, tickerText, title, message, padingIntent);
	}

	public static void message(Message msgInfo) {
		if (msgInfo != null) {
			PendingIntent padingIntent = null;
			// An empty url falls back to the empty PendingIntent. Otherwise the message id is both
			// the request code and the notification id, which keeps each message's tap action and
			// notification separate.
			if (TextUtils.isEmpty(msgInfo.url)) {
				padingIntent = getEmptyPendingIntent();
			} else {
				padingIntent = getPendingIntent(msgInfo.id, WebViewActivity.getIntent(Core.getInstance(), msgInfo.url, msgInfo.id));
			}
			System.out.println("消息提示: " + msgInfo);
			// The title doubles as the ticker text.
			message(msgInfo.id, CustomConfig.ConfigFactory.getCustomConfig().getIcLauncherResId(), msgInfo.title, msgInfo.title, msgInfo.desc, padingIntent);
		}
	}

	private static void buildNotify(int notifyId, int smallIcon, String tickerText, String title, String message, PendingIntent padingIntent) {
		// 创建通知管理器
		NotificationManager nm = (NotificationManager) Core.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建通知建造者
		NotificationCompat.Builder nb = new NotificationCompat.Builder(Core.getInstance());
		// 通知图标
		nb.setSmallIcon(smallIcon);
		// 通知标题
		nb.setContentTitle(title);
		// 通知内容
		nb.setContentText(message);
		// 通知提示文字
		nb.setTicker(tickerText);

		nb.setContentIntent(padingIntent);
		// Tapping the notification also removes it.
		nb.setAutoCancel(true);
		// setDefaults 提示声音震动灯光等
		nb.setDefaults(Notification.DEFAULT_ALL);
		// 构建通知
		Notification n = nb.build();
		// 显示通知
		nm.notify(notifyId, n);
	}

	public static PendingIntent getEmptyPendingIntent() {
		Intent intent = new Intent();
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the previous empty PendingIntent each
		// time a new one is made.
		return PendingIntent.getActivity(Core.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static PendingIntent getPendingIntent(int requestCode, Intent intent) {
		// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with an equal intent and request
		// code, so the newest extras are the ones delivered.
		return PendingIntent.getActivity(Core.getInstance(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

}

/*
 * Polls the server for messages in a time window, shows each one as a notification, and arms a
 * wake-up alarm for the next poll. queryNewMessages reads the window start from shared
 * preferences, ends the window at the current time, and saves that end as the next start after a
 * successful reply. getNextTimeMillis picks the next hourly slot, and startAlarm arms the
 * MessageReceiver broadcast for that time.
 */
package com.selvivel.assistant.common.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import co.zhiliao.anynet.NetHandler;
import co.zhiliao.anynet.NetResult;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.entity.Message;
import com.selvivel.assistant.common.entity.MessageList;
import com.selvivel.assistant.common.net.NetService;
import com.selvivel.assistant.common.notify.Notify;

import java.util.Calendar;

public class MessageManager {

    public static void queryNewMessages() {
        final SharedPreferences sharedPreferences = Core.getSharePreferences();
        // 0 means no poll has succeeded yet; the window then starts at local midnight today, so a
        // first poll at 14:20 asks for 00:00 to 14:20.
        long beginTime = sharedPreferences.getLong(Const.SharedPrefKey.QUERY_MESSAGE_BEGIN_TIME, 0);
        // Final so the callbacks save and reschedule from the same instant the request was sent
        // with, not from when the reply arrives.
        final long endTime = System.currentTimeMillis();
        if (beginTime == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            beginTime = calendar.getTimeInMillis();
        }
        NetService.queryNewMsg(null, new NetHandler<MessageList>() {

            @Override
            public void onSuccess(NetResult result, MessageList bean, Object tag) {
                if (bean != null && bean.messages != null && bean.messages.size() > 0) {
                    for (Message message : bean.messages) {
                        Notify.message(message);
                    }
                }
                // Only a fetched window moves the start on; after a failure the next poll asks
                // for the same window again.
                sharedPreferences.edit().putLong(Const.SharedPrefKey.QUERY_MESSAGE_BEGIN_TIME, endTime).commit();
            }

            @Override
            public void onFailure(NetResult result, Object tag) {

                Log.e(Const.Log.NET, "获取新消息失败！");
            }

            @Override
            public void onFinish(Object tag) {
                super.onFinish(tag);
                // onFinish runs after both success and failure, so rescheduling here keeps
                // polling going whatever the result.
                startAlarm(getNextTimeMillis(endTime));
            }
        }, beginTime, endTime);
    }


    /**
     * Polls hourly from 10:00 to 21:00. For example, 08:30 gives 10:00 the same day, 14:20 gives
     * 15:00, 20:45 gives 21:00, and 21:05 gives 10:00 the next day; every branch then zeroes
     * minutes, seconds and milliseconds.
     */
    private static long getNextTimeMillis(long currentTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        } else if (hour >= 10 && hour < 21) {
            calendar.set(Calendar.HOUR_OF_DAY, hour + 1);
        } else {
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            // Calendar is lenient by default, so the day after 31 December rolls over into 1
            // January of the next year.
            calendar.set(Calendar.DAY_OF_YEAR, day + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 10);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Log.i(Const.Log.NET, "下一次消息轮询时间：" + calendar.getTime());
        return calendar.getTimeInMillis();
    }

    private static void startAlarm(long timeMillis) {
        AlarmManager alarm = (AlarmManager) Core.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = MessageReceiver.getIntent();
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
        // intent, so only the newest alarm delivers.
        PendingIntent operation = PendingIntent.getBroadcast(Core.getInstance(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP takes wall-clock time and wakes the device to deliver the broadcast.
        alarm.set(AlarmManager.RTC_WAKEUP, timeMillis, operation);
    }
}

/*
 * Runs one message poll for each start command and then stops itself; START_NOT_STICKY keeps the
 * system from recreating it after a kill.
 */
package com.selvivel.assistant.common.msg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selvivel.assistant.common.Core;

/**
 * Started by MessageReceiver for each scheduled poll.
 */
public class MessageService extends Service {

    public static Intent getIntent() {
        return new Intent(Core.getInstance(), MessageService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageManager.queryNewMessages();
        // stopSelf with this startId stops the service only if no newer start has arrived, so
        // overlapping starts still each run their poll.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

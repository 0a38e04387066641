/*
 * Receives the polling alarm broadcast, whose action getIntent reads through MetaDataUtil under
 * QUERY_NEW_MESSAGE_RECEIVER_ACTION, and starts MessageService in response.
 */
package com.selvivel.assistant.common.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvivel.assistant.common.MetaDataUtil;

public class MessageReceiver extends BroadcastReceiver {

    public static Intent getIntent() {
        String action = MetaDataUtil.getString("QUERY_NEW_MESSAGE_RECEIVER_ACTION");
        return new Intent(action);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(MessageService.getIntent());
    }
}

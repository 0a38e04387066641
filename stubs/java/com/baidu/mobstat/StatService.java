// Stand-in for the Baidu statistics SDK's StatService: events are only written to the log.
// Nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("StatService", eventId + ": " + label);
    }
}

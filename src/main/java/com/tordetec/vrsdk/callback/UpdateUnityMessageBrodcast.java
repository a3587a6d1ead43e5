/*
 * Passes the string extra "message" of each broadcast it receives to the callback given at
 * construction.
 */
package com.tordetec.vrsdk.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the message of each com.cmcc.vr_UPDATE_UNITY_MESSAGE_ACTION broadcast on to Unity's callback.
 */
public class UpdateUnityMessageBrodcast extends BroadcastReceiver {

    private final UnityMessageCallback callback;

    public UpdateUnityMessageBrodcast(UnityMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra gives null when the intent has no "message" extra, so the callback can
        // receive null.
        callback.onMessage(intent.getStringExtra("message"));
    }
}

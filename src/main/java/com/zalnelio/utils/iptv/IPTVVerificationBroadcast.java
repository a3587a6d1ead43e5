/*
 * Copies every extra of the received intent into a JSON object and passes it to the Unity object
 * AdroidMsgTool as one message: the text IPTVVerification|| followed by the JSON.
 */
package com.zalnelio.utils.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the IPTV authentication result (com.android.ctc.vr.action.TM_AUTHENTICATION_RESULT) on to
 * Unity, its extras as a JSON object.
 */
public class IPTVVerificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject result = new JSONObject();
        Bundle extras = intent.getExtras();
        // An intent with no extras still sends a message, with {} as the JSON part.
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    result.put(key, JSONObject.wrap(extras.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        UnityPlayer.UnitySendMessage("AdroidMsgTool", "AndroidMessageCallback", "IPTVVerification||" + result);
    }
}

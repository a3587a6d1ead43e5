/*
 * Relays two broadcast actions to the Unity object AdroidMsgTool through its
 * AndroidMessageCallback method and ignores every other action.
 */
package com.zalnelio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LetinBroadcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// The receive action passes the receiveMessage extra unchanged.
		if(intent.getAction().equals("com.zalnelio.RECEIVE_MESSAGE_ACTION")){
		    UnityPlayer.UnitySendMessage ("AdroidMsgTool","AndroidMessageCallback", intent.getStringExtra("receiveMessage"));

        }else {
			if (intent.getAction().equals("com.zalnelio.SEND_MESSAGE_ACTION")) {
				// The send action prefixes the extra with userMsg||: sendMessage "hi" gives
				// "userMsg||hi", and a missing extra gives "userMsg||null".
				UnityPlayer.UnitySendMessage("AdroidMsgTool", "AndroidMessageCallback", "userMsg||" + intent.getStringExtra("sendMessage"));
			}
		}
	}
}

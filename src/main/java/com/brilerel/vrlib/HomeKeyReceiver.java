/*
 * Lets a Unity scene react to system-dialog close broadcasts. Pvr_StartReceiver stores the target
 * game object's name and registers one shared static receiver for ACTION_CLOSE_SYSTEM_DIALOGS, and
 * the static registered flag makes repeated start and stop calls no-ops. A "recenter" reason sends
 * setLongHomeKey to that object, and other reasons are only logged.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class HomeKeyReceiver extends BroadcastReceiver {
	static HomeKeyReceiver receiverInstance = new HomeKeyReceiver();
	static boolean registered = false;
	static Activity activity = null;
	public static String unityObjectName = "";
	public final static String TAG = "HomeKeyReceiver";
	/**
	 * The object name and activity are updated on every call, even when the receiver is already
	 * registered.
	 */
	public static void Pvr_StartReceiver(Activity activity, String GOName) {
		unityObjectName = GOName;
		HomeKeyReceiver.activity = activity;
		if(!registered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

			activity.registerReceiver(receiverInstance, filter);
			registered = true;
		}
	}

	public static void Pvr_StopReceiver(Activity activity) {

		if(registered) {
			unityObjectName = null;
			// Unregisters through the activity passed in here, which must be the one it was
			// registered with.
			activity.unregisterReceiver(receiverInstance);

			registered = false;
		}
	}
	public static native void nativeConsoleCommand(long handle, String command);


	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String  reason = intent .getStringExtra( "reason" );
		// Broadcasts without a "reason" extra are ignored.
		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)&& reason != null )
		{
			if( reason . equalsIgnoreCase ( "globalactions" )) {
				Log.i(TAG, "power key");
			} else if( reason . equalsIgnoreCase ( "homekey" )) {
				Log.i(TAG, "long home key");
			} else if( reason .equalsIgnoreCase ("recenter")) {
				Log.i(TAG, "home key");
				// Sends to whichever name the last Pvr_StartReceiver call stored.
				UnityPlayer.UnitySendMessage(unityObjectName, "setLongHomeKey", "");
			}
		}
	}
}

/*
 * Filters system-dialog close broadcasts by their "reason" extra in the same way as
 * HomeKeyReceiver, but handles "recenter" by calling the native nativePicoHomeReset instead of
 * messaging Unity. Registration is not done in this class.
 */
package com.brilerel.vrlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeKeyReceiverNative extends BroadcastReceiver {

	public final static String TAG = "HomeKeyReceiverNative";

	public static native void nativePicoHomeReset();

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String  reason = intent .getStringExtra( "reason" );
		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)&& reason != null )
		{
			if( reason . equalsIgnoreCase ( "globalactions" )) {
				Log.i(TAG, "power key");
			} else if( reason . equalsIgnoreCase ( "homekey" )) {
				Log.i(TAG, "long home key");
			} else if( reason .equalsIgnoreCase ("recenter")) {
				Log.i(TAG, "home key");
				nativePicoHomeReset();

			}
		}
	}
}

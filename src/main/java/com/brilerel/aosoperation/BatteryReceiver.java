/*
 * Relays battery broadcasts to a Unity game object chosen by the caller. Pvr_StartReceiver saves
 * the activity and object name in static fields and registers one shared receiver for level-change
 * and low-battery broadcasts. onReceive then sends the result to Unity through
 * UnityPlayer.UnitySendMessage. Pvr_StopReceiver unregisters that receiver and clears the name.
 * The static registered flag keeps the shared receiver from being registered twice.
 */
package com.brilerel.aosoperation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class BatteryReceiver extends BroadcastReceiver {

    public static final String TAG = "BatteryReceiver";	

    /**
     * One instance is shared by every start and stop call, so unregisterReceiver is always given
     * the same object that was registered.
     */
    static BatteryReceiver sharedReceiver = new BatteryReceiver();
    
	static boolean registered = false;
    static Activity activity = null;
    static String unityObjectName = "";

    public static void Pvr_StartReceiver(Activity act , String gameObj)
	{

        // The name and activity are updated on every call, even when already registered, so a
        // later call retargets the Unity messages.
        unityObjectName = gameObj;
        activity = act;
        if(!registered){
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
            act.registerReceiver(sharedReceiver, batteryFilter);
            registered = true;
        }
	}
	
	public static void Pvr_StopReceiver(Activity act)
	{
        if(registered) {
            unityObjectName = null;
            act.unregisterReceiver(sharedReceiver);
            registered = false;
        }
	}
	
	public BatteryReceiver() {
		
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d(TAG, "BatteryReceiver onReceive:" + intent);
        // Percent is level times 100 over scale, using integer division: level 45 of 100 gives 45,
        // and level 150 of 200 gives 75.
        if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int percent = current * 100 / total;
            
            // When no object name is set, such as after Pvr_StopReceiver, "N/A" is sent instead of
            // the percentage.
            if (unityObjectName == null||unityObjectName.equals("") == true)
                UnityPlayer.UnitySendMessage(unityObjectName, "setBattery", "N/A");
            else
                UnityPlayer.UnitySendMessage(unityObjectName, "setBattery", percent+"");
            return;
        }else if(intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // The low-battery broadcast is not read for its extras; the capacity is queried from
            // BatteryManager.
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            Log.d(TAG, "level " + level);
            UnityPlayer.UnitySendMessage(unityObjectName, "setBatteryLow", "" + level);
        }
	}

	public static native void nativeConsoleCommand(long instance, String cmd);
}

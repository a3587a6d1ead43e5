/*
 * Turns the two proximity broadcasts into SysActivity.pSensorstate: 1 for far and 0 for near. Any
 * other action leaves the state unchanged.
 */
package com.brilerel.aosoperation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PSensorReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.softwinner.vr.action.psensor_far".equals(action)) 
		{
			SysActivity.pSensorstate = 1;
			Log.i("PSensorReceiver", "psensor is far ... ");
		}
	    else if ("com.softwinner.vr.action.psensor_near".equals(action)) 
	    {
	    	SysActivity.pSensorstate = 0;
	    	Log.i("PSensorReceiver", "psensor is near ... ");
	    }
	}

}

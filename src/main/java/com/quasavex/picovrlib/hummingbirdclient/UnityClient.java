/*
 * Chooses the hummingbird service (HbClientActivity) or the controller service (ControllerClient)
 * for binding, unbinding and existence checks. The choice depends on a config number from the
 * caller and on the persist.pvr.sdk.trackingmode property, read by running getprop. bindService
 * stores both numbers in static fields that HbServiceConnection later passes to
 * setPlatformAbility.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.content.Context;
import android.util.Log;

import com.quasavex.picovrlib.cvcontrollerclient.ControllerClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UnityClient {
	/**
	 * Written by bindService and unbindService, and read by HbServiceConnection after the bind.
	 */
	public static int mysysproc = 0;
	public static int myconfigfile = 0;

	public static void bindService(Context mContext, int configFile) {

		myconfigfile = configFile;
		mysysproc = getSysproc();
		HbClientActivity.configFromUnityClient = true;

		Log.i("UnityClient", "System proc = " + mysysproc + " configfile =  " + configFile);
		// For example, configFile 3 with the property at 1 or 3 picks the hummingbird service,
		// configFile 3 with the property at 0 picks the controller service, and any configFile
		// other than 0, 1 or 3 always does. Each getSysproc call here runs getprop again.
		if (configFile == 0 || configFile == 1 || (configFile == 3 && getSysproc() == 1)|| (configFile == 3 && getSysproc() == 3)) {
			Log.i("UnityClient", "bind HBservice");
			HbClientActivity.bindHbService(mContext);
		} else {
			Log.i("UnityClient", "bind CVservice");
			ControllerClient.bindControllerService(mContext);
		}
	}

	public static void unbindService(Context mContext, int configFile) {

		myconfigfile = configFile;
		mysysproc = getSysproc();

		Log.i("UnityClient", "System proc = " + mysysproc + " configfile =  " + configFile);
		if (configFile == 0 || configFile == 1|| (configFile == 3 && getSysproc() == 1) || (configFile == 3 && getSysproc() == 3) ) {
			Log.i("UnityClient", "unbind HBservice");
			HbClientActivity.unbindHbService(mContext);
		} else {
			Log.i("UnityClient", "unbind CVservice");
			ControllerClient.unbindControllerService(mContext);
		}
	}

	/**
	 * Applies the same routing test as bindService but stores nothing.
	 */
	public static boolean isServiceExisted(Context context, int configFile) {

		if (configFile == 0 || configFile == 1 || (configFile == 3 && getSysproc() == 1) || (configFile == 3 && getSysproc() == 3)) {
			Log.i("UnityClient", "start HBservice");
			return HbClientActivity.isHbServiceExisted(context);
		} else {
			Log.i("UnityClient", "start CVservice");
			return ControllerClient.isControllerServiceExisted(context);

		}
	}

	/**
	 * Reads the first output line of getprop. Empty output or an IOException gives 0, while a
	 * non-numeric line makes parseInt throw NumberFormatException to the caller.
	 */
	public static int getSysproc() {
		String sysproc = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop persist.pvr.sdk.trackingmode");
            InputStreamReader ir = new InputStreamReader(p.getInputStream());  
            BufferedReader input = new BufferedReader(ir);  
            sysproc = input.readLine();          
            p.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        int mode = 0;
        if(sysproc != null && !sysproc.isEmpty()){
        	mode = Integer.parseInt(sysproc);
        }
        return mode;
	}
	/**
	 * Returns the raw first line for any property name, without parsing. It returns null for a
	 * null name, after an IOException, or when there is no output.
	 */
	public static String getSysproc(String sysproc) {
		String value = null;
		if(sysproc == null)
		{
			Log.i("UnityClient", "systemproc is null");
			return null;
		}
         try {
             Process p = Runtime.getRuntime().exec("getprop "+sysproc);
             InputStreamReader ir = new InputStreamReader(p.getInputStream());  
             BufferedReader input = new BufferedReader(ir);  
             value = input.readLine();  
             p.destroy();
             Log.i("UnityClient", "systemproc is "+value);
         } catch (IOException ex) {  
             ex.printStackTrace();  
         }
         return value;
         
	}
}

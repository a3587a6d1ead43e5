/*
 * Static helpers for Unity code that control audio volume, screen brightness, power, the proximity
 * sensor and a few system properties. Most features branch on the LOGIC_FLOW config. A value of 1
 * uses ViewerManager, the settings-mirror key and proximity broadcasts handled by PSensorReceiver;
 * any other value uses PvrManager and the platform SensorManager. Pvr_InitAudioDevice must run
 * before the audio and brightness-level methods, because it sets audioManager and the matching
 * manager. Proximity state is kept in static fields that the listener or receiver writes and
 * getPsensorState reads.
 */
package com.brilerel.aosoperation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.quasavex.ViewerManager;
import com.brilerel.vrlib.QuasavexSDK;
import com.brilerel.vrlib.VRConfigUtils;
import com.prilevik.PvrManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SysActivity 
{
	
	/**
	 * Settings key that Pvr_SetScreen_Brightness also writes, but only when LOGIC_FLOW is 1.
	 */
	public final static String SCREEN_BRIGHTNESS_FOR_VR = "screen_brightness_for_vr";
	  /**
	   * Only one of these two managers is set by Pvr_InitAudioDevice, chosen by LOGIC_FLOW; the
	   * brightness-level methods test the same config to pick which one to use.
	   */
	  private static ViewerManager viewerManager = null;
	  private static PvrManager pvrManager = null;	
	private static AudioManager audioManager ;
	/**
	 * Saved by initPsensor so that unregisterListener can unregister the receiver from the same
	 * activity.
	 */
	private static Context context;
    
    private static PSensorReceiver pSensorReceiver;
    
    private static Sensor sensor;
    private static SensorManager sensorManager;
    /**
     * Last proximity reading cut to an int; it stays -1 until the first sensor event.
     */
    private static int sensorValue = -1;
    /**
     * 1 means far and 0 means near, as written by PSensorReceiver; -1 means unknown, and
     * unregisterListener resets it to that.
     */
    public static int pSensorstate = -1;
    /**
     * Registered only on the non-LOGIC_FLOW path of initPsensor and removed by unregisterListener.
     */
    public static SensorEventListener mSensorListener = new SensorEventListener()
    {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) 
		{
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) 
		{
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
            {
                // The cast truncates toward zero, so a reading of 5.0 gives 5 and 0.5 gives 0.
                sensorValue = (int)event.values[0];
            }

		}   	
    };
    
    
	public static void Pvr_InitAudioDevice(Context con)
	{
		audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		// The choice between ViewerManager and PvrManager is made once here; later changes to
		// LOGIC_FLOW do not swap the manager.
		if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
		    viewerManager = ViewerManager.getInstance(con);
		}else{
            pvrManager = PvrManager.getInstance(con);
		}
	}

	public static void Pvr_UpAudio()
	{
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);       
	}


	public static void Pvr_DownAudio()
	{
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC , AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);	
	}
	
	/**
	 * Clamps the value to the music stream's range: with a maximum of 15, -3 sets 0, 7 sets 7 and
	 * 20 sets 15.
	 */
	public static void Pvr_ChangeAudio(int value)
	{
		int maxnumber = Pvr_GetMaxAudionumber();
		
		if(value < 0)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
		}
		else if (value < maxnumber)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, AudioManager.FLAG_PLAY_SOUND);
		}
		else
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxnumber, AudioManager.FLAG_PLAY_SOUND);	
		}
	}

	public static int Pvr_GetAudionumber()
	{
		return audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );     
	}
	
	public static int Pvr_GetMaxAudionumber()
	{
		return audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );     
	}
	
	/**
	 * Reads the global screen_brightness setting; returns 0 when the setting does not exist.
	 */
	public static int Pvr_GetScreen_Brightness(Context context)
	{
		Log.i("SysActivity", "============get current birghtness==========");
	    int curBrightness = 0;
	    try
	    {
	      curBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
	    }
	    catch (Settings.SettingNotFoundException ex)
	    {
	      ex.printStackTrace();
	    }
	    return curBrightness;
	  }

	public static int Pvr_GetCommonBrightness(Context context) 
	{
		int curBrightness = 0;
	    
	    // An attached HMD has its own brightness, read through QuasavexSDK; otherwise the phone
	    // setting is used.
	    if(QuasavexSDK.isHmdExist())
	    {
	    	curBrightness = QuasavexSDK.getHmdScreenBrightness();
	    }
	    else
	    {
	    	curBrightness = Pvr_GetScreen_Brightness(context);
	    }
	    
	    return curBrightness;
	}
	
	public static boolean Pvr_SetCommonBrightness(int brightness, Context context) 
	{
		// On the phone path ret stays true, because Pvr_SetScreen_Brightness returns nothing.
		boolean ret = true;
		
		if(QuasavexSDK.isHmdExist())
	    {
	    	ret = QuasavexSDK.setHmdScreenBrightness(brightness);
	    }
	    else
	    {
	    	Pvr_SetScreen_Brightness(brightness, context);
	    }
		
		return ret;
	}
	
	public static void Pvr_SetScreen_Brightness(int brightness, Context context)
	{
		// On API 23 and later, writing system settings needs the user's grant. Without it, this
		// opens the grant screen and writes nothing.
		if (Build.VERSION.SDK_INT >= 23)                                             
		{                                                                              
			 if (!Settings.System.canWrite(context))
			 {                                
				 Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS); 
				 intent.setData(Uri.parse("package:" + context.getPackageName()));                                                                                      
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                     
				 context.startActivity(intent);                                      
				 return;
			 }                                                                        
		}      
		
	    Log.i("SysActivity", "============set screen birghtness========== "+brightness);
	    // Clamps to 0..255 before writing: 300 is stored as 255 and -5 as 0.
	    if ((brightness >= 0) && (brightness <= 255))
	    {
	    	Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
	    	// With LOGIC_FLOW 1, the same value is mirrored to SCREEN_BRIGHTNESS_FOR_VR.
	    	if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
	    		Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_FOR_VR, brightness);
	    	}
	    }
	    else if (brightness < 0)
	    {
	    	Settings.System.putInt(context.getContentResolver(), "screen_brightness", 0);
	    	if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
	    		Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_FOR_VR, 0);
	    	}
	    }
	    else if(brightness > 255)
	    {
	    	Settings.System.putInt(context.getContentResolver(), "screen_brightness", 255);
	    	if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
	    		Settings.System.putInt(context.getContentResolver(), SCREEN_BRIGHTNESS_FOR_VR, 255);
	    	}
	    }
	}

	/**
	 * Changes only this window's brightness and no system setting. It maps 0..255 onto 0.0..1.0,
	 * so 128 gives about 0.502; the input is not clamped.
	 */
	public static void Pvr_setAPPScreen_Brightness(Activity act, int brightness)
	{
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();                    
	    float fBacklight = Float.valueOf(brightness) * (1.0f / 255.0f);                  
	    lp.screenBrightness = fBacklight;                                                
	    Log.d("SysActivity", "set  lp.screenBrightness == " + lp.screenBrightness);                                                           
	    act.getWindow().setAttributes(lp);    
	}

	/**
	 * Reaches the power service through the reflected ServiceManager and
	 * IPowerManager.Stub.asInterface, because these are not public API. Any exception, from lookup
	 * or from the shutdown call itself, is silently swallowed.
	 */
	public static void Pvr_ShutDown()
	{
		Class cList;
		Method meth;
		Object powerBinder = null;
		Method mShutdown;
		Object[] o;
		try
		{
	        cList = Class.forName("android.os.ServiceManager");             
	        meth = cList.getMethod("getService", new Class[] {String.class});
	        powerBinder = meth.invoke(null, new Object[] { "power" });              
	        Class<?> demo = Class.forName("android.os.IPowerManager$Stub");
	        Method asInterface = demo.getMethod("asInterface",              
	                new Class[] { IBinder.class });
	        Object powerService = asInterface.invoke(null, new Object[] { powerBinder });   
	        // The shutdown signature differs by platform version: above API 23 it takes boolean,
	        // String, boolean, and earlier it takes two booleans.
	        if(Build.VERSION.SDK_INT > 23){
		        mShutdown = powerService.getClass().getMethod("shutdown", new Class[]{boolean.class, String.class, boolean.class});
		        o = new Object[] { false, "", true};
	        } else {
		        mShutdown = powerService.getClass().getMethod("shutdown",new Class[]{boolean.class, boolean.class});
		        o = new Object[] { false, true};
	        }
	        mShutdown.invoke(powerService, o);
	    }
		catch(Exception e)
		{

		}

	}
	
	/**
	 * Uses the same reflective route to the power service as Pvr_Sleep's neighbour Pvr_ShutDown,
	 * then calls goToSleep. Failures are swallowed and leave no trace.
	 */
	public static void Pvr_Sleep()
	{
		Class cList;
    	Method meth;
		Object powerBinder = null;
		Method goToSleep;
		Object[] o;
		try
		{
	        cList = Class.forName("android.os.ServiceManager");             
	        meth = cList.getMethod("getService", new Class[] {String.class});
	        powerBinder = meth.invoke(null, new Object[] { "power" });              
	        Class<?> demo = Class.forName("android.os.IPowerManager$Stub");
	        Method asInterface = demo.getMethod("asInterface",              
	                new Class[] { IBinder.class });
	        Object powerService = asInterface.invoke(null, new Object[] { powerBinder });   
	        goToSleep = powerService.getClass().getMethod("goToSleep",new Class[]{long.class, int.class, int.class});
	        // The event time passed is the current uptimeMillis, the clock goToSleep takes,
	        // followed by two zero int arguments.
	        o = new Object[] { SystemClock.uptimeMillis(), 0, 0};
	        goToSleep.invoke(powerService, o);
		}
		catch(Exception e)
		{

		}

	}

	/**
	 * Uses the public PowerManager.reboot with an empty reason string. Any exception, such as a
	 * missing permission, is silently ignored.
	 */
	public static void Pvr_Reboot(Activity act)
	{
		PowerManager manager=null;
        try
        {
            manager=(PowerManager)act.getSystemService(Context.POWER_SERVICE);
            manager.reboot("");
        }
        catch(Exception e)
        {
        
        }
	}

    /**
     * Reads the service 6dof stopped property.
     *
     * @return The property value, or null if it is empty or unreadable.
     */
    private static String readService6dofStopped() {
        Process process;
        String ret = null;
        try {
            // Runs the getprop shell command and keeps only the first line of its output; the
            // process is destroyed after that one read.
            process = Runtime.getRuntime().exec("getprop pvr.service.6dof.stopped");
            InputStreamReader in = new InputStreamReader(process.getInputStream());
            BufferedReader bf = new BufferedReader(in);
            ret = bf.readLine();
            bf.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (ret != null && !ret.isEmpty()) ? ret : null;
    }

    /**
     * Asks PvrManager to set the property back to false through setSystemFeatures code 100, so the
     * stopped flag is consumed once it has been seen.
     */
    private static void markService6dofStopped(Context context) {
        PvrManager mPvrManager = PvrManager.getInstance(context);
        if (mPvrManager != null) {
            mPvrManager.setSystemFeatures(100, "pvr.service.6dof.stopped,false");
            Log.e("SysActivity", "Boundary6Dof stopped mPvrManager.setSystemFeatures.");
        } else {
            Log.e("SysActivity", "PvrManager getInstance fail");
            Log.e("SysActivity", "Boundary6Dof not stopped mPvrManager.setSystemFeatures.");
        }
    }

    /**
     * Same read pattern as readService6dofStopped, but for the pxr.service.6dof.restarted
     * property; it returns null for empty output or an IOException.
     */
    private static String readHead6dofRestarted() {
        Process process;
        String ret = null;
        try {
            process = Runtime.getRuntime().exec("getprop pxr.service.6dof.restarted");
            InputStreamReader in = new InputStreamReader(process.getInputStream());
            BufferedReader bf = new BufferedReader(in);
            ret = bf.readLine();
            bf.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (ret != null && !ret.isEmpty()) ? ret : null;
    }

    /**
     * Clears the restarted flag through the same setSystemFeatures call, so isHead6dofReset
     * reports each restart only once.
     */
    private static void markHead6dofRestarted(Context context) {
        PvrManager mPvrManager = PvrManager.getInstance(context);
        if (mPvrManager != null) {
            mPvrManager.setSystemFeatures(100, "pxr.service.6dof.restarted,false");
        } else {
            Log.e("SysActivity", "PvrManager getInstance fail");
        }
    }

    /**
     * Reads pvr.sdk.syslaunched in the same way; it returns null when the property is unset or the
     * read fails.
     */
    private static String readSdkLaunched() {
        Process process;
        String ret = null;
        try {
            process = Runtime.getRuntime().exec("getprop pvr.sdk.syslaunched");
            InputStreamReader in = new InputStreamReader(process.getInputStream());
            BufferedReader bf = new BufferedReader(in);
            ret = bf.readLine();
            bf.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (ret != null && !ret.isEmpty()) ? ret : null;
    }

    /**
     * Sets the launched property to true, the reverse of the two mark methods above, which set
     * theirs to false.
     */
    private static void markSdkLaunched(Context context) {
        PvrManager mPvrManager = PvrManager.getInstance(context);
        if (mPvrManager != null) {
            mPvrManager.setSystemFeatures(100, "pvr.sdk.syslaunched,true");
        } else {
            Log.e("SysActivity", "PvrManager getInstance fail");
        }
    }

    public static String getDeviceSN()
	{
		return Build.SERIAL;
	}
    
	/**
	 * With LOGIC_FLOW 1, registers a new PSensorReceiver for the far and near broadcasts and saves
	 * the activity for later unregistering. Otherwise it listens to the default proximity sensor.
	 */
	public static void initPsensor(Activity activity)
	{ 
	Log.i("SysActivity", "initPsensor get iLogicFlow = "+QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW));
		if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
		    context = activity;
		    pSensorReceiver = new PSensorReceiver();
	         IntentFilter filter = new IntentFilter();
	         filter.addAction("com.softwinner.vr.action.psensor_far");
	         filter.addAction("com.softwinner.vr.action.psensor_near");
	         Log.i("SysActivity", "initPsensor===");
	          try{
	             activity.registerReceiver(pSensorReceiver, filter);
	         }catch(Exception e){
				Log.e("SysActivity", "error: ", e);
	         }
		}else{
	          // The sensor manager and sensor are looked up once and reused on later calls; only
	          // the listener is registered again each time.
	          if(sensorManager == null)
	          {
	        	  sensorManager=(SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
	          }
	          if(sensor == null)
	          {
		        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	          }
	          // Readings arrive at the SENSOR_DELAY_UI rate and are stored in sensorValue.
	          sensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	 
	}
	
	public static void unregisterListener()
	{
		Log.i("SysActivity", "unregisterListener get iLogicFlow = "+QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW));
		if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
		    if (pSensorReceiver != null && context != null) {
	         try{
	        	 Log.i("SysActivity", "nunregisterListener==111=");
	        	 context.unregisterReceiver(pSensorReceiver);
	         }catch(Exception e){
	        	 Log.i("SysActivity", "nunregisterListener==222=");
				Log.e("SysActivity", "error: ", e);
	         }
		    }
				// The state is reset to -1 even when unregistering fails or nothing was
				// registered.
				pSensorstate = -1;
		}else{
			if(sensorManager != null)
	         sensorManager.unregisterListener(mSensorListener);
		}
	}
	
	/**
	 * Which value comes back depends on the path: on LOGIC_FLOW 1 it is the 0/1/-1 broadcast
	 * state, otherwise it is the raw proximity reading, or -1 before any event.
	 */
	public static int getPsensorState()
	{
		Log.i("SysActivity", "getPsensorState get iLogicFlow = "+QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW));
		if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
			return pSensorstate;
		}else{
            return sensorValue;
		}
	}

    public static int[] getScreenBrightnessLevel()
    {
        Log.i("SysActivity", "============get current birghtnesslevel==========");
        // Returns null when the manager for the active path was never created, for example when
        // Pvr_InitAudioDevice has not been called.
        if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
            if(null != viewerManager){
                return viewerManager.getScreenBrightnessLevel();
            }else{
                Log.e("SysActivity", "getScreenBrightnessLevel, ViewerManager is null.");
            }
        }else{
            if(null != pvrManager){
                return pvrManager.getScreenBrightnessLevel();
            }else{
                Log.e("SysActivity", "getScreenBrightnessLevel, PvrManager is null.");
            }
        }

        return null;
    }

    public static void setScreenBrightnessLevel(int level, int saveFlag)
    {
        Log.i("SysActivity", "============set current birghtnesslevel========== "+level+","+saveFlag);
        if(QuasavexSDK.GetIntConfig(VRConfigUtils.LOGIC_FLOW) == 1){
            if(null != viewerManager){
                // The manager takes saveFlag first and level second, the reverse of this method's
                // parameters.
                viewerManager.setCurrentScreenBrightnessLevel(saveFlag, level);
            }else{
                Log.e("SysActivity", "setScreenBrightnessLevel, ViewerManager is null.");
            }
        }else{
            if(null != pvrManager){
                pvrManager.setCurrentScreenBrightnessLevel(saveFlag, level);
            }else{
                Log.e("SysActivity", "setScreenBrightnessLevel, PvrManager is null.");
            }
        }
    }
    
    // Head 6DoF system service restart flag.
    public static boolean isHead6dofReset(Context context) {
        // Reads and clears in one step: it returns true once per time the property is set to true,
        // then marks it false.
        if ("true".equalsIgnoreCase(readHead6dofRestarted())) {
            markHead6dofRestarted(context);
            return true;
        } else {
            return false;
        }
    }
    
    // Head 6DoF system service suspend flag.
    public static boolean isService6dofStopped(Context context) {
        // Same read-then-clear pattern: a true property is reported once and then reset to false
        // through PvrManager.
        if ("true".equalsIgnoreCase(readService6dofStopped())) {
            markService6dofStopped(context);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLaunched(Context context) {
        // Get the property value for pvr.sdk.syslaunched.
        if ("true".equalsIgnoreCase(readSdkLaunched())) {
            return true;
        } else {
            // Set the property value for pvr.sdk.syslaunched.
            markSdkLaunched(context);
            return false;
        }
    }
}

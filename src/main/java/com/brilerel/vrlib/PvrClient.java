/*
 * Connects a VR activity (a Unity player activity or a plain one) to PvrServiceManager and to
 * native code. Most service calls are thin wrappers that return 0, -1 or null when no manager
 * exists. Status callbacks from the service are passed on to a Handler, which turns them into
 * Unity messages, broadcasts or key handling. Key events become Android key events, volume
 * changes, a tracking reset or a launcher start. Two helper threads watch for the permission
 * dialog and poll headset battery level. The context, the manager and the flag showing whether the
 * service app is installed are static and shared by every instance.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;

import com.brilerel.aosoperation.SysActivity;
import com.prilevik.pvrservice.BatteryInfo;
import com.prilevik.pvrservice.ClientStatusCallback;
import com.prilevik.pvrservice.DisplayInfo;
import com.prilevik.pvrservice.DisplayInterruptCallback;
import com.prilevik.pvrservice.LensParameters;
import com.prilevik.pvrservice.PvrServiceManager;
import com.prilevik.pvrservice.TrackingData;
import com.prilevik.pvrservice.VersionInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import java.util.List;

public class PvrClient implements ClientStatusCallback,DisplayInterruptCallback{
    public static final String TAG = "PvrClient";
    /**
     * Static and overwritten by each new instance; isNonUnity, handleKeyEvent and startUVR cast it
     * to Activity, so it must be an Activity.
     */
    static Context appContext;
    private PvrReceiver receiver = null;
    public static final int PVR_CLIENT_STATUS_CONNECTED = 0;
    public static final int PVR_CLIENT_STATUS_DISCONNECTED = 1;
    public static final int PVR_CLIENT_STATUS_PERFORMACE_CHANGE = 2;
    public static final int PVR_CLIENT_STATUS_EXTERNAL_HMD_CONNECTED = 3;
    public static final int PVR_CLIENT_STATUS_EXTERNAL_HMD_DISCONNECTED = 4;
    public static final int PVR_CLIENT_STATUS_CONTROLLER_CONNECTED = 5;
    public static final int PVR_CLIENT_STATUS_CONTROLLER_DISCONNECTED = 6;
	public static final int PVR_CLIENT_STATUS_PLATFORM_DISPLAY_ON= 7;
	public static final int PVR_CLIENT_STATUS_PLATFORM_DISPLAY_OFF = 8;
	public static final int PVR_CLIENT_STATUS_PLATFORM_SYSTEM_WAKEUP = 9;
	public static final int PVR_CLIENT_STATUS_PLATFORM_SYSTEM_SLEEP= 10;
	public static final int PVR_CLIENT_STATUS_ORIENTATION_RESETTED = 11;
	public static final int PVR_CLIENT_STATUS_KEY_EVENT = 12;
	public static final int PVR_CLIENT_STATUS_PSENSOR_EVENT = 13;


	public static final int DISPLAY_TYPE_BUILT_IN = 1; 
	
	/**
	 * Set by the constructor from whether the service app is installed; together with
	 * VRConfigUtils it decides whether mManager is created.
	 */
	public static boolean isJavaService = false;
	public static final String servicePackageName= "com.quasavex.hummingbirdsvc";
	public static final String serviceClassName= "com.quasavex.picovrlib.hummingbird.HummingBirdControllerService";
	public static final String serviceAction= "com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService";
	private static String packageInstaller = "com.google.android.packageinstaller";
	private static String grantPermissionActivity = "com.android.packageinstaller.permission.ui.GrantPermissionsActivity";
	/**
	 * Created in the constructor, so it runs on the looper of the thread that built this client;
	 * the same handler is also passed to PvrServiceManager.
	 */
	PvrMessageHandler messageHandler ;

	/**
	 * Stays null unless the constructor creates it, so every wrapper below must check it or catch
	 * the resulting exception.
	 */
	public static PvrServiceManager mManager;
	
	public static final int MSG_KEY_EVENT = 1000;
	private static int psensorStatus;

	/**
	 * Immutable carrier that moves a key event from dispatchKeyEvent to handleKeyEvent through
	 * Message.obj, so the handling runs on the handler's thread.
	 */
	public static class PvrKeyEvent {
		public final int keyValue;
		public final int keyAction;
		public final int repeatCount;
		public PvrKeyEvent(int keyValue, int keyAction, int repeatCount) {
			this.keyValue = keyValue;
			this.keyAction = keyAction;
			this.repeatCount = repeatCount;
		}
	}
	
	//display information
	private static long timestamp;
	public native void updateDisplayInfo();
	/**
	 * Called from onDisplayInterrupt with the timestamp the service reports.
	 */
	public native void displayInterrupt(long timestamp);

	/**
	 * Set after a long home-key release triggers a tracking reset; the next home-key press clears
	 * it instead of starting the launcher.
	 */
	public boolean reset = false;
	public static int getPSensorStatus()
	{
		 return psensorStatus;
	}

	/**
	 * Publishes this instance through QuasavexSDK.pvrClient and the static appContext before
	 * anything else, so later instances replace earlier ones.
	 */
	public PvrClient(Context context){
		appContext = context;
		QuasavexSDK.pvrClient = this;
		
		// The no-argument Handler constructor binds to the current thread's Looper, so
		// construction must happen on a thread that has one, such as the UI thread.
		messageHandler = new PvrMessageHandler();

		//check whether the pvr service app is installed
		isJavaService = checkAppInstalled(appContext, "com.prilevik.pvrservice");
		
		// The receiver is registered only for the Unity activity, and onDestroy unregisters it
		// under the same test, so the two must stay in step.
		if (!isNonUnity())
		{
			//register hmd disconnect receiver
			receiver = new PvrReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("pvr.action.intent.hmd.disconnected");
			appContext.registerReceiver(receiver, intentFilter);
		}
		
		// The manager is created when the service app is installed or when the config asks for the
		// Java service; otherwise every wrapper takes its no-manager default.
		if (isJavaService || VRConfigUtils.isJavaService())
		{
			PvrClient.mManager = PvrServiceManager.getInstance(context,messageHandler);
		}
	}

	public static boolean assertHmdConnect(Activity activity)
	{
		return true;
	}
	
	public native void initNative();
    public native void clientStatusNotify(int status,int[] args ,int isOk );
    
    /**
     * The cast runs before instanceof, so a context that is not an Activity throws
     * ClassCastException here instead of returning true.
     */
    private boolean isNonUnity()
    {
		return !((Activity) appContext instanceof UnityPlayerNativeActivityPico);
	}
	
	/**
	 * Returns false for a null or empty name, and also when the package manager reports the
	 * package unknown, which is logged.
	 */
	public static boolean checkAppInstalled(Context context, String pkgName) {
		if (pkgName == null || pkgName.isEmpty()) {
			return false;
		}
			PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(pkgName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
					Log.d(TAG, e.toString());
		}
		return packageInfo != null;
	}	
	/**
	 * Asks for only the top running task; any exception, such as an empty task list, is logged and
	 * gives null.
	 */
	public  static ComponentName getCurrentActivity(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName topComponent = null;
		try
		{
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// get current Activity Name
			topComponent = tasks.get(0).topActivity;
		}
		catch (Exception e)
		{
			Log.d(TAG, "CheckThread " + e.toString());
		}
		return topComponent;
	}
	// Watches for the permission dialog and shows the toast activity when it is on top
	public static class CheckThread extends Thread
	{
		private volatile boolean needQuit = false;
		private ComponentName topComponent = null;
		private boolean needWait = true;
		private Object lock;
		private Context context;
		public CheckThread(Context context,Object lock)
		{
			this.context = context;
			this.lock = lock;
		}
		
		@Override
		public void run()
		{
			String hint;
			// Does nothing and ends at once when presentation is bypassed or no second HDMI screen
			// exists.
			if (UnityPlayerNativeActivityPico.bypass_presentation == 1 || !VRDataUtils.isHDMISecondScreenExist(context))
				hint = "mirroring or not lg return";
			else
			{

				while (!needQuit)
				{
					topComponent = getCurrentActivity(context);

					// The permission dialog is found by comparing the top activity's class name
					// with grantPermissionActivity.
					if (topComponent != null && topComponent.getClassName().equals(grantPermissionActivity))
					{
							// restore hdmi brightness
							if (UnityPlayerNativeActivityPico.activitypico != null)			
							{
								// The brightness calls run on the Unity activity's UI thread, but
								// they use this thread's context, cast to Activity.
								UnityPlayerNativeActivityPico.activitypico.runOnUiThread(new Runnable()					
								{						
									@Override 						
									public void run()					
									{							
										try
										{
											int brightness = SysActivity.Pvr_GetScreen_Brightness(context);
											SysActivity.Pvr_setAPPScreen_Brightness((Activity) context, brightness);
                                        }
										catch (Exception e)
										{
											Log.d(TAG,e.toString());
                                        }
									}					
								});			
							}
                        // After showing the toast, needWait is set to true so the thread sleeps on
                        // the lock instead of polling the top activity over and over.
                        VRDataUtils.startToastActivity((Activity) context, null, null, null, null);
						Log.d(TAG, "go to toast");
						needWait = true;
					}
					// With needWait false the loop starts again at once, checking the top activity
					// without any pause.
					if (!needWait)
						continue;			
					synchronized (lock)
					{
						try
						{
							Log.d(TAG, "wait start");
							// Blocks until another thread notifies on the same lock; an interrupt
							// also ends the wait and falls through to the quit check.
							lock.wait();
                            Log.d(TAG, "wait end");
						}
						catch (InterruptedException e)
						{
							e.toString();
						}
					}
					// needQuit is checked right after waking, so setNeedQuit(true) followed by a
					// notify ends the thread without another top-activity check.
					if (needQuit)
					{
						Log.d(TAG, "go to quit");
						break;
					}
				}
				hint = "CheckThread exit";
			}
            Log.d(TAG, hint);
		}
		
		public void setNeedQuit(boolean quit)
		{
			needQuit = quit;
		}
		
		public void setNeedWait(boolean wait)
		{ 
			needWait = wait;
		}
	}

	/**
	 * Posted with a 400 ms delay by the home-key handling. It does nothing unless presentation is
	 * bypassed; in that case it starts the launcher on the built-in display.
	 */
	public Runnable startUVR = new Runnable()
	{
		@Override
		public void run()
		{					
               if (UnityPlayerNativeActivityPico.bypass_presentation == 1)
			   {         
                   Intent intent = new Intent();
                   intent.setAction("android.intent.action.MAIN");
                   intent.addCategory("android.intent.category.LAUNCHER");
                   intent.setClassName("com.cyvarel.vrlauncher","com.quasavex.launcherlib.MainActivity");
                   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                         ActivityOptions activityOptions = ActivityOptions.makeBasic()  ;
                         int mainDisplayId = getMainDisplayId();
                         // ActivityOptions.setLaunchDisplayId needs API 26; any failure, including
                         // that one, goes to the catch, and the activity is still finished below.
                         activityOptions.setLaunchDisplayId(mainDisplayId);
                        Log.d(TAG, "start launcher for mirroring");
                         appContext.startActivity(intent, activityOptions.toBundle());
                        Log.d(TAG, "mirroring - finish self");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((Activity) appContext).finish();
               }	
		}
	};
	
	/**
	 * Polls the native headset battery level while a second HDMI screen exists, and tells Unity
	 * through hmdLowBatteryCallback when the level is low.
	 */
	public static class HmdBatteryCheckThread extends Thread
	{
		public static final String TAG = "HmdBatteryCheckThread";
		public volatile boolean  needQuit = false;  
		public Context  mContext ;
		private int     sleepInterval = 1000 * 4 ;
		public HmdBatteryCheckThread(Context context)
		{ 
			mContext = context;
		}
		@Override
		public void run() 
		{
			Log.d(TAG, "HmdBatteryCheckThread start");
			String hint;
			if (!VRDataUtils.isHDMISecondScreenExist(mContext)) 
				hint = "HmdBatteryCheckThread return";
			else
			{
				try
				{
					// Waits one full 4-second interval before the first read.
					Thread.sleep(sleepInterval);
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
				}
				Log.d(TAG, "HmdBatteryCheckThread start1");
				while (true)
				{
					// needQuit is read only at the top of each pass, so a quit request can take up
					// to one sleep interval (4 s or 60 s) to take effect.
					if (needQuit)
					{
						hint = "HmdBatteryCheckThread exit";
						break;
					}
					int level = getHmdBatteryLevel();
					{
						// Levels 1 to 5 count as low; for example, level 3 with the activity
						// active and a Unity object name set sends the callback and slows polling
						// to 60 s. A level of 0 or below is ignored and keeps the current
						// interval.
						if (UnityPlayerNativeActivityPico.isActivated && level <= 5 && level > 0)
						{
							if (HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals(""))
							{
								Log.d(TAG, "hmd battery level = " + level + " Unity = " + HomeKeyReceiver.unityObjectName);
								UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "hmdLowBatteryCallback", "5");
								// check less often after a low battery notice
								sleepInterval = 60*1000;
							}
						}
						// Once the level goes back above 5, polling returns to every 4 seconds.
						if (level > 5)
							sleepInterval = 1000 * 4;
					}
					try
					{
						Thread.sleep(sleepInterval);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}	
            Log.d(TAG, hint);
			
		}
		
		public void setNeedQuit(boolean quit)
		{
			needQuit = quit;
		}
	}

	public static native void resetTrackingForHmd(int mode);
	/**
	 * Like the other wrappers here, returns 0 when there is no manager, so 0 cannot be told apart
	 * from a real result of 0.
	 */
	public int resetTracking(int mode){
		return mManager == null ? 0 : mManager.resetTracking(mode);
	}
	public int hmdIsExist(){
		return mManager == null ? 0 : mManager.hmdIsExist();
	}
	public int hmdGetProximitySensorStatus(){
		return mManager == null ? 0 : mManager.hmdGetProximitySensorStatus();
	}
	public int hmdSetScreenBrightness(int brightness ){
		return mManager == null ? 0 : mManager.hmdSetScreenBrightness(brightness);
	}
	public int hmdGetScreenBrightness(){
		return mManager == null ? 0 : mManager.hmdGetScreenBrightness();
	}
	public static native int getHmdBatteryStatus();
	public static native int getHmdBatteryLevel();

	public int setTrackingMode(int frequency){
		return mManager == null ? 0 : mManager.setTrackingMode(frequency);
	}

	public int setUsbAudioStatus(int status){
		if (mManager == null)
			return 0;
		Log.d(TAG,"setUsbAudioStatus called status = " + status);
		return mManager.setUsbAudioStatus(status);
	}
	public TrackingData getTrackingData(long dt){
		return null;
	}

	/**
	 * With no manager the call throws NullPointerException, which the catch prints, and the method
	 * returns null; the same holds for the version, lens, display and tracking getters.
	 */
	public BatteryInfo getHmdBatteryInfo(){
		BatteryInfo mybatteryInfo = null;
		try {
			mybatteryInfo = mManager.getBatteryInfo();
			Log.d(TAG,"getBatteryInfo " + mybatteryInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mybatteryInfo;
	}
	public VersionInfo getVersionInfo(){
		VersionInfo versionInfo = null;
		try{
			versionInfo = mManager.getVersionInfo();
			Log.d(TAG,"getVersionInfo " + versionInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionInfo;
	}
	public LensParameters  getLensInfo(){
		LensParameters lensInfo = null;
		try{
			lensInfo = mManager.getLensInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lensInfo;
	}

	public DisplayInfo getDisplayInfo(){
		DisplayInfo displayInfo = null;
		try{
			displayInfo = mManager.getDisplayInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayInfo;
	}

	/**
	 * The first descriptor is closed right away. The second one is left open, and its raw int fd
	 * is returned. With no manager, the second call throws and the method returns 0.
	 */
	public int getShareMemFd(){
		int iReturn = 0;
		try {
		    Log.d(TAG, "getShareMemFd 00 ");
		    if(mManager != null){
		    	Log.d(TAG, "mManager is not null ");
                // This first call's descriptor is closed; the fd comes from the second call below.
                ParcelFileDescriptor first = mManager.getShareMemoryFd();
                if (first != null) first.close();
		    	Log.d(TAG, "mManager is not null  2");

			}
            else
				Log.d(TAG, "mManager is null ");

		    Log.d(TAG, "getShareMemFd 11 ");
		    ParcelFileDescriptor parcelFileDescriptor = mManager.getShareMemoryFd();
		    iReturn = parcelFileDescriptor.getFd();
		    Log.d(TAG, "getShareMemFd =" + iReturn);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return iReturn;
	}
	
	public TrackingData getTrackingDataExt(long dt){
		TrackingData  myTrackData = null ;
		try {
			myTrackData = mManager.getTrackingDataExt(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myTrackData;
	}
	/**
	 * && binds tighter than ||, so an event passes when the host is not Unity and the value is 2
	 * (select), or when the host is Unity and phone-HMD mode is on.
	 */
	public void dispatchKeyEvent(int value, int action, int repeat)
	{
        if (isNonUnity() && value == 2 || (!isNonUnity() && VRConfigUtils.isPhoneHmdMode()))
		{
			Message msg = Message.obtain();
			msg.what = MSG_KEY_EVENT;
			msg.obj = new PvrKeyEvent(value, action, repeat);
			messageHandler.sendMessage(msg);
		}
    }
	/**
	 * Runs on the handler thread. Value 1 is back and 2 is select, both turned into Android key
	 * events; 3 and 4 change music volume; 0 is the home key.
	 */
	public void handleKeyEvent(PvrKeyEvent keyEvent)
	{
		int keyValue = keyEvent.keyValue;
		int keyAction = keyEvent.keyAction;
		int repeatCount = keyEvent.repeatCount;
		
		switch (keyValue)
		{
		
			// back
			case 1:
				// select
			case 2:
					int entry = KeyEvent.KEYCODE_DPAD_CENTER;
					if (keyValue == 1)
						entry = KeyEvent.KEYCODE_BACK;
					else
					{
						// Outside Unity, select is sent as gamepad button A instead of D-pad
						// center.
						if (isNonUnity())
							entry = KeyEvent.KEYCODE_BUTTON_A;
					}
					// The incoming action is flipped: (0+1)%2 = 1 gives ACTION_UP and (1+1)%2 = 0
					// gives ACTION_DOWN. The event is dispatched on the UI thread.
					final KeyEvent dispatchedEvent = new KeyEvent((keyAction+1)%2, entry);
					((Activity)appContext).runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							((Activity)appContext).dispatchKeyEvent(dispatchedEvent);
						}
					});
				break;
				// vol up/ vol down
			case 3:
			case 4:
				// Volume changes only on release and only when repeatCount is a multiple of 3; for
				// example, counts 0, 3 and 6 adjust it, while 1 and 2 do not.
				if (keyAction ==KeyEvent.ACTION_UP && (repeatCount % 3 == 0))
				{
					AudioManager am = ((AudioManager) (appContext.getSystemService(appContext.AUDIO_SERVICE)));
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
										  keyValue == 3
												  ? AudioManager.ADJUST_RAISE
												  : AudioManager.ADJUST_LOWER,
										  AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
				}
				break;
			case 0:
				//hmd reset key event
				if (keyAction == KeyEvent .ACTION_UP && repeatCount>=10 && !reset)
				{
					PvrClient.resetTrackingForHmd(1);
					reset = true;
				}
				else if (keyAction == KeyEvent .ACTION_DOWN)
				{
					// The first press after a reset only clears the flag, so releasing a long
					// press does not also open the launcher.
					if (!reset)
					{
						//need to start system home when press the home key
						if (appContext.getPackageName().equals("com.lguplus.vr5gPicoHybrid"))
						{
							Log.d(TAG, "current is vr launcher,return");
							return;
						}
								Intent intent ;
								if (UnityPlayerNativeActivityPico.bypass_presentation == 1)
								{
									intent = new Intent();
									intent.setAction(serviceAction);
									intent.setPackage(servicePackageName);
									intent.putExtra("startBlackScreen", true);
									appContext.startService(intent);
									Log.d(TAG, "post startUVR");
									// Any pending startUVR is removed before a new one is posted,
									// so fast repeated presses lead to only one launcher start 400
									// ms after the last press.
									messageHandler.removeCallbacks(startUVR);
									messageHandler.postDelayed(startUVR, 400);
								}
								else
								{
									intent = new Intent();					 
									intent.setAction("android.intent.action.MAIN");
									intent.addCategory("android.intent.category.LAUNCHER");
									intent.setClassName("com.cyvarel.vrlauncher","com.quasavex.launcherlib.MainActivity");
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
									try
									{
										Log.d(TAG, "start launcher");
										appContext.startActivity(intent);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
					}
					else
						reset = false;

				}
				break;
		}
    }
	/**
	 * Finishes the activity when it is the Unity activity. The broadcast it listens for is sent by
	 * the handler when the external headset disconnects.
	 */
	public class PvrReceiver extends BroadcastReceiver
	{
	    @Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d(TAG, "onReceive = " + intent.getAction());
			if (intent.getAction().equals("pvr.action.intent.hmd.disconnected"))
			{
				// finish unity activity
				if(appContext != null&&appContext instanceof UnityPlayerNativeActivityPico)
					((Activity)appContext).finish();
			}
		}
	}
	
	/**
	 * Runs on the looper that created it. It serves key events, orientation-reset and disconnect
	 * notices, and the what value 1.
	 */
	class PvrMessageHandler extends Handler
	{
		public void  handleMessage(Message message)
		{
			switch (message.what)
			{
			case MSG_KEY_EVENT:
				handleKeyEvent((PvrKeyEvent) message.obj);
				break;
			case PVR_CLIENT_STATUS_ORIENTATION_RESETTED:
				if(appContext != null&& HomeKeyReceiver.unityObjectName !=null && !HomeKeyReceiver.unityObjectName.equals(""))
				{
					Log.d(TAG, "notify the orientation reseted");
					UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "onHmdOrientationReseted", "");
				}	
				break; 
			case PVR_CLIENT_STATUS_EXTERNAL_HMD_DISCONNECTED:
				if(appContext != null&&appContext instanceof UnityPlayerNativeActivityPico)
				{
					Log.d(TAG, "HMD_DISCONNECTED");
					Intent intent = new Intent("pvr.action.intent.hmd.disconnected");
					appContext.sendBroadcast(intent);
				}
				break;
			case PVR_CLIENT_STATUS_EXTERNAL_HMD_CONNECTED:
				break;
			case PVR_CLIENT_STATUS_PLATFORM_DISPLAY_OFF:
				break;
			case PVR_CLIENT_STATUS_PLATFORM_DISPLAY_ON:
				break;
			case PVR_CLIENT_STATUS_PLATFORM_SYSTEM_SLEEP:
				break;
			case PVR_CLIENT_STATUS_PLATFORM_SYSTEM_WAKEUP:
				break;
			// Registers both service callbacks and then refreshes native display info. This class
			// never posts 1 itself, but the handler is also given to PvrServiceManager.
			case 1:
				int ret = setDisplayInterruptCallback();		
				Log.d(TAG,"setDisplayInterruptCallback ret = " + ret);
                ret = setClientStatusCallback();	
				Log.d(TAG,"setClientStatusCallback ret = " + ret);
				updateDisplayInfo();
				break;
              default: break;
			}
		}
	}

	public void setPSensorStatus(int status)
	{};
	
	/**
	 * Only orientation reset, headset disconnect, key and proximity-sensor events do anything; the
	 * first two are sent on to the handler, and the other listed events are ignored.
	 */
	@Override
	public void onClientStatusChanged(int event, int[] param)
	{
		Log.d(TAG,"args0 = " + event);

		switch(event)
		{
			case PvrClient.PVR_CLIENT_STATUS_DISCONNECTED:
			break;

			case PvrClient.PVR_CLIENT_STATUS_CONNECTED:
			break;

			case PvrClient.PVR_CLIENT_STATUS_PERFORMACE_CHANGE:
			break;

			case PvrClient.PVR_CLIENT_STATUS_CONTROLLER_CONNECTED:
			break;

			case PvrClient.PVR_CLIENT_STATUS_CONTROLLER_DISCONNECTED:
			break;

			case PvrClient.PVR_CLIENT_STATUS_PLATFORM_DISPLAY_OFF:
			break;

			case PvrClient.PVR_CLIENT_STATUS_PLATFORM_DISPLAY_ON:
			break;

			case PvrClient.PVR_CLIENT_STATUS_PLATFORM_SYSTEM_WAKEUP:
			break;

			case PvrClient.PVR_CLIENT_STATUS_PLATFORM_SYSTEM_SLEEP:
			break;

			case PvrClient.PVR_CLIENT_STATUS_ORIENTATION_RESETTED:
				messageHandler.sendEmptyMessage(PvrClient.PVR_CLIENT_STATUS_ORIENTATION_RESETTED);
				break;

			case PvrClient.PVR_CLIENT_STATUS_EXTERNAL_HMD_DISCONNECTED:
				messageHandler.sendEmptyMessage(PvrClient.PVR_CLIENT_STATUS_EXTERNAL_HMD_DISCONNECTED);
			break;

			case PvrClient.PVR_CLIENT_STATUS_KEY_EVENT:
			{
				// Key events read param[0] to param[2] (value, action, repeat count), so the array
				// must hold at least three entries.
				Log.d(TAG,"arg1[0] = " + param[0] + "arg1[1] = "+param[1]);
				dispatchKeyEvent(param[0], param[1], param[2]);
				break;
			}
			case PvrClient.PVR_CLIENT_STATUS_PSENSOR_EVENT:
			{
				Log.d(TAG,"psensor status callback: "+param[0]);
			   break;
			}
		}
    }

	/**
	 * Registers this object with the service; returns 0 when there is no manager.
	 */
	public int  setClientStatusCallback(){
		return mManager == null ? 0 : mManager.setClientStatusCallback(this);
	}

    /**
     * Passes the service's display-interrupt timestamp straight on to native code on the calling
     * thread.
     */
    @Override
    public void onDisplayInterrupt(long timeStamp)
	{
		displayInterrupt(timeStamp);
    }

	public int setDisplayInterruptCallback(){
		return mManager == null ? 0 : mManager.setDisplayInterruptCallback(this);
	}
	public int setSensorEventCallback(){
		return 0;
	}

	/**
	 * Forwards the activity lifecycle to the manager when one exists.
	 */
	public void onResume(){
		Log.d(TAG,"onResume");
		if(mManager == null){
			return;
		}
        mManager.onResume();
	}
	public void onPause(){
		Log.d(TAG,"onPause");
		if(mManager == null){
			return;
		}
        mManager.onPause();
	}
	
	/**
	 * Unregisters the receiver under the same Unity test used at registration; any exception,
	 * including one from unregistering, is logged and skips the manager's onDestroy.
	 */
	public void onDestroy(){
		Log.d(TAG,"PvrClient destroyed!");
		// unregister hmd disconnect receiver
		try{
			if (!isNonUnity())
			{
				Log.d(TAG,"PvrClient destroyed mReceiver!");
				appContext.unregisterReceiver(receiver);
			}

			if(mManager != null){
				mManager.onDestroy();
			}
		} catch(Exception e){
			Log.d(TAG,e.toString());
		}
	}

	public int setThreadAffinity(int thread,int cpu,boolean hyperThread){
		return mManager == null ? 0 : mManager.setThreadAffinity(thread, cpu, hyperThread);
	}

    /**
     * The priority argument is not used; sched_policy is passed as setThreadNiceProperty's
     * priority, and that method uses -20 in every case. The result is always 0.
     */
    public int setThreadPriority(int tid,int priority,int sched_policy){
        setThreadNiceProperty(tid,sched_policy);
        return 0;
	}

    /**
     * On API 25 and above the thread is first marked as the VR thread; a failure there is printed
     * and the nice value is still set to -20.
     */
    public  void setThreadNiceProperty(int tid,int priority)
    {
        try {
           if(Build.VERSION.SDK_INT >= 25){
          	ActivityManager.setVrThread(tid);
           }
            Log.d(TAG,"setVrThread tid = " + tid );
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        android.os.Process.setThreadPriority(tid, -20);
        Log.d(TAG,"setThreadNiceProperty tid = " + tid +" nice = " + -20);
    }
    /**
     * Returns the id of the first display that VRDataUtils reports as built-in, or 0 when none is.
     */
    public int getMainDisplayId()
    {
        DisplayManager mDisplayManager = (DisplayManager)appContext.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = mDisplayManager.getDisplays();
        int mainDisplayId = 0;
        for (Display display : displays) {
             int displayType = VRDataUtils.getDisplayType(display);
            if (displayType == DISPLAY_TYPE_BUILT_IN) {
                 mainDisplayId = display.getDisplayId();
                 break;
             }
         }
         Log.d(TAG,"main display id is " + mainDisplayId);
         return mainDisplayId;
    }
    /**
     * Returns null with no manager, and "fail" when the service returns null or an empty string;
     * dt is not used.
     */
    public String getParameter(String  name ,long dt )
	{

        if (mManager == null) {
            return null;
        }
		Log.d(TAG,"getParameter name = "+ name);
		String config = mManager.getParameter(name);
		if (config == null || config.equals(""))
		{
			config = "fail";
		}
		return config;
    }

	/**
	 * Returns -1 with no manager, unlike the other wrappers, which return 0.
	 */
	public int setParameter(String name, String config)
	{
        if (mManager == null) {
            return -1;
        }
		Log.d(TAG,"setParameter name = "+ name + " value = " + config);
		return mManager.setParameter(name, config);

    }

}

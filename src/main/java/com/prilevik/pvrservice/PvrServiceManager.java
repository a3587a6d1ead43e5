/*
 * Gives an app one object for querying and controlling a display-and-tracking service, routing
 * calls either to a bound remote service over binder or to JNI functions in the native library.
 * The constructor, run once from getInstance, tries to start and bind the service, and its result
 * fixes mRemoteServiceExist and so the path every later call takes. Binding finishes
 * asynchronously in serviceConnection, which stores the shared static proxy, links for death,
 * registers a listener and signals readiness through the caller's Handler or by waking threads
 * blocked in getInstance on the class monitor. In binder mode, tracking data is read first from
 * shared memory whose descriptor is fetched over binder. Callbacks are wrapped in binder stubs in
 * binder mode and kept under locks for the dispatch methods in native mode, and onDestroy
 * unregisters, unbinds and clears the static state so a later getInstance starts over.
 */
package com.prilevik.pvrservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

/**
 * Implements DeathRecipient so the instance itself can be linked to the service binder in
 * onServiceConnected and be told in binderDied when the remote process goes away.
 */
public class PvrServiceManager implements IBinder.DeathRecipient {

    private final static String TAG = "PvrServiceManager";
    /**
     * Static, so it is shared by every instance; null until onServiceConnected runs and set back
     * to null on disconnect, binder death and onDestroy. Its nullness is what getInstance waits on
     * and what every binder-mode method checks before calling.
     */
    private static IPvrServiceInterface mIPvrServiceInterface;
    /**
     * Overwritten on every getInstance call, with null as well, so the bound signal in
     * onServiceConnected goes to whichever Handler was passed most recently, not necessarily the
     * one given when the instance was built.
     */
    private static Handler mHandler;
    /**
     * Lazily created singleton, guarded by the class monitor through getInstance; onDestroy sets
     * it to null so the next getInstance constructs and binds again.
     */
    private static PvrServiceManager mPvrServiceManager = null;
    /**
     * Checked before mUseNativeSocket in getTrackingDataExt, so while this is true the socket and
     * plain binder tracking paths are not reached; no code in this class writes it after
     * initialization.
     */
    private boolean mUseShareMemTracker = true;
    /**
     * Set once in the constructor from the bindService result and never changed afterwards, so it
     * decides for the whole life of the instance whether each call uses the binder proxy or a
     * native function. Methods with no native branch return -1 or do nothing when it is false.
     */
    private boolean mRemoteServiceExist = false;
    /**
     * When true, the native socket is opened in onServiceConnected, read by getTrackingDataExt
     * when shared memory is off, and closed in onDestroy; no code in this class writes it after
     * initialization.
     */
    private boolean mUseNativeSocket = false;

    /**
     * The same field instance is passed to registerListener on connect and to unregisterListener
     * in onDestroy; its callback only logs.
     */
    private IClientListener mIClientListener = new IClientListener.Stub() {
        @Override
        public void onNewClientArrived() {
            Log.e(TAG,"A new client Client is Arrived: ");
        }
    };

    /**
     * The same connection object is handed to bindService and unbindService, since Android
     * identifies a binding by that object; its callbacks run on the main thread.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {

            Log.v(TAG, "PvrServiceManager onServiceConnected");
            // The proxy is stored before waiters are signalled below, so the loop in getInstance
            // sees a non-null value once it wakes.
            mIPvrServiceInterface = IPvrServiceInterface.Stub.asInterface(service);

            try {
                // Links this instance for death notification before anything else uses the proxy.
                // If linking or registering the listener throws RemoteException, it is rethrown
                // unchecked and the readiness signal below is not sent.
                service.linkToDeath(PvrServiceManager.this, 0);
                Log.v(TAG, "PvrServiceManager registerListener");
                mIPvrServiceInterface.registerListener(mIClientListener);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }

            // Reads the static Handler as it is at connection time. With a Handler the caller is
            // told by message; without one, threads blocked in getInstance are woken instead.
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(Constants.MESSAGE_REMOTE_SERVICE_BOUND));
            } else {
                // notifyAll needs the monitor of the object it is called on, and this is the same
                // class monitor that the static synchronized getInstance holds and releases in
                // wait().
                synchronized (PvrServiceManager.class) {
                    PvrServiceManager.class.notifyAll();
                }
            }

            // The native socket is opened only after a binder connection exists, so it is never
            // opened in native mode.
            if(mUseNativeSocket) {
                nativeConnectSocket();
            }
        }

        // Android calls this when the hosting process is lost while the binding itself remains;
        // onServiceConnected may run again later. Until then, binder-mode methods find a null
        // proxy and return their fallback values.
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "PvrServiceManager onServiceDisconnected.");
            if (mIPvrServiceInterface != null) {
                mIPvrServiceInterface = null;
            }
        }
    };

    /**
     * Returns the singleton, creating and binding it on the first call. Because the method is
     * static synchronized it holds the class monitor, which the wait below releases while blocked.
     */
    public static synchronized PvrServiceManager getInstance(Context context, Handler handler) {
        mHandler = handler;
        // Only the first caller, or the first after onDestroy, runs the constructor; later calls
        // keep the original Context and only replace the Handler.
        if (mPvrServiceManager == null) {
            mPvrServiceManager = new PvrServiceManager(context);
        } else {
            Log.v(TAG, "mPvrServiceManager is NOT null");
        }

        // With no Handler, the caller blocks here until onServiceConnected sets the proxy and
        // calls notifyAll. wait() releases the class monitor that this static synchronized method
        // holds, which lets the connection callback enter its synchronized block. The loop
        // re-checks the proxy, so a spurious wakeup or an interrupt just waits again. The main
        // thread does not wait, since onServiceConnected runs there, and neither does native mode,
        // which never connects.
        if(mHandler == null && mPvrServiceManager.mRemoteServiceExist
                && Looper.myLooper() != Looper.getMainLooper()) {
            while (mIPvrServiceInterface == null) {
                Log.v(TAG, "Waiting for service to bind...");
                try {
                    PvrServiceManager.class.wait();
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException when waiting for service to bind.", e);
                }
            }
        }
        // Logged on every return, including native mode and calls with a Handler, where the method
        // returns without waiting for any connection.
        Log.v(TAG, "Service bind succeed!");
        return mPvrServiceManager;
    }

    private PvrServiceManager() {
    }

    /**
     * A successful bindService chooses the binder path for the life of this instance. If binding
     * is refused, the native service client is initialised instead, and with a Handler message 1
     * is posted after 20 ms, the same signal that onServiceConnected sends.
     */
    private PvrServiceManager(Context context) {
        Log.v(TAG, "PvrServiceManager constructor...");
        // bindService returning true means only that the request was accepted; the proxy arrives
        // later in onServiceConnected, so binder mode can be chosen while the proxy is still null.
        if(!start_bind_Service(context)) {
            mRemoteServiceExist = false;
            // The native client is set up only on this fallback path, before any native-service
            // method can be called through the instance.
            nativeInitPvrServiceClient();
            if (mHandler != null) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(Constants.MESSAGE_REMOTE_SERVICE_BOUND), 20);
            }
        } else {
            mRemoteServiceExist = true;
        }

        // Kept for unbindService, which must use the same Context the binding was made on.
        mContext = context;

    }

    /**
     * Runs on a binder thread when the remote process dies. It unlinks and clears the proxy but
     * does not rebind, so binder-mode calls log an error and return fallback values until
     * onServiceConnected runs again.
     */
    @Override
    public void binderDied() {
        Log.v(TAG, "PvrServiceManager binder died.");
        if (mIPvrServiceInterface != null) {
            // Unlinks the singleton, which is the same object linked in onServiceConnected as long
            // as the singleton has not been replaced.
            mIPvrServiceInterface.asBinder().unlinkToDeath(mPvrServiceManager, 0);
            mIPvrServiceInterface = null;
        }
    }

    private void rebindService(Context context) {
        if (mIPvrServiceInterface == null) {
            mIPvrServiceInterface = null;
        }
        // The bind result is ignored here, so mRemoteServiceExist keeps the value chosen in the
        // constructor.
        start_bind_Service(context);
    }

    /**
     * Uses an explicit intent naming package and class, starts the service so it keeps running
     * beyond the binding, then binds; the boolean result is what the constructor uses to pick
     * binder or native mode.
     */
    private boolean start_bind_Service(Context context) {

        Log.v(TAG, "PvrServiceManager bindservice");
        Intent intent = new Intent();
        intent.setClassName("com.prilevik.pvrservice", "com.prilevik.pvrservice.PvrService");
        //如果是8.0，需要使用startForegroundService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }else {
            context.startService(intent);
        }

        // BIND_AUTO_CREATE creates the service if it is not running; false comes back when the
        // system cannot find the service or refuses the bind, and no callback follows in that
        // case.
        boolean result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.v(TAG, "bindService result:" + result);
        return result;
    }

    /**
     * Uses the Context saved in the constructor and the same serviceConnection passed to
     * bindService.
     */
    private void unbindService() {

        Log.v(TAG, "PvrServiceManager unbindService");
        mContext.unbindService(serviceConnection);
    }

    private Context mContext;

    /**
     * Dispatch pattern shared by most public methods below: in binder mode the proxy is called,
     * and a missing proxy or a RemoteException is logged and yields the fallback (null here). In
     * native mode the native result is returned as is, with no proxy check.
     */
    public DisplayInfo getDisplayInfo() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getDisplayInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getDisplayInfo!", e);
                }
            } else {
                Log.e(TAG, "PvrService does not initialize properly!");
            }
        } else {
            return nativeGetDisplayInfoFromNativeService();
        }

        return null;
    }

    /**
     * Same dispatch as getDisplayInfo: proxy in binder mode, native service otherwise, null on
     * binder failure.
     */
    public DeviceInfo getDeviceInfo() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getDeviceInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getDeviceInfo!", e);
                }
            } else {
                Log.e(TAG, "PvrService does not initialize properly!");
            }
        } else {
            return nativeGetDeviceInfoFromNativeService();
        }

        return null;
    }

    /**
     * Same dispatch; returns null when the proxy is missing or the binder call fails.
     */
    public VersionInfo getVersionInfo() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getVersionInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeGetVersionInfoFromNativeService();
        }

        return null;

    }
    /**
     * Same dispatch; returns null when the proxy is missing or the binder call fails.
     */
    public BatteryInfo getBatteryInfo() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getBatteryInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeGetBatteryInfoFromNativeService();
        }

        return null;
    }

    /**
     * In binder mode picks one of three sources in order: shared memory, native socket, then a
     * direct binder call. In native mode both flags are ignored and the native service is queried.
     * The time argument is passed unchanged to whichever source is used.
     */
    public TrackingData getTrackingDataExt(long time) {
        if(mRemoteServiceExist == true) {
            if(mUseShareMemTracker) {
                TrackingData trackingData = nativeGetTrackingData(time);

                // A null result from the shared-memory read is taken to mean the native side has
                // no mapping yet. The descriptor is then fetched over binder, handed to native
                // code, and the read is tried once more. If the descriptor cannot be fetched or
                // the second read is also null, null is returned.
                if (trackingData == null) {
                    // getShareMemoryFd() returns null when the binder proxy is missing or the call
                    // fails.
                    ParcelFileDescriptor memFd = getShareMemoryFd();
                    // Only the int descriptor is handed to native code; memFd still owns it.
                    if (memFd != null) {
                        setShareMemoryFd(memFd.getFd());
                        trackingData = nativeGetTrackingData(time);
                    }
                }
                return trackingData;
            } else if(mUseNativeSocket == true){
                Log.v(TAG, "GetTrackingDataExt from native socket");
                // Reached only when shared memory is off and the socket flag is on; the socket was
                // opened in onServiceConnected.
                return nativeGetTrackingDataBySocket(time);
            } else {
                if (mIPvrServiceInterface != null) {
                    try {
                        Log.v(TAG, "getTrackingDataExt from binder service");
                        // Plain binder fallback, reached when neither shared memory nor the socket
                        // is in use; null results from failures fall through to the return at the
                        // end.
                        return mIPvrServiceInterface.getTrackingDataExt(time);
                    } catch (RemoteException e) {
                        Log.e(TAG, "RemoteException when getTrackingDataExt!", e);
                    }
                } else {
                    Log.e(TAG, "Get PvrService local proxy failed!");
                }
            }
        } else {
            Log.v(TAG, "getTrackingDataExt get data from native service");
            // Native mode does not use shared memory or the socket at all.
            return nativeGetTrackingDataFromNativeService(time);
        }

        return null;
    }

    /**
     * Same dispatch as getDisplayInfo, with null on binder failure.
     */
    public LensParameters getLensInfo() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getLensInfo();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getLensInfo!", e);
                }
            } else {
                Log.e(TAG, "PvrService does not initialize properly!");
            }
        } else {
            return nativeGetLensInfoFromNativeService();
        }

        return null;
    }

    /**
     * Binder mode only: with the native path in use no call is made and -1 is returned, the same
     * value as a binder failure.
     */
    public int TouchControl(int type, int x, int y) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.touchControl(type, x, y);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }

        return -1;
    }


    /**
     * Same dispatch; -1 stands for a missing proxy or a failed binder call.
     */
    public int getVRMode() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getVRMode();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getVRMode!", e);
                }
            } else {
                Log.e(TAG, "PvrService does not initialize properly!");
            }
        } else {
            return nativeGetVRModeFromNativeService();
        }

        return -1;
    }

    /**
     * Same dispatch; the type is forwarded unchanged to the proxy or to the native service.
     */
    public int resetTracking(int type) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.resetTracking(type);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when resetTracking!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeResetTrackingFromNativeService(type);
        }


        return -1;
    }

    /**
     * Forwarded only in binder mode; in native mode, or with no proxy, nothing reaches the
     * service, and failures are logged and swallowed.
     */
    public void onResume() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    mIPvrServiceInterface.onResume();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when onResume!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }
    }
    /**
     * Mirrors onResume: binder mode only, failures logged and swallowed.
     */
    public void onPause() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    mIPvrServiceInterface.onPause();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when onPause!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int getSupportedTrackingMode() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getSupportedTrackingMode();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getTrackingMode!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeGetSupportedTrackingModeFromNativeService();
        }

        return -1;
    }

    /**
     * Same dispatch; the mode is forwarded unchanged.
     */
    public int setTrackingMode(int mode) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.setTrackingMode(mode);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when setTrackingMode!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeSetTrackingModeFromNativeService(mode);
        }

        return -1;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int startVRMode() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.startVRMode();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when startVRMode!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeStartVRModeFromNativeService();
        }

        return -1;
    }

    /**
     * Same dispatch as startVRMode.
     */
    public int stopVRMode() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.stopVRMode();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when stopVRMode!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeStopVRModeFromNativeService();
        }
        return -1;
    }

    /**
     * Same dispatch; the three arguments are forwarded to the proxy or to the native function in
     * the order received.
     */
    public int setThreadAffinity(int pid, int tid, boolean isAffinity) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.setThreadAffinity(pid, tid, isAffinity);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when setThreadAffinity!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeSetThreadAffinityFromNativeService(pid, tid, isAffinity);
        }

        return -1;
    }

    /**
     * Same dispatch as setThreadAffinity.
     */
    public int setThreadPriority(int pid, int tid, int priority) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.setThreadPriority(pid, tid, priority);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when setThreadPriority!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeSetThreadPriorityFromNativeService(pid, tid, priority);
        }

        return -1;
    }


    /**
     * Tears down in order: unregisters the listener while the proxy is still usable, unbinds,
     * clears the static singleton and proxy, then closes the socket. isBinderAlive skips the
     * remote call when the service process is already gone. The instance's own fields are left as
     * they are.
     */
    public void onDestroy() {
        // unregister listener
        if (mIPvrServiceInterface != null) {
            if (mIPvrServiceInterface.asBinder().isBinderAlive()) {
                try {
                    Log.i(TAG, "unregister listener:" + "mIClientListener");
                    mIPvrServiceInterface.unregisterListener(mIClientListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

       // Called in both modes, with the Context and connection used for the bind.
       unbindService();
        // With the singleton cleared, the next getInstance constructs a new instance and binds
        // again.
        mPvrServiceManager = null;
        mIPvrServiceInterface = null;

        if(mUseNativeSocket) {
            nativeCloseSocket();
        }
    }

    /**
     * Guards only the read and write of mClientStatusCallback; the callback itself is run outside
     * the lock.
     */
    private Object mClientStatusCallbackLock = new Object();
    private ClientStatusCallback mClientStatusCallback;

    /**
     * Binder mode wraps the callback in a new stub on each call and returns the service's result,
     * -2 with no proxy or -3 on RemoteException. Native mode stores it for dispatchClientStatus
     * and returns 0; storing null clears it.
     */
    public int setClientStatusCallback(ClientStatusCallback callback) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface == null) {
                Log.e(TAG, "PvrService does not initialize properly!");
                return -2;
            }
            try {
                return mIPvrServiceInterface.setClientStatusCallback(new ClientStatusCallbackBinder(callback));
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException when setDisplayInterruptCallback!", e);
                return -3;
            }
        } else {
            synchronized (mClientStatusCallbackLock) {
                mClientStatusCallback = callback;
            }
        }

        return 0;
    }

    /**
     * Guards mDisplayInterruptCallback the same way mClientStatusCallbackLock guards the client
     * status callback.
     */
    final private Object mDisplayInterruptCallbackLock = new Object();
    private DisplayInterruptCallback mDisplayInterruptCallback;
    /**
     * Same return codes and storage rules as setClientStatusCallback: -2 without a proxy, -3 on
     * RemoteException, 0 after storing in native mode.
     */
    public int setDisplayInterruptCallback(DisplayInterruptCallback callback) {
        if(mRemoteServiceExist == true) {

            if (mIPvrServiceInterface == null) {
                Log.e(TAG, "PvrService does not initialize properly!");
                return -2;
            }
            try {
                return mIPvrServiceInterface.setDisplayInterruptCallback(new DisplayInterruptBinder(callback));
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException when setDisplayInterruptCallback!", e);
                return -3;
            }
        } else {
            synchronized (mDisplayInterruptCallbackLock) {
                mDisplayInterruptCallback = callback;
            }

        }
        return 0;
    }

    /**
     * Binder stub sent to the service; incoming calls run on a binder thread and are forwarded on
     * that thread to the wrapped callback.
     */
    private class ClientStatusCallbackBinder extends IClientStatusCallback.Stub {
        private ClientStatusCallback mClientStatusCallback;

        public ClientStatusCallbackBinder(ClientStatusCallback clientStatusCallback) {
            mClientStatusCallback = clientStatusCallback;
        }

        @Override
        public void onClientStatusChanged(int event, int[] param) {

            mClientStatusCallback.onClientStatusChanged(event, param);
        }
    }

    /**
     * Stub sent to the service for display interrupts, forwarding each call on the binder thread
     * that delivered it.
     */
    private class DisplayInterruptBinder extends IDisplayInterruptCallback.Stub {
        private DisplayInterruptCallback mDisplayInterruptCallback;

        public DisplayInterruptBinder(DisplayInterruptCallback displayInterruptCallback) {
            mDisplayInterruptCallback = displayInterruptCallback;
        }

        @Override
        public void onDisplayInterrupt(long param) {
            mDisplayInterruptCallback.onDisplayInterrupt(param);
        }
    }

    /**
     * Delivers a status event to the callback stored in native mode. The reference is copied under
     * the lock and invoked outside it, so setters on other threads are not blocked while the
     * callback runs. In binder mode the field is never set here, so nothing is called.
     */
    public void dispatchClientStatus(int status, int[] param) {
        ClientStatusCallback callback;
        synchronized (mClientStatusCallbackLock) {
            callback = mClientStatusCallback;
        }
        if (callback != null) {
            callback.onClientStatusChanged(status, param);
        }
    }

    /**
     * Same copy-then-call pattern as dispatchClientStatus, for the display interrupt callback.
     */
    public void dispatchDisplayInterrupt(long time) {
        DisplayInterruptCallback callback;
        synchronized (mDisplayInterruptCallbackLock) {
            callback = mDisplayInterruptCallback;
        }
        if (callback != null) {
            callback.onDisplayInterrupt(time);
        }
    }

    /**
     * Same dispatch; the key is forwarded unchanged and null stands for a missing proxy or binder
     * failure.
     */
    public String getParameter(String key) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.getParameter(key);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getParameter!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeGetParameterFromNativeService(key);
        }

        return null;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int setParameter(String key, String value) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.setParameter(key, value);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when setParameter!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {

            return nativeSetParameterFromNativeService(key, value);
        }

        return -1;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int hasFeature(String key) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hasFeature(key);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hasFeature!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHasFeatureFromNativeService(key);
        }

        return -1;
    }

    /**
     * Same dispatch; the byte array is forwarded to the proxy or to the native function.
     */
    public int hmdSetFeature(byte[] data) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetFeature(data);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdSetFeature!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdSetFeatureFromNativeService(data);
        }

        return -1;
    }

    /**
     * Same dispatch; null on a missing proxy or binder failure.
     */
    public byte[] hmdGetFeature(byte[] data) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdGetFeature(data);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdGetFeature!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdGetFeatureFromNativeService(data);
        }

        return null;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int hmdIsExist() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdIsExist();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdIsExist!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdIsExistFromNativeService();
        }

        return -1;
    }

    /**
     * USB mouse and audio methods from here work only in binder mode; in native mode they return
     * -1 without calling anything.
     */
    public int setUsbMouseStatus(int status) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetMouseStatus(status);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }

        return -1;
    }


    /**
     * Binder mode only; -1 otherwise or on failure.
     */
    public int getUsbMouseStatus() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdGetMouseStatus();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }

        return -1;
    }

    /**
     * Binder mode only; coordinates and flags are forwarded unchanged.
     */
    public int UsbMouseControl(int x, int y, int flags) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetMouseControl(x, y, flags);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }

        return -1;
    }

    /**
     * Binder mode only; -1 otherwise or on failure.
     */
    public int setUsbAudioStatus(int status) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetAudioStatus(status);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when getBatteryInfo!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        }

        return -1;
    }

    /**
     * Same dispatch; the value is forwarded unchanged.
     */
    public int hmdSetScreenBrightness(int value) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetScreenBrightness(value);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdSetScreenBrightness!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdSetScreenBrightnessFromNativeService(value);
        }

        return -1;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int hmdGetScreenBrightness() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdGetScreenBrightness();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdGetScreenBrightness!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdGetScreenBrightnessFromNativeService();
        }

        return -1;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int hmdGetProximitySensorStatus() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdGetProximitySensorStatus();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdGetProximitySensorStatus!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
    } else {
            return nativeHmdGetProximitySensorStatusFromNativeService();
        }


        return -1;
    }


    /**
     * Same dispatch; the status is forwarded unchanged.
     */
    public int hmdSetProximitySensorStatus(int status) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetProximitySensorStatus(status);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdSetProximitySensorStatus!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdSetProximitySensorStatusFromNativeService(status);
        }

        return -1;
    }

    /**
     * Same dispatch; -1 on a missing proxy or binder failure.
     */
    public int hmdGetProximitySensorDelayTime() {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdGetProximitySensorDelayTime();
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdGetProximitySensorDelayTime!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdGetProximitySensorDelayTimeFromNativeService();
        }


        return -1;
    }

    /**
     * Same dispatch; the time is forwarded unchanged.
     */
    public int hmdSetProximitySensorDelayTime(int time) {
        if(mRemoteServiceExist == true) {
            if (mIPvrServiceInterface != null) {
                try {
                    return mIPvrServiceInterface.hmdSetProximitySensorDelayTime(time);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException when hmdSetProximitySensorDelayTime!", e);
                }
            } else {
                Log.e(TAG, "Get PvrService local proxy failed!");
            }
        } else {
            return nativeHmdSetProximitySensorDelayTimeFromNativeService(time);
        }


        return -1;
    }

    /**
     * Does not check mRemoteServiceExist; in native mode the proxy is never set, so it logs and
     * returns null. The caller receives the ParcelFileDescriptor and owns it.
     */
    public ParcelFileDescriptor getShareMemoryFd() {
        if(mIPvrServiceInterface != null) {
            try {
                return mIPvrServiceInterface.getShareMemoryFd();
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException when getBatteryInfo!", e);
            }
        } else {
            Log.e(TAG, "Get PvrService local proxy failed!");
        }

        return null;
    }

    /**
     * Passes only the raw descriptor number to native code; ownership stays with whoever holds the
     * ParcelFileDescriptor.
     */
    public void setShareMemoryFd(int fd) {
        Log.v(TAG, "setShareMemoryFd:" + fd);
        nativeSetShareMemoryFd(fd);
    }

    static {
        // Loads libnative.so when the class is initialized, before any native method can run; if
        // loading fails, class initialization fails with an UnsatisfiedLinkError.
        System.loadLibrary("native");
    }

    /**
     * Called once, from the constructor, only when binding was refused.
     */
    private native void nativeInitPvrServiceClient();

    private native DisplayInfo nativeGetDisplayInfoFromNativeService();

    private native DeviceInfo nativeGetDeviceInfoFromNativeService();

    private native VersionInfo nativeGetVersionInfoFromNativeService();

    private native BatteryInfo nativeGetBatteryInfoFromNativeService();

    /**
     * Shared-memory read used in binder mode; a null result makes getTrackingDataExt fetch the
     * descriptor and try again.
     */
    private native TrackingData nativeGetTrackingData(long time);

    private native TrackingData nativeGetTrackingDataFromNativeService(long time);

    private native LensParameters nativeGetLensInfoFromNativeService();

    private native int nativeSetTrackingModeFromNativeService(int type);

    private native int nativeGetSupportedTrackingModeFromNativeService();

    private native int nativeResetTrackingFromNativeService(int flags);

    private native String nativeGetParameterFromNativeService(String key);

    private native int nativeSetParameterFromNativeService(String key, String value);

    private native int nativeHasFeatureFromNativeService(String key);

    private native int nativeHmdSetFeatureFromNativeService(byte[] data);

    private native byte[] nativeHmdGetFeatureFromNativeService(byte[] data);

    private native int nativeHmdIsExistFromNativeService();

    private native int nativeStartVRModeFromNativeService();

    private native int nativeStopVRModeFromNativeService();

    private native int nativeGetVRModeFromNativeService();

    private native int nativeHmdSetScreenBrightnessFromNativeService(int value);

    private native int nativeHmdGetScreenBrightnessFromNativeService();

    private native int nativeHmdSetProximitySensorStatusFromNativeService(int status);

    private native int nativeHmdGetProximitySensorStatusFromNativeService();

    private native int nativeHmdSetProximitySensorDelayTimeFromNativeService(int time);

    private native int nativeHmdGetProximitySensorDelayTimeFromNativeService();

    private native int nativeSetThreadPriorityFromNativeService(int tid, int pid, int priority);

    private native int nativeSetThreadAffinityFromNativeService(int tid, int pid, boolean isAffinity);


    /**
     * Receives the descriptor number that getTrackingDataExt or setShareMemoryFd obtained over
     * binder.
     */
    private native void nativeSetShareMemoryFd(int fd);

    /**
     * Called from onServiceConnected when the socket flag is on.
     */
    private native void nativeConnectSocket();

    /**
     * Called from onDestroy under the same flag.
     */
    private native void nativeCloseSocket();

    /**
     * Read by getTrackingDataExt when shared memory is off and the socket flag is on.
     */
    private native TrackingData nativeGetTrackingDataBySocket(long time);

}

package com.prilevik;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

/**
 * Client side of the system manager service (PvrManagerService), which the system registers with
 * ServiceManager under SERVICE_NAME; each call is handed to it.
 */
public class PvrManagerInternal {

    public static final String SERVICE_NAME = "pvrmanager";
    private static final String TAG = "PvrManager";

    private static PvrManagerInternal instance;

    final IPvrManagerService service;

    PvrManagerInternal(IPvrManagerService service) {
        this.service = service;
    }

    /** The client, or null while the system has not registered the service. */
    public static synchronized PvrManagerInternal getInstance(Context context) {
        // Looked up on first use and again after the service process died. A dead binder is
        // replaced, or becomes null if the service is not registered again yet.
        if (instance == null || !instance.service.asBinder().isBinderAlive()) {
            IPvrManagerService service = IPvrManagerService.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
            // ServiceManager gives null while nothing is registered under SERVICE_NAME, and
            // callers then get null and have to try again later.
            instance = service == null ? null : new PvrManagerInternal(service);
        }
        return instance;
    }

    /** Total levels, current level, then the brightness of each level; null when the service fails. */
    public int[] getScreenBrightnessLevel() {
        try {
            return service.getScreenBrightnessLevel();
        } catch (RemoteException e) {
            Log.e(TAG, "getScreenBrightnessLevel", e);
            // The failure is only logged, so callers must check for null before reading the
            // levels.
            return null;
        }
    }

    /** Mode 0 sets the raw brightness, mode 1 a level (or its up, down, min and max codes). */
    public void setCurrentScreenBrightnessLevel(int mode, int setLevel) {
        try {
            service.setCurrentScreenBrightnessLevel(mode, setLevel);
        } catch (RemoteException e) {
            Log.e(TAG, "setCurrentScreenBrightnessLevel", e);
        }
    }

    public boolean setSystemFeatures(int type, String value) {
        try {
            // Each call passes its own new Binder object along with the type and value.
            return service.setSystemFeatures(type, value, new android.os.Binder());
        } catch (RemoteException e) {
            Log.e(TAG, "setSystemFeatures", e);
            return false;
        }
    }
}

/*
 * Exposes PvrManagerInternal's screen brightness read and write calls through one shared
 * ViewerManager. getInstance must be called first: it stores the PvrManagerInternal for the given
 * Context in a static field, and both brightness methods read that field. Each brightness method
 * catches any exception from the manager and logs it instead of passing it on.
 */
package com.quasavex;

import android.content.Context;
import android.util.Log;

import com.prilevik.PvrManagerInternal;

public class ViewerManager {

    private static ViewerManager instance = null;
    private static PvrManagerInternal pvrManager = null;
    private static final String TAG = "ViewerManager";

    private ViewerManager() {
    }

    /**
     * Return singleton instance.
     */
    public synchronized static ViewerManager getInstance(Context context) {
        // Only the first Context ever passed is used, because pvrManager is kept once it is set.
        if (pvrManager == null) {
            pvrManager = PvrManagerInternal.getInstance(context);
        }
        if (instance == null) {
            instance = new ViewerManager();
        }
        return instance;
    }

    /**
     * Get screen brightness information.
     * 
     */
    public int[] getScreenBrightnessLevel() {
        if (pvrManager != null) {
            try {
                return pvrManager.getScreenBrightnessLevel();
            } catch (Exception e) {
                Log.e(TAG, "Exception occured when getScreenBrightnessLevel : " + e.toString());
            }
        } else {
            Log.e(TAG, "getScreenBrightnessLevel could not get PvrManagerInternal.");
        }
        // On a missing manager or a thrown exception, the caller gets a two-element array of zeros
        // rather than null.
        return new int[2];
    }

    /**
     * These values are public for callers passing mode or setLevel; this class forwards them to
     * PvrManagerInternal and does not check them.
     */
    public static final int VR_BRIGHTNESS_LEVEL_MIN = 1;
    public static final int VR_BRIGHTNESS_LEVEL_MAX = 100;
    public static final int VR_BRIGHTNESS_LEVEL_SCREEN_OFF = -100;
    public static final int VR_BRIGHTNESS_LEVEL_DOWN = 1000;
    public static final int VR_BRIGHTNESS_LEVEL_UP = 1001;

    public void setCurrentScreenBrightnessLevel(int mode, int setLevel) {
        if (pvrManager == null) {
            Log.e(TAG, "setCurrentScreenBrightnessLevel could not get PvrManagerInternal.");
        } else {
            try {
                pvrManager.setCurrentScreenBrightnessLevel(mode, setLevel);
            } catch (Exception e) {
                Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + e.toString());
            }
        }
    }
}

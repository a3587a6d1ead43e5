/*
 * Filters log calls by a trace level read from the SDK config: errors always log, warnings need a
 * level above 0, info a level above 1 and debug a level above 2.
 */
package com.brilerel.vrlib;

import android.util.Log;

/*
 * TraceLevel meaning：
 * 0 -> 仅 Error
 * 1 -> 用于 Warning
 * 2 -> 用于 Info
 * 3 -> 用于 Debug
 */
public class PLOG {

    public static int TraceLevel;
    static boolean configLoaded;

    /**
     * Each logging method calls this on its first use; calling it again rereads the level from the
     * config.
     */
    public static void getConfigTraceLevel() {
        TraceLevel = QuasavexSDK.GetIntConfig(VRConfigUtils.LOG_LEVEL);
        configLoaded = true;
    }

    public static void W(String s, String msg) {
        if (!configLoaded) {
            getConfigTraceLevel();
        }
        if (TraceLevel > 0) {
            Log.w(s, msg);
        }
    }

    public static void I(String s, String msg) {
        if (!configLoaded) {
            getConfigTraceLevel();
        }
        if (TraceLevel > 1) {
            Log.i(s, msg);
        }
    }

    public static void D(String s, String msg) {
        if (!configLoaded) {
            getConfigTraceLevel();
        }
        if (TraceLevel > 2) {
            Log.d(s, msg);
        }
    }

    public static void E(String s, String msg) {
        if (!configLoaded) {
            getConfigTraceLevel();
        }
        Log.e(s, msg);
    }
}

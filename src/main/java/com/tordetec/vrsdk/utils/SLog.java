/*
 * Writes debug messages to Logcat under the fixed tag "SLog".
 */
package com.tordetec.vrsdk.utils;

import android.util.Log;

public class SLog {

    private static final String TAG = "SLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

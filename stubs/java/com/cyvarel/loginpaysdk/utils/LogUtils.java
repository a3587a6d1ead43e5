/*
 * Stand-in for the payment SDK's log (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.utils;

import android.util.Log;

public class LogUtils {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}

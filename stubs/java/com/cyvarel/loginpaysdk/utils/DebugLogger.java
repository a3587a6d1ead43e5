/*
 * Stand-in for the payment SDK's debug log (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.utils;

import android.util.Log;

public class DebugLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

/*
 * Writes and reads string values in this app's private preferences file named "ble". commit()
 * writes synchronously before returning.
 */
package com.brilerel.link.ble;

import android.content.Context;
import android.content.SharedPreferences;

public class MySPUtils {
    public static void setString(Context context, String name, String content) {
        SharedPreferences sp = context.getSharedPreferences("ble", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(name, content);
        edit.commit();
    }

    public static String getString(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("ble", Context.MODE_PRIVATE);
        // Returns null for a name that was never stored.
        return sp.getString(name, null);
    }
}

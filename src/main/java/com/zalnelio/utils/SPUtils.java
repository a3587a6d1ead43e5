/*
 * put picks the editor method from the value's runtime type, and get picks the getter from the
 * default's type, so a reader must pass a default of the same type the writer used. Values that
 * are not Integer, Boolean, Float or Long are stored as strings.
 */
package com.zalnelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in one SharedPreferences file, each stored by its type.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Passing null stores a null string, which SharedPreferences treats as removing the key. apply
     * writes to disk in the background, but the in-memory values change at once.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /** The value under key, read by the type of the default; the default when there is none. */
    public static Object get(Context context, String key, Object defaultObject) {
        // A default of the wrong type makes the typed getter throw ClassCastException. A Double
        // such as 1.5 was stored as the string "1.5", so get with a Double default returns that
        // String, not a Double.
        SharedPreferences sp = preferences(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}

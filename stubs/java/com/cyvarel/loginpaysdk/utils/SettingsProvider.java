/*
 * Stand-in for the payment SDK's settings lookup (the SDK is not rebuilt here): a value of the
 * device's global settings, named GROUP.KEY.
 */
package com.cyvarel.loginpaysdk.utils;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsProvider {
    public static String getValue(String group, String key, ContentResolver resolver) {
        return Settings.Global.getString(resolver, group + "." + key);
    }
}

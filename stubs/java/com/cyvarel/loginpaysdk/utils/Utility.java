/*
 * Stand-in for the payment SDK's helpers (the SDK is not rebuilt here). A payment server's answer
 * is signed with the merchant's pay key: its signature is the upper-case MD5 of its other
 * non-empty fields, sorted by name, as "name=value&...&key=PAY_KEY".
 */
package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvarel.loginpaysdk.pay.PicoPay;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Utility {

    public static String getLocalCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    /** The app's meta-data value of that name, or "" when it has none. */
    public static String getAppKey(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether the answer's signature is the one that the merchant's pay key gives its fields. */
    public static boolean validateSign(Context context, JSONObject response) {
        String key = PicoPay.getInstance(context).getAppSecret();
        String signature = response.optString("signature");
        if (key == null || key.isEmpty() || signature.isEmpty()) {
            return false;
        }
        List<String> names = new ArrayList<String>();
        for (Iterator<String> it = response.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!"signature".equals(name) && !response.optString(name).isEmpty()) {
                names.add(name);
            }
        }
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(response.optString(name)).append('&');
        }
        text.append("key=").append(key);
        return DigestUtils.md5Hex(text.toString()).toUpperCase(Locale.ROOT).equals(signature);
    }

    /** Now, in seconds. */
    public static String getTime() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    /** No time server is reachable here: the device's own clock is used, which the callback is told. */
    public static void getNTPTime(NtpTimeCallback callback) {
        callback.onNtpTime(false);
    }
}

/*
 * Stand-in for the payment SDK's token store (the SDK is not rebuilt here): the signed-in account's
 * token in the app's shared preferences. Nobody is signed in until writeAccessToken keeps a token,
 * and a refresh token lives REFRESH_TOKEN_LIFETIME_MS from saveRefreshTokenTime.
 */
package com.cyvarel.loginpaysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvarel.loginpaysdk.auth.AccessInfo;

public class PicoAccessTokenKeeper {
    private static final String PREFERENCES = "pico_access_token";
    private static final long REFRESH_TOKEN_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, AccessInfo info) {
        preferences(context).edit()
                .putString("access_token", info.getAccessToken())
                .putString("refresh_token", info.getRefreshToken())
                .putString("open_id", info.getOpenId())
                .putLong("expires_in", info.getExpiresTime())
                .putLong("access_time", info.getAccessTIme())
                .commit();
    }

    public static AccessInfo readAccessToken(Context context) {
        SharedPreferences kept = preferences(context);
        return new AccessInfo(kept.getString("access_token", ""), kept.getString("refresh_token", ""),
                kept.getString("open_id", ""), kept.getLong("expires_in", 0), kept.getLong("access_time", 0));
    }

    public static void saveRefreshTokenTime(Context context) {
        preferences(context).edit().putLong("refresh_time", System.currentTimeMillis()).commit();
    }

    /** Whether the refresh token is past its lifetime (or was never kept). */
    public static boolean isOverTime4RefreshToken(Context context) {
        long saved = preferences(context).getLong("refresh_time", 0);
        return saved == 0 || System.currentTimeMillis() - saved > REFRESH_TOKEN_LIFETIME_MS;
    }
}

/*
 * Stand-in for the payment SDK's sign-in token (the SDK is not rebuilt here): the account's access
 * token, refresh token and id, how long the access token lives and when it was issued.
 */
package com.cyvarel.loginpaysdk.auth;

import android.text.TextUtils;

import org.json.JSONObject;

public class AccessInfo {
    private String accessToken = "";
    private String refreshToken = "";
    private String openId = "";
    private long expiresTime;
    private long accessTime;

    public AccessInfo(String accessToken, String refreshToken, String openId, long expiresTime, long accessTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.openId = openId;
        this.expiresTime = expiresTime;
        this.accessTime = accessTime;
    }

    /** The token in an account server's answer (access_token, refresh_token, open_id, expires_in seconds), issued now. */
    public static AccessInfo parseAccessToken(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            json = new JSONObject();
        }
        return new AccessInfo(json.optString("access_token"), json.optString("refresh_token"),
                json.optString("open_id"), json.optLong("expires_in"), System.currentTimeMillis());
    }

    /** Whether someone is signed in: there is an access token. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** Seconds the access token lives. */
    public long getExpiresTime() {
        return expiresTime;
    }

    /** When the access token was issued, in ms. */
    public long getAccessTIme() {
        return accessTime;
    }
}

/*
 * Stand-in for the sign-in SDK's token callback (the SDK is not rebuilt here).
 */
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}

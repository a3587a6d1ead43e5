/*
 * Stand-in for the payment SDK's account server call that renews an access token (the SDK and its
 * account server are not rebuilt here): nobody is signed in there, so every refresh is refused with
 * an answer that holds no token.
 */
package com.cyvarel.loginpaysdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvarel.loginpaysdk.net.RequestListener;

public class RefreshTokenApi {

    public static RefreshTokenApi create(Context context) {
        return new RefreshTokenApi();
    }

    public void refreshToken(String appId, String refreshToken, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{\"error\":\"not_signed_in\"}");
            }
        });
    }
}

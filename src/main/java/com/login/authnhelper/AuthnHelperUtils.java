/*
 * Wraps an SSO authentication SDK for a Unity app. initSSOSdk sets up the AuthnHelper instance and
 * requests a token. The shared listener sends each non-null JSON result to the Unity object
 * "AndroidMgr" as a "PhoneNumber" message. tokenValidate sends its server response through that
 * same listener, so Unity gets both kinds of result on one channel. phoneValidate reports to a
 * caller-supplied listener instead, and getDecodeAES wraps AES decoding.
 */
package com.login.authnhelper;

import android.os.Bundle;
import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.login.authnhelper.util.AES;
import com.login.authnhelper.util.Request;
import com.login.authnhelper.util.RequestCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthnHelperUtils {
    private String mResultString;
    private String coreSdkVersion;
    private AuthnHelper instance;
    private String mAccessToken;
    private String decod;
    /**
     * Shared callback. A null result is dropped without any message. Otherwise the JSON text
     * replaces mResultString and goes to Unity, so each SDK or tokenValidate result overwrites the
     * last one.
     */
    TokenListener listener = new TokenListener() {

        @Override
        public void onGetTokenComplete(JSONObject result) {
            if (result != null) {
                mResultString = result.toString();
                UnityPlayer.UnitySendMessage("AndroidMgr", "PhoneNumber", mResultString);
            }
        }
    };

    public void initSSOSdk(String appKey, String appId) {
        instance = AuthnHelper.getInstance(UnityPlayer.currentActivity);
        instance.setDebugMode(true);
        instance.init(appKey, appId);
        // The configuration calls come before getTokenImp, so the token request runs with debug
        // mode, the credentials and the 12000 timeout already in place.
        instance.setTimeOut(12000);
        coreSdkVersion = instance.getCoreSdkVersion();
        // The token is not returned here; it arrives later through listener.onGetTokenComplete.
        instance.getTokenImp("3", listener);
    }

    public void tokenValidate(String appId, String appKey, String accessToken) {
        Bundle bd = new Bundle();
        bd.putString("appkey", appKey);
        bd.putString("appid", appId);
        bd.putString("token", accessToken);
        Request.getInstance(UnityPlayer.currentActivity).tokenValidate(bd, new RequestCallback() {
            @Override
            public void onRequestComplete(String encryptedData, String encryptedKey, JSONObject object) {
                Log.i("Token校验结果：", object.toString());
                // Routes the validation response through the shared listener, so Unity receives it
                // as a PhoneNumber message like an SDK token result.
                listener.onGetTokenComplete(object);
                String mobile = object.optString("msisdn");
                Map<String, String> map = new HashMap<>(2);
                map.put("token", mAccessToken);
                map.put("msisdn", mobile);
            }
        });
    }
    /**
     * On a decode failure null is returned.
     */
    public String getDecodeAES(String mobile,String key){
        try {
            // The result is also kept in the decod field, which each call overwrites.
            decod = AES.deCodeAES(mobile, key);
        } catch (Exception e) {
            e.printStackTrace();
            decod = null;
        }
        return decod;
    }
    /**
     * Results go to the listener parameter, which shadows the shared field, so nothing reaches
     * Unity unless the caller's listener sends it.
     */
    public  void phoneValidate( String appId, String appKey, String accessToken,TokenListener listener){
        Bundle bd = new Bundle();
        bd.putString("appkey", appKey);
        bd.putString("appid", appId);
        bd.putString("token", accessToken);
        // The phone field is always sent empty.
        bd.putString("phone", "");
        Request.getInstance(UnityPlayer.currentActivity).phoneValidate(bd,
                new RequestCallback() {
                    @Override
                    public void onRequestComplete(String encryptedData, String encryptedKey,
                                                  JSONObject object) {
                        Log.i("Token校验结果：", object.toString());
                        listener.onGetTokenComplete(object);
                    }
                });
    }

}

/*
 * Sends validation requests over HTTP, one background thread per request, and returns each JSON
 * answer to the caller on the main thread. The server part of the target address can be swapped
 * for the one in a global setting. Any failure, from building the body to parsing the reply, still
 * produces exactly one callback.
 */
package com.login.authnhelper.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Posts a bundle's values, as JSON, to the token-validation service and hands its JSON answer to
 * the callback on the main thread, with the answer's resultCode and desc. The service is the one
 * that Constant names, unless the global setting SERVER_SETTING names another server
 * (scheme://host:port) for the same paths.
 */
public class Request {
    public static final String TAG = "Request";
    public static final String SERVER_SETTING = "authn_validate_server";

    private static Request instance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Request(Context context) {
        // Keeps the application context, so the singleton holds no Activity that passed itself in.
        mContext = context.getApplicationContext();
    }

    public static synchronized Request getInstance(Context context) {
        if (instance == null) {
            instance = new Request(context);
        }
        return instance;
    }

    public void tokenValidate(Bundle values, RequestCallback callback) {
        post(Constant.HTTP_VALIDATE_TOKEN_URL, values, callback);
    }

    public void phoneValidate(Bundle values, RequestCallback callback) {
        post(Constant.URL_SSO, values, callback);
    }

    private void post(String url, final Bundle values, final RequestCallback callback) {
        String server = Settings.Global.getString(mContext.getContentResolver(), SERVER_SETTING);
        final String target = server == null ? url : url.replaceFirst("^https?://[^/]+", server);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    JSONObject body = new JSONObject();
                    // Each bundle key becomes one top-level JSON field.
                    for (String key : values.keySet()) {
                        body.put(key, values.get(key));
                    }
                    answer = new JSONObject(send(target, body.toString()));
                } catch (Exception e) {
                    Log.e(TAG, "validation request failed: " + e);
                    answer = new JSONObject();
                    try {
                        answer.put("resultCode", "REQUEST_FAILED").put("desc", e.toString());
                    } catch (Exception ignored) {
                    }
                }
                final JSONObject result = answer;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optString returns an empty string when a field is missing, so neither
                        // code nor desc is ever null here.
                        callback.onRequestComplete(result.optString("resultCode"), result.optString("desc"), result);
                    }
                });
            }
        }, TAG).start();
    }

    private static String send(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // Both the connect and the read timeout are 10 seconds, so a stalled server surfaces as a
        // failure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // For an error HTTP status getInputStream throws, and post reports that as REQUEST_FAILED.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}

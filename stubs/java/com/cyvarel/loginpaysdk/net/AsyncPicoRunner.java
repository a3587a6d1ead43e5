/*
 * Stand-in for the payment SDK's request runner (the SDK is not rebuilt here): it sends the
 * parameters as a form to the URL on its own thread and hands the answer (or the failure) to the
 * listener on the main thread.
 */
package com.cyvarel.loginpaysdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvarel.loginpaysdk.exception.PicoException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AsyncPicoRunner {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncPicoRunner(Context context) {
    }

    public void requestAsync(final String url, final PicoParameters params, final String method,
                             final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = request(url, params, method);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onException(new PicoException(e));
                        }
                    });
                }
            }
        }, "AsyncPicoRunner").start();
    }

    private static String request(String url, PicoParameters params, String method) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.encode().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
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

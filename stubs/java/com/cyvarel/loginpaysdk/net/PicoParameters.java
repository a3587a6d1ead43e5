/*
 * Stand-in for the payment SDK's request parameters (the SDK is not rebuilt here): names and
 * values in the order put, sent as a form.
 */
package com.cyvarel.loginpaysdk.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PicoParameters {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public PicoParameters(String appKey) {
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    String encode() throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return form.toString();
    }
}

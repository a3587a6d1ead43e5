/*
 * Callback that receives either a response string or an error string.
 */
package com.zalnelio.utils.http_callback;

public interface HttpResponseCallback {

    public void onResponse(String response);

    public void onFailure(String error);
}

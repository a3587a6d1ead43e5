/*
 * Stand-in for the payment SDK's request callback (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.net;

import com.cyvarel.loginpaysdk.exception.PicoException;

public interface RequestListener {
    void onComplete(String response);

    void onException(PicoException e);
}

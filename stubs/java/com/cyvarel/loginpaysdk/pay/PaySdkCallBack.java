/*
 * Stand-in for the payment SDK's result callback (the SDK is not rebuilt here): a PayConstant code
 * and its name or the server's message.
 */
package com.cyvarel.loginpaysdk.pay;

public interface PaySdkCallBack {
    void callback(String code, String message);
}

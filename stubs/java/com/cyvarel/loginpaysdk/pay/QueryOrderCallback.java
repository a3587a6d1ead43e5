/*
 * Stand-in for the payment SDK's order query callback (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.pay;

import com.cyvarel.loginpaysdk.pay.model.QueryOrder;

public interface QueryOrderCallback extends PaySdkCallBack {
    void queryCallback(String code, QueryOrder order);
}

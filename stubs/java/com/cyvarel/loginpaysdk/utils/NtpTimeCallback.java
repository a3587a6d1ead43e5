/*
 * Stand-in for the payment SDK's network time callback (the SDK is not rebuilt here).
 */
package com.cyvarel.loginpaysdk.utils;

public interface NtpTimeCallback {
    void onNtpTime(boolean ret);
}

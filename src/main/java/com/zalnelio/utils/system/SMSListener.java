/*
 * Listener that receives a single SMS verification code string.
 */
package com.zalnelio.utils.system;

public interface SMSListener {
    void setSmsVerificationCodeCallback(String smsVerificationCode);
}

/*
 * Looks up the telephony service once at construction and reads the line-1 number from it on each
 * call.
 */
package com.zalnelio.utils.system;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own number, as the SIM reports it.
 */
public class PhoneInfo {

    private final TelephonyManager telephonyManager;

    public PhoneInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getNativePhoneNumber(Context context) {
        // The result can be null or empty when no number is stored.
        return telephonyManager.getLine1Number();
    }
}

package com.zalnelio.utils.system;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

public class SmsReceiverMannage {

    private SmsReceiverUtil smsReceiverUtil;

    /**
     * 获取手机号码
     *
     * @param context
     * @return phoneNumber
     */
    public String getPhoneNumber(Context context) {
        // PhoneInfo reads the number; the result depends on that class and the SIM.
        PhoneInfo phoneInfo = new PhoneInfo(context);
        return phoneInfo.getNativePhoneNumber(context);
    }

    /**
     * 注册
     *
     * @param smsListener
     * @return boolean
     */
    public boolean registerSmsReceiver(Context context, SMSListener smsListener) {
        // Registers only when both arguments are present, and then returns true; a new register
        // replaces the observer of an earlier one.
        if (context != null && smsListener != null) {
            unregisterSmsReceiver(context);
            // The Handler is bound to the calling thread's looper, so this must run on a thread
            // that has one.
            smsReceiverUtil = new SmsReceiverUtil(new Handler(), context);
            smsReceiverUtil.setSMSOnClickListener(smsListener);
            // true means changes to descendant URIs, such as single messages, are reported too.
            context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsReceiverUtil);
            return true;
        }
        return false;
    }

    /**
     * 注销
     */
    public void unregisterSmsReceiver(Context context) {
        if (smsReceiverUtil != null) {
            context.getContentResolver().unregisterContentObserver(smsReceiverUtil);
        }
    }
}

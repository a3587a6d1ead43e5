package com.zalnelio.utils.system;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 接收短信验证码
 */
public class SmsReceiverUtil extends ContentObserver {
    private Context mContext;
    private Cursor cursor = null;
    private String rawSmsUri = "content://sms/raw";
    private SMSListener listener;
    public SmsReceiverUtil(Handler handler, Context mContext) {
        super(handler);
        this.mContext = mContext;
    }
    public void setSMSOnClickListener(SMSListener listener) {
        this.listener = listener;
    }
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Changes reported for the raw URI are ignored, so only other URIs trigger the inbox read.
        if (Uri.parse(rawSmsUri).equals(uri)) {
            return;
        }else {
            Uri inboxUri = Uri.parse("content://sms/inbox");
            //按时间顺序排序短信数据库
            Cursor cursor = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    //获取短信的发送号码
                    String address = cursor.getString(cursor
                            .getColumnIndex("address"));
                    String body = cursor.getString(cursor
                            .getColumnIndex("body"));
                    // Dots count as part of a match: for "Code 4821, valid 5 min" find returns
                    // "4821", and for "v1.2" it returns "1.2".
                    Pattern pattern = Pattern.compile("[0-9\\.]+");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()) {
                        String content = matcher.group(0);
                        if (listener != null) {
                            listener.setSmsVerificationCodeCallback(content);
                        }
                    } else if (listener != null) {
                        listener.setSmsVerificationCodeCallback(body);
                    }
                }
                // The cursor is closed whether or not the inbox had a row.
                cursor.close();
            }
        }
    }
}

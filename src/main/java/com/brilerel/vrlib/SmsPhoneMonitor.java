/*
 * Watches the phone for incoming calls, SMS and MMS messages, battery level and heat, and
 * broadcast notifications, and passes them to the VR app. Call and message events become
 * contact-resolved data handed to registered onSmsPhoneStateCallback listeners. Battery states and
 * notification broadcasts are sent as JSON straight to the Unity object named by
 * HomeKeyReceiver.unityObjectName. The usual order is: construct on a thread with a Looper, add
 * listeners, call the register methods, and later call the matching unregister methods with the
 * same instance.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmsPhoneMonitor {

    /**
     * Both registePhoneStateListener and unRegistePhoneStateListener cast this to Activity, so for
     * those calls it must be an Activity.
     */
    public Context mContext;
    public static final String TAG = "SmsPhoneMonitor";

    public static final String PHONE_STATE_ACTION = TelephonyManager.ACTION_PHONE_STATE_CHANGED;
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    // 接受短信和电话的通知
    public static final String ACTION_NOTIFICATION_PHONE_SMS = "com.quasavex.agent.notification.phone.sms";
    public static final String ACTION_NOTIFICATION_PHONE_CALL = "com.quasavex.agent.notification.phone.call";
    public static final String ACTION_NOTIFICATION_THIRD_MSG = "com.quasavex.agent.notification.third.msg";
    public static final String ACTION_NOTIFICATION_LOW_BATTERY = "com.quasavex.agent.notification.low.battery";
    public static final String ACTION_NOTIFICATION_OVER_HEAT = "com.quasavex.agent.notification.over.heat";
    public static final String ACTION_NOTIFICATION_GENERAL = "com.quasavex.agent.notification.generalization";
    /**
     * The msg_type extra is read first but is replaced whenever the action matches one of the six
     * notification actions.
     */
    public static final String KEY_MSG_TYPE = "msg_type";
    public static final String KEY_NOTIFICATION_DATA = "notificationData";
    public static final String KEY_NOTIFICATION_OBJ = "notificationObj";

    /**
     * These codes become the "type" field sent to Unity; TYPE_UNKNOWN (-1) is left only when
     * neither the action nor the msg_type extra gives a code.
     */
    public static final int TYPE_SMS = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_MSG = 2;
    public static final int TYPE_LOWBAT = 3;
    public static final int TYPE_OVERHEAT = 4;
    public static final int TYPE_GENERAL = 5;
    public static final int TYPE_UNKNOWN = -1;

    /**
     * Created in registerBatteryReceiver and unregistered in unregisteSmsPhoneReceiver.
     */
    private BatteryReceiver batteryReceiver;
    /**
     * Wall-clock milliseconds of the last low-battery message; starting at 0 lets the first low
     * reading be sent at once.
     */
    private long lastBatteryNotifyTime = 0;

    /**
     * Pairs a contact's display name with its phone number so numbers can be normalized and
     * compared.
     */
    public static class ContactItem {

        private String name;
        private String number;

        public ContactItem(String number, String name){
            this.name = name;
            this.number = number;
        }

        /**
         * Strips spaces and hyphens, so "138 0013-8000" becomes "13800138000" and can equal an
         * incoming number written without separators.
         */
        public void format() {
            this.number = this.number.replaceAll(" ", "");
            this.number = this.number.replaceAll("-", "");
        }

        @Override
        public String toString() {
            return this.name + " : " + this.number;
        }

        public String getName() {
            return this.name;
        }

        public String getNumber() {
            return this.number;
        }
    }

    /**
     * Acts only on CALL_STATE_RINGING: it resolves the ringing number to contact names and gives
     * them to every listener; idle and off-hook states are only logged.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener(){

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.d(TAG, state + " detail :" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:  //来电
                    List<String> localPhoneContacts = getLocalPhoneContacts(mContext, incomingNumber);
                    for (onSmsPhoneStateCallback lis : monitorListeners) {
                        lis.onPhoneStateChanged(state, incomingNumber, localPhoneContacts);
                    }
                    break;
            }
        }

    };

    /**
     * registerReceiver returns the current sticky ACTION_BATTERY_CHANGED intent; it is kept and
     * handled again 4500 ms later (4 * 1000 + 500) through mHandler, on the thread that built this
     * object.
     */
    private void registerBatteryReceiver() {

        IntentFilter filter = new IntentFilter();

        batteryReceiver = new BatteryReceiver();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);


        final Intent batteryStatus = mContext.registerReceiver(batteryReceiver, filter);

        //延迟4.5秒，主动调用一次
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBatteryChanged(batteryStatus);
            }
        }, 1000 * 4 + 1000 / 2);

    }

    /**
     * Sends Unity a low-battery or overheat message based on one battery intent, and only while
     * the phone is in HMD mode.
     */
    private void onBatteryChanged(Intent intent) {

        if (!VRConfigUtils.isPhoneHmdMode()) return;

        String batteryHead = "phoneBatteryLevel";
        String phoneStateHead = "phoneBatteryHealth";

        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        int temperature = intent.getIntExtra("temperature", -1);
        int health = intent.getIntExtra("health", -1);

        // Integer division truncates: level 37 with scale 50 gives 74, and level 9 with scale 200
        // gives 4, which counts as low.
        int batteryPercent = (level * 100) / scale;

        Log.d(TAG, "battery1 is " + batteryPercent + " " + temperature + " " + health);

        JSONObject resultMsg = new JSONObject();
        try {
            // Both values are stored as strings, for example
            // {"phoneBatteryLevel":"4","phoneBatteryHealth":"2"}.
            resultMsg.put(batteryHead, "" + batteryPercent);
            resultMsg.put(phoneStateHead, "" + health);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "current = " + System.currentTimeMillis() + " last =  " + lastBatteryNotifyTime);

        // Nothing is sent, and no time or flag changes, while the Unity activity is inactive or no
        // target object is named. So the first low reading after activation is sent at once.
        if (UnityPlayerNativeActivityPico.isActivated && HomeKeyReceiver.unityObjectName != null &&
                !HomeKeyReceiver.unityObjectName.equals("")) {

            // 电量低时的提示的逻辑为： 当电量不高于5%时，每分钟最多提示一次
            if (batteryPercent <= 5) {
                long currentTime = System.currentTimeMillis();
                // Readings at 0 s, 30 s and 61 s send at 0 s and 61 s only; the 30 s reading is
                // within a minute of the last send.
                if ((currentTime - lastBatteryNotifyTime) >= 60 * 1000) {
                    Log.d(TAG, "notify 1");
                    UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "phoneBatteryStateCallback", resultMsg.toString());
                    lastBatteryNotifyTime = currentTime;
                }

            }

            //过热时的提示逻辑： 过热时只提示一次，直到解除过热
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT && !QuasavexSDK.getShowFlag("phoneOverheatFlag")) {
                Log.d(TAG, "notify 2");
                UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "phoneBatteryStateCallback", resultMsg.toString());
                QuasavexSDK.setShowFlag("phoneOverheatFlag", true);
            }

            //手机解除过热时,清除标志，在下一次过热时可以再次提示
            if (health != BatteryManager.BATTERY_HEALTH_OVERHEAT && QuasavexSDK.getShowFlag("phoneOverheatFlag")) {
                Log.d(TAG, "clear flag 2");
                QuasavexSDK.setShowFlag("phoneOverheatFlag", false);
            }

        }


    }

    public static final Uri uriMMS = Telephony.Mms.CONTENT_URI;

    /**
     * Created during field initialization, before the constructor body runs.
     */
    private MMSObserver mmsObserver = new MMSObserver(this.mHandler);

    /**
     * Reacts to any change at or below the MMS content URI by reporting the newest unread MMS to
     * the listeners.
     */
    public class MMSObserver extends ContentObserver {

        public MMSObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {

            Cursor c = null;
            super.onChange(selfChange);

            // Changes that arrive while the Unity activity is inactive are dropped, not queued for
            // later.
            if (!UnityPlayerNativeActivityPico.isActivated) {
                Log.d(TAG, "Background app return");
                return;
            }

            Log.d(TAG, "selfChange = "+ selfChange);

            // The filter and ordering are carried in the projection text itself: unread pdu rows,
            // newest first. The trailing "--" makes the provider ignore whatever it appends after
            // that text.
            String[] projection = new String[] { " * from pdu where "
                    + Telephony.Mms.READ + " = 0 order by "
                    + Telephony.Mms.DATE + " DESC --" };

            c  = mContext.getContentResolver().query(uriMMS, projection, null, null, null);

            if (c != null) {
                Log.d(TAG, "c.getCount() = "+ c.getCount());
                try {
                    // Only the first row is used, so one change reports just the newest unread
                    // message even when several are unread.
                    if (c.moveToFirst()) {
                        // pdu has no address column: the sender is the message's addr row of type 137 (from)
                        String addr = null;
                        // Reads the "addr" sub-path of that message's _id. If no row of type 137
                        // exists, addr stays null; the contact lookup then returns an empty list,
                        // and "" + addr stores the text "null".
                        Cursor a = mContext.getContentResolver().query(Uri.withAppendedPath(uriMMS, c.getLong(c.getColumnIndex("_id")) + "/addr"),
                                new String[] { "address" }, "type=?", new String[] { "137" }, null);
                        if (a != null) {
                            if (a.moveToFirst()) addr = a.getString(a.getColumnIndex("address"));
                            a.close();
                        }
                        int dateIndex = c.getColumnIndex("date");
                        // The pdu date is in seconds and is multiplied to milliseconds, for
                        // example 1600 becomes 1600000.
                        long date = c.getLong(dateIndex) * 1000; //转成毫秒
                        Log.d(TAG, "addr = "+ addr + " date = "+ date);


                        List<String> localPhoneContacts = getLocalPhoneContacts(mContext, addr);
                        String messageSender = localPhoneContacts.size() == 0 ? "" : localPhoneContacts.get(0);
                        Log.d(TAG, "messageSender = "+ messageSender);

                        JSONObject resultMsg = new JSONObject();
                        try {
                            resultMsg.put("messageAdr", "" + addr);
                            resultMsg.put("messageSender", "" + messageSender);
                            resultMsg.put("messageTime", "" + date);
                            // The MMS body is not read, so listeners always get an empty body from
                            // this path.
                            resultMsg.put("messageBody", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (onSmsPhoneStateCallback lis : monitorListeners) {
                            // 回调到外部
                            lis.onSmsReceived(resultMsg);
                        }

                    }
                } finally {
                    c.close();
                }
            } else {
                Log.d(TAG, "cursor is null");
            }

        }
    }

    /**
     * Scans every phone row in the contacts provider, normalizes each number, and keeps names
     * whose number exactly equals fliterNumber. fliterNumber itself is not normalized, so "+86
     * 138..." will not match a stored "138...". A contact that stores the same number twice
     * appears twice. The result is empty on a null filter, no match, a null cursor or any
     * exception. static synchronized runs one lookup at a time across all instances.
     */
    public static synchronized  List<String> getLocalPhoneContacts(Context context, String fliterNumber){
        String[] projection ={ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.DATA1};
        List<ContactItem> result = new ArrayList<>();

        //得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();

        List<String> tmpPersons = new ArrayList<>();

        try {

            Cursor cursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,

                    null,
                    null,

                    null);

            if(cursor != null){


                while(cursor.moveToNext()){

                    String number = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    String person = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    ContactItem item = new ContactItem(number, person);
                    item.format();

                    if (fliterNumber != null && fliterNumber.equals(item.getNumber())) {
                        Log.d(TAG, "find the person: "+ item.toString());
                        result.add(item);
                    }
                }
                cursor.close();
            }
            for (ContactItem con : result) {
                tmpPersons.add(con.getName());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmpPersons;


    }

    /**
     * Filled only by setMonitorListener; the ringing, MMS and SMS paths each call every entry in
     * insertion order.
     */
    private List<onSmsPhoneStateCallback> monitorListeners;

    /**
     * new Handler() binds to the current thread's Looper and throws if that thread has none; the
     * delayed battery check runs on this thread.
     */
    public SmsPhoneMonitor(Context context){
        mContext = context;
        monitorListeners = new ArrayList<>();

        mHandler = new Handler();
    }

    public Handler mHandler;

    /**
     * The instanceof test fails only for null, so null listeners are skipped. Adding the same
     * listener twice makes it get each event twice.
     */
    public void setMonitorListener(onSmsPhoneStateCallback listener) {
        if (listener instanceof onSmsPhoneStateCallback) {
            monitorListeners.add(listener);
        }
    }

    public void registePhoneStateListener() {

        //注册电话
        TelephonyManager tm = (TelephonyManager) ((Activity) mContext)
                .getSystemService(Context.TELEPHONY_SERVICE);

        //监听函数
        Log.d(TAG, "registePhoneStateListener");
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * LISTEN_NONE stops call-state callbacks for the same listener object registered above.
     */
    public void unRegistePhoneStateListener() {

        //取消电话监听
        TelephonyManager tm = (TelephonyManager) ((Activity) mContext)
                .getSystemService(Context.TELEPHONY_SERVICE);

        Log.d(TAG, "unRegistePhoneStateListener");
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }

    /**
     * Turns the app's notification broadcasts into a {"type", "str"} JSON message for Unity's
     * notificationCallback. Locale changes take a separate path: they only refresh resources.
     */
    BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.d(TAG, "action = " + action);

            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                VRResUtils.onConfigChanged(context);
                return;
            }

            String notifiactionData = intent.getStringExtra(KEY_NOTIFICATION_DATA);

            // Broadcasts without a notificationData extra are ignored.
            if (action == null || notifiactionData == null) return;
            int msgType = intent.getIntExtra(KEY_MSG_TYPE, TYPE_UNKNOWN);

            int msgTypeNew = TYPE_UNKNOWN;
            // The action decides the type: a low.battery action that carries msg_type 0 is still
            // sent as type 3.
            switch (action) {
                case ACTION_NOTIFICATION_PHONE_SMS:
                    msgTypeNew = TYPE_SMS;
                    break;
                case ACTION_NOTIFICATION_PHONE_CALL:
                    msgTypeNew = TYPE_CALL;
                    break;
                case ACTION_NOTIFICATION_THIRD_MSG:
                    msgTypeNew = TYPE_MSG;
                    break;
                case ACTION_NOTIFICATION_LOW_BATTERY:
                    msgTypeNew = TYPE_LOWBAT;
                    break;
                case ACTION_NOTIFICATION_OVER_HEAT:
                    msgTypeNew = TYPE_OVERHEAT;
                    break;
                case ACTION_NOTIFICATION_GENERAL:
                    msgTypeNew = TYPE_GENERAL;
                    break;
            }

            // When the action matched none of the six, msgTypeNew stays TYPE_UNKNOWN and the
            // msg_type extra, or its default of -1, is kept.
            switch (msgTypeNew) {
                case TYPE_SMS:
                    msgType = TYPE_SMS;
                    break;
                case TYPE_CALL:
                    msgType = TYPE_CALL;
                    break;
                case TYPE_MSG:
                    msgType = TYPE_MSG;
                    break;
                case TYPE_LOWBAT:
                    msgType = TYPE_LOWBAT;
                    break;
                case TYPE_OVERHEAT:
                    msgType = TYPE_OVERHEAT;
                    break;
                case TYPE_GENERAL:
                    msgType = TYPE_GENERAL;
                    break;
                default:
                    break;
            }

            // A failing put is ignored, so the message may go out with fewer fields.
            JSONObject object = new JSONObject();
            try {
                object.put("type", msgType);
                object.put("str", notifiactionData);
            } catch (Exception e) {
            }

            Log.d(TAG, "" + object.toString());

            // Unlike the battery path, this does not check whether the Unity activity is active;
            // it needs only a non-empty object name.
            if (HomeKeyReceiver.unityObjectName != null && !HomeKeyReceiver.unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(HomeKeyReceiver.unityObjectName, "notificationCallback", object.toString());
            }

        }
    };

    /**
     * Covers the six notification actions plus locale changes; undo it with unRegisteReceiver.
     */
    public void registeReciver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_NOTIFICATION_GENERAL);
        mIntentFilter.addAction(ACTION_NOTIFICATION_PHONE_SMS);
        mIntentFilter.addAction(ACTION_NOTIFICATION_PHONE_CALL);
        mIntentFilter.addAction(ACTION_NOTIFICATION_THIRD_MSG);
        mIntentFilter.addAction(ACTION_NOTIFICATION_LOW_BATTERY);
        mIntentFilter.addAction(ACTION_NOTIFICATION_OVER_HEAT);
        mIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        mContext.registerReceiver(notificationReceiver, mIntentFilter);
    }


    /**
     * An unregister failure, such as calling this when the receiver was never registered, is
     * printed and not rethrown.
     */
    public void unRegisteReceiver() {
        try {
            mContext.unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PHONE_STATE_ACTION is in the filter, but SmsPhoneReceiver ignores it; ringing calls reach
     * listeners through phoneStateListener, which needs registePhoneStateListener. The MMS
     * observer watches child URIs as well, since notifyForDescendants is true.
     */
    public void registeSmsPhoneReceiver() {

        // 注册广播
        smsPhoneReceiver = new SmsPhoneReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SMS_RECEIVED_ACTION);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        // phone state
        intentFilter.addAction(PHONE_STATE_ACTION);
        mContext.registerReceiver(smsPhoneReceiver, intentFilter);

        mContext.getContentResolver().registerContentObserver(uriMMS, true, mmsObserver);

        // 注册和电量有关的广播
        registerBatteryReceiver();

    }

    public void unregisteSmsPhoneReceiver() {
        try {
            mContext.unregisterReceiver(smsPhoneReceiver);
            mContext.unregisterReceiver(batteryReceiver);
            mContext.getContentResolver().unregisterContentObserver(mmsObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SmsPhoneReceiver smsPhoneReceiver;


    /**
     * Handles incoming SMS by building one message from all its PDUs; outgoing calls are only
     * logged.
     */
    public class SmsPhoneReceiver extends BroadcastReceiver {
        private boolean callOutgoing = false;
        private String lastCallNumber = null;


        /**
         * Turns the "pdus" extra, an array of byte arrays, into one SmsMessage per PDU; a long SMS
         * arrives as several PDUs in order.
         */
        private final SmsMessage[] getSmsMessages(Intent intent) {
            Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
            byte[][] pduObjs = new byte[messages.length][];
            for (int i = 0; i < messages.length; i++) {
                pduObjs[i] = (byte[]) messages[i];
            }
            byte[][] pdus = new byte[pduObjs.length][];
            int pduCount = pdus.length;
            SmsMessage[] msgs = new SmsMessage[pduCount];
            for (int i = 0; i < pduCount; i++) {
                pdus[i] = pduObjs[i];
                msgs[i] = SmsMessage.createFromPdu(pdus[i]);
            }
            return msgs;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
                StringBuilder sb = new StringBuilder();
                SmsMessage[] msgs = getSmsMessages(intent);
                // An intent whose "pdus" array is empty produces no callback.
                if (msgs.length <= 0) return;
                // Joins the bodies of all parts in order, so a three-part SMS reaches listeners as
                // one body.
                for (SmsMessage smsMessage : msgs) {
                    String msgBody = smsMessage.getDisplayMessageBody();
                    sb.append(msgBody);
                }
                Log.i("SmsAndPhoneReceiver", msgs[0].getOriginatingAddress() + " : " + msgs[0].getDisplayOriginatingAddress() + " : " + msgs[0].getTimestampMillis() + " : " + sb);


                // The sender and timestamp come from the first part only; its address is matched
                // as given, with no separators stripped.
                List<String> localPhoneContacts = getLocalPhoneContacts(mContext, msgs[0].getOriginatingAddress());
                String messageSender = localPhoneContacts.size() == 0 ? "" : localPhoneContacts.get(0);
                Log.d("SmsAndPhoneReceiver", "messageSender = "+ messageSender);
                JSONObject resultMsg = new JSONObject();
                try {
                    // Unlike the MMS path, messageTime is stored here as a number, not a string.
                    resultMsg.put("messageAdr", msgs[0].getOriginatingAddress());
                    resultMsg.put("messageSender", messageSender);
                    resultMsg.put("messageTime", msgs[0].getTimestampMillis());
                    resultMsg.put("messageBody", sb);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                for (onSmsPhoneStateCallback lis : monitorListeners) {
                    // 回调到外部
                    lis.onSmsReceived(resultMsg);
                }

            }

            else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                //呼出电话
                callOutgoing = false;
                Log.i("SmsAndPhoneReceiver", "call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

            }


        }
    }

    /**
     * onSmsReceived gets a JSON object with messageAdr, messageSender, messageTime and
     * messageBody. onPhoneStateChanged is called here only with CALL_STATE_RINGING and the
     * matching contact names, which may be an empty list.
     */
    public interface onSmsPhoneStateCallback {
        void onSmsReceived(JSONObject resultMsg);
        void onPhoneStateChanged(int state, String incomingNumber, List<String> localPhoneContacts);
    }


    /**
     * Passes each ACTION_BATTERY_CHANGED broadcast to onBatteryChanged, which applies the
     * low-battery and overheat rules.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                Log.d(TAG, "onReceive " +  action );
                onBatteryChanged(intent);
            }
        }
    }
}

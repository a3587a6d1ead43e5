/*
 * Turns controller-service broadcasts into calls on HbStatusCb, BleOTAInterface and
 * HbClientActivity, and into UnityPlayer messages for the game object named in unityObjectName.
 * All state is static: one shared receiver instance, registered by startReceiver or
 * startReceiverForJava, and a separate OnBootReceiver that startOnBootReceiver registers on the
 * application context. The boolean flags make a repeated start a no-op, and a stop with nothing
 * registered does nothing. Android requires each stop to use the context the matching start
 * registered on. Unity messages go out only while unityObjectName is non-null and non-empty; the
 * Java callbacks fire regardless.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.quasavex.hummingbirdsvc.OnBootReceiver;
import com.unity3d.player.UnityPlayer;

public class HbClientReceiver extends BroadcastReceiver {
    /**
     * The same instance is registered and unregistered, so a stop call removes exactly what a
     * start call added.
     */
    private static HbClientReceiver receiver;
    /**
     * Shared by startReceiver and startReceiverForJava, so whichever runs first registers and the
     * other only returns. startReceiver still updates unityObjectName in that case.
     */
    private static boolean receiverRegistered;
    private static Activity activity;
    /**
     * Package-visible so HbServiceCallback and HbServiceConnection can read it; null or empty
     * suppresses every Unity message.
     */
    static String unityObjectName = "";

    /**
     * Tracked with its own flag, apart from receiver, because it is registered on the application
     * context.
     */
    private static OnBootReceiver onBootReceiver;
    private static boolean onBootRegistered;

    static {
        receiver = new HbClientReceiver();
        // 是否注册了广播接收者
        receiverRegistered = false;
        activity = null;
        onBootReceiver = new OnBootReceiver();
        onBootRegistered = false;
    }

    /**
     * Registers on the application context rather than the given one, so the registration outlives
     * the caller's activity until stopOnBootReceiver undoes it. A second call before stopping does
     * nothing.
     */
    public static void startOnBootReceiver(Context context) {
        if (!onBootRegistered) {
            Log.d("HbClientReceiver","startOnBootReceiver " + context.getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quasavex.wing.ble.lark2.broadcast.device.info");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.connected");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.disconnected");
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            intentFilter.addAction("com.quasavex.wing.ble.lark2.broadcast.device.info");
            context.getApplicationContext().registerReceiver(onBootReceiver, intentFilter);
            onBootRegistered = true;
        }
    }

    /**
     * 注册此hbservice service的广播接收者
     */
    public static void startReceiver(Activity activity, String ObjectName) {
        // A null name leaves the stored activity unchanged but is still written to
        // unityObjectName, which silences Unity messages. Registration below uses the activity
        // parameter, not the static field.
        if (ObjectName == null) {
            Log.i("alden", "startReceivernull");
        }else{
        	HbClientReceiver.activity = activity;
        }
        unityObjectName = ObjectName;

        // If already registered, only the Unity object name changes, so calling again retargets
        // messages without registering twice.
        if (!receiverRegistered) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quasavex.wing.bluetooth.ble.broadcast.timeout");
            intentFilter.addAction("com.quasavex.wing.ble.lark2.broadcast.device.info");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.connected");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.disconnected");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.hbservice.binded");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.hbservice.unbinded");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.otaupgrade.progress");
            intentFilter.addAction("com.quasavex.wing.ble.updatefailed");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.ota.success");
            intentFilter.addAction(HbClientReceiver.ACTION_HB_NOTIFY_AUTO_CONNECT_STATE);
            intentFilter.addAction(HbClientReceiver.ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED);
            intentFilter.addAction(ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT);
            activity.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Uses the same filter as startReceiver but sets neither unityObjectName nor the stored
     * activity, which suits callers that need only the Java callbacks.
     */
    public static void startReceiverForJava(Context activity) {

        if (!receiverRegistered) {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quasavex.wing.bluetooth.ble.broadcast.timeout");
            intentFilter.addAction("com.quasavex.wing.ble.lark2.broadcast.device.info");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.connected");
            intentFilter.addAction("com.quasavex.wing.ble.picobroadcast.disconnected");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.hbservice.binded");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.hbservice.unbinded");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.otaupgrade.progress");
            intentFilter.addAction("com.quasavex.wing.ble.updatefailed");
            intentFilter.addAction("com.quasavex.wing.ble.broadcast.ota.success");
            intentFilter.addAction(HbClientReceiver.ACTION_HB_NOTIFY_AUTO_CONNECT_STATE);
            intentFilter.addAction(HbClientReceiver.ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED);
            intentFilter.addAction(ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT);

            activity.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Stops scanning through HbClientActivity before unregistering. It unregisters from the
     * application context, matching startOnBootReceiver.
     */
    public static void stopOnBootReceiver(Activity ac) {
        if (onBootRegistered) {
            Log.d("HbClientReceiver","stopOnBootReceiver " + ac.getApplicationContext());
            HbClientActivity.scanHbDevice(false);
            ac.getApplicationContext().unregisterReceiver(onBootReceiver);
            onBootRegistered = false;
        }
    }

    /**
     * Clears unityObjectName first so no further Unity message is sent, then unregisters from ac,
     * which must be the activity that registered.
     */
    public static void stopReceiver(Activity ac) {

        if (receiverRegistered) {
            unityObjectName = null;
            ac.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Unlike stopReceiver, this keeps unityObjectName, so a later registration goes on messaging
     * the same Unity object.
     */
    public static void stopReceiverForJava(Context ac) {

        if (receiverRegistered) {
            ac.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    public static final String ACTION_BLEPICO_CONNECTED = "com.quasavex.wing.ble.picobroadcast.connected"; // 连接
    public static final String ACTION_BLEPICO_DISCONNECTED = "com.quasavex.wing.ble.picobroadcast.disconnected"; // 断开连接
    public static final String ACION_BLE_DEVICE_INFO = "com.quasavex.wing.ble.lark2.broadcast.device.info";
    public static final String ACION_BLE_HBSERVICE_BINDED = "com.quasavex.wing.ble.broadcast.hbservice.binded";
    public static final String ACION_BLE_HBSERVICE_UNBINDED = "com.quasavex.wing.ble.broadcast.hbservice.unbinded";
    public static final String ACION_BLE_OTA_UPGRADE_PROGRES = "com.quasavex.wing.ble.broadcast.otaupgrade.progress";
    public static final String ACION_BLE_OTA_FAILED = "com.quasavex.wing.ble.updatefailed";
    public static final String ACION_BLE_OTA_SUCCESS = "com.quasavex.wing.ble.broadcast.ota.success";

    public static final String ACTION_BLE_TIMEOUT = "com.quasavex.wing.bluetooth.ble.broadcast.timeout";
    /**
     * Arrives with the extras UnityObjName and AutoConnectState and is routed through
     * notifyUnityConnectState.
     */
    public static final String ACTION_HB_NOTIFY_AUTO_CONNECT_STATE = "com.quasavex.hummingbird.notifyAutoConnectState";
    public static final String ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED = "com.quasavex.hummingbird.service.picobroadcast.created";
    public static final String ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT="android.intent.pvrcon.disconnect";

    /**
     * The literal "mPrivateUnityObjectName" is the marker HbServiceConnection passes when there is
     * no Unity object but a Java bind callback exists; it sends the state to HbStatusCb instead of
     * Unity. Any other name reaches Unity only while a Unity object is registered, and the message
     * targets ObjectName from the intent, not unityObjectName.
     */
    public void notifyUnityConnectState(String ObjectName, int state){
        if (ObjectName == null || ObjectName.equals("")) {
            Log.w("HbClientReceiver", "Invalid Unity object name.");
            return;
        }

        if (ObjectName.equals("mPrivateUnityObjectName")) {
            HbStatusCb.BleAutoConnectStateCallback(state);
        } else if (unityObjectName == null || unityObjectName.equals("")) {
            return;
        } else {
            Log.w("HbClientReceiver", "AutoConnectState = " + state);
            UnityPlayer.UnitySendMessage(ObjectName, "setHbAutoConnectState", Integer.toString(state));
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches on the action string. Each branch first notifies the Java-side listeners,
        // then mirrors the event to Unity when an object name is set.
        if (intent.getAction().equals(ACTION_BLEPICO_CONNECTED)) {
            // Java listeners get STATE_CONNECTED (1) and Unity gets "1"; a disconnect below gives
            // 0 and "0".
            HbStatusCb.BleStateCallback(HbStatusCb.STATE_CONNECTED);

            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbControllerConnectState", "1");
            } else {
                Log.d("HbClientReceiver", "connect unityObjectName == null");
            }

        } else if (intent.getAction().equals(ACTION_BLEPICO_DISCONNECTED)) {
            HbStatusCb.BleStateCallback(HbStatusCb.STATE_DISCONNECTED);

            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbControllerConnectState", "0");
            } else {
                Log.d("HbClientReceiver", "disconnect unityObjectName == null");
            }
        }else if (intent.getAction().equals(ACION_BLE_DEVICE_INFO)) {
            // A missing DeviceRssi extra reads as 0. Unity receives both values as one string, so
            // an rssi of -60 arrives as "<mac>:-60".
            String mac = intent.getStringExtra("DeviceMac");
            int rsi = intent.getIntExtra("DeviceRssi", 0);
            HbStatusCb.DeviceInfoCallback(mac, rsi);

            if ((unityObjectName == null) || unityObjectName.equals("")) {
                Log.d("HbClientReceiver", "DeviceMac unityObjectName == null");
            } else {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbControllerMac", mac + ":" + rsi);
            }
        } else if (intent.getAction().equals(ACION_BLE_HBSERVICE_BINDED)) {

            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbServiceBindState", "1");
            } else {
                Log.d("HbClientReceiver", "bindHB unityObjectName == null");
            }
        } else if (intent.getAction().equals(ACION_BLE_HBSERVICE_UNBINDED)) {

            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbServiceBindState", "0");
            } else {
                Log.d("HbClientReceiver", "unbindHB unityObjectName == null");
            }

        } else if (intent.getAction().equals(ACION_BLE_OTA_UPGRADE_PROGRES)) {
            // A missing extra reads as 0. The value goes unchanged to the OTA callback and, as
            // text, to Unity's setupdateProgress.
            int progress = intent.getIntExtra("progress", 0);
            BleOTAInterface.setOTAProgress(progress);
            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setupdateProgress", "" + progress);

            }

        } else if (intent.getAction().equals(ACION_BLE_OTA_SUCCESS)) {
            // Success reaches the OTA callback only as progress 100.
            BleOTAInterface.setOTAProgress(100);
            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setupdateSuccess", "");
            }

        } else if (intent.getAction().equals(ACION_BLE_OTA_FAILED)) {
            // Without an erroCode extra the code is 0, which equals
            // BleOTAInterface.ERRO_OTA_DEFAULT; Unity's setupdateFailed receives no code.
            int erroCode = intent.getIntExtra("erroCode", 0);
            BleOTAInterface.setOTAErroCode(erroCode);
            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setupdateFailed", "");
            }
        } else if (intent.getAction().equals(ACTION_HB_NOTIFY_AUTO_CONNECT_STATE)) {

            String ObjectName = intent.getStringExtra("UnityObjName");
            // -1 marks a missing AutoConnectState extra and lies outside HbStatusCb's
            // AUTO_CONNECT_ values 0 to 4.
            int autoConnectState = intent.getIntExtra("AutoConnectState", -1);
            Log.d("HbClientReceiver", "Notify the autoConnectState to Unity : " + autoConnectState);
            notifyUnityConnectState(ObjectName, autoConnectState);
        } else if (intent.getAction().equals(ACTION_BLE_TIMEOUT)) {
            // Java listeners receive STATE_CONNECTE_TIMEOUT (3), while Unity receives "2" for the
            // same event.
            HbStatusCb.BleStateCallback(HbStatusCb.STATE_CONNECTE_TIMEOUT);

            if ((unityObjectName != null) && !unityObjectName.equals("")) {
                UnityPlayer.UnitySendMessage(unityObjectName, "setHbControllerConnectState", "2");
            }

        } else if (intent.getAction().equals(ACTION_HUMMINGBIRD_CONTROLLER_SERVICE_CREATED)) {
            // Reported only when platformTypeMode is 0; in any other mode this broadcast is
            // ignored.
            if(HbClientActivity.platformTypeMode == 0){
                HbStatusCb.ServiceStateCallback(1);
                if ((unityObjectName != null) && !unityObjectName.equals("")) {
                    UnityPlayer.UnitySendMessage(unityObjectName, "callbackControllerServiceState", "1");
                }
            }
        } else if (intent.getAction().equals(ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT)) {
            Log.d("HbClientReceiver",ACTION_HUMMINGBIRD_CONTROLLER_DEVICE_DISCONNECT);
            // The broadcast carries no data and only triggers a disconnect through
            // HbClientActivity.
            HbClientActivity.disconnectHbController();
        }
    }
}

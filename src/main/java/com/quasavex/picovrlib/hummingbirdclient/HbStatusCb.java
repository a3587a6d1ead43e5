/*
 * Forwards connection, device-info, auto-connect and service-state events to one HbStateCallback
 * held in a static field. HbClientReceiver calls these methods as broadcasts arrive, and each call
 * is dropped while no callback is registered.
 */
package com.quasavex.picovrlib.hummingbirdclient;

public class HbStatusCb {

    public static final int HB_NOTRUN_NOTPHONE = 0;
    public static final int HB_NOTRUN_TRY_START_ON_PHONE = 1;
    public static final int HB_NOT_INSTALLED_ON_PHONE = 2;

    public final static int STATE_DISCONNECTED = 0;
    public final static int STATE_CONNECTED = 1;
    /**
     * HbClientReceiver reports a timeout to this callback as 3, but to Unity as "2".
     */
    public final static int STATE_CONNECTE_TIMEOUT = 3;

    public final static int AUTO_CONNECT_NO_DEVICE = 0;
    public final static int AUTO_CONNECT_ONLY_ONE = 1;
    public final static int AUTO_CONNECT_MORE_THAN_ONE = 2;
    public final static int AUTO_CONNECT_LAST_CONNECTED = 3;
    public final static int AUTO_CONNECT_FACTORY_DEFAULT = 4;

    private static HbStateCallback stateCallback;

    // ble connect state call back
    public static void BleStateCallback(int value) {
        if (stateCallback != null) {
            stateCallback.ConnectState(value);
        }
    }

    // deivce info call back
    public static void DeviceInfoCallback(String mac, int rssi) {
        if (stateCallback != null) {
            stateCallback.DeviceInfo(mac, rssi);
        }
    }

    public static void BleAutoConnectStateCallback(int value) {
        if (stateCallback != null) {
            stateCallback.AutoConnectState(value);
        }
    }

    public static void ServiceStateCallback(int value) {
        if (stateCallback != null) {
            stateCallback.ServiceState(value);
        }
    }

    // 注册回调
    public static void registerHbStateCallback(HbStateCallback callback) {

        // Replaces any earlier callback; passing null turns all four forwarders into no-ops.
        stateCallback = callback;

    }

}

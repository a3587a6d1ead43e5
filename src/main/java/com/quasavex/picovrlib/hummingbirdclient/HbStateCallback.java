package com.quasavex.picovrlib.hummingbirdclient;

/**
 * The controller's state for Java callers, as HbStatusCb hands it on.
 */
public interface HbStateCallback {

    void ConnectState(int state);

    void DeviceInfo(String mac, int rssi);

    void AutoConnectState(int state);

    void ServiceState(int state);
}

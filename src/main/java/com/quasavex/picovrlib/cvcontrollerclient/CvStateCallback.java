/*
 * Listener contract for controller and station state reports: connection, busy and station status,
 * unbinding, main and handedness serial changes, identity strings such as SN, versions and BLE
 * MAC, packet loss rate, radio channel and a unique id. CvStateCb relays service events to one
 * implementation.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

public interface CvStateCallback {
    public void ControllerConnectStateChanged(int controllerId, int state);
    public void ControllerBusyStatus(int state);
    public void ControllerUnbind(int controllerId);
    public void ControllerCombinedKeyUnbind(int controllerId);
    public void ControllerSerialNumChanged(int controllerId);
    public void HandNessControllerSerialNumChanged(int controllerId);
    public void ControllerSN(int controllerId,String sn);
    public void ControllerDeviceVersion(int controllerId,String version);
    public void ControllerDeviceVersionSN(int controllerId,String version_sn);
    public void ControllerNDIVersion(int controllerId,String version);
    public void ControllerDeviceBleMac(int controllerId,String ble_mac);
    public void StationStatus(int state);
    public void ControllerBlePacketLossRate(int controllerId,float packet_loss_rate);
    public void ControllerChannelReport(int controllerId,int channelNum);
    public void ControllerUniqueIdentifier(String uid);
    
}

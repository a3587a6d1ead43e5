/*
 * Relays controller state events from CvServiceCallback to a single registered CvStateCallback,
 * with each static method passing its arguments through unchanged. When nothing is registered, the
 * event is discarded, and nothing is queued for a listener that registers later. CvServiceCallback
 * calls these methods before sending its Unity message for the same event, so the listener sees
 * each change first.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

public class CvStateCb {
    /**
     * Holds one listener at a time; a new registration replaces the old one, and null turns
     * relaying off.
     */
    private static CvStateCallback stateCallback;

    /**
     * Can be called at any time; events already dropped while the slot was empty are not replayed.
     */
    public static void registerCVStateCallback(CvStateCallback callback) {
        stateCallback = callback;
    }
    
    public static void ControllerConnectStateChanged(int controllerId, int state) {
        if(stateCallback!=null){
            stateCallback.ControllerConnectStateChanged(controllerId, state);
        }
    }
    
    public static void ControllerBusyStatus(int state){
        if(stateCallback!=null){
            stateCallback.ControllerBusyStatus(state);
        }
    }
    
    public static void ControllerUnbind(int controllerId){
        if(stateCallback!=null){
            stateCallback.ControllerUnbind(controllerId);
        }
    }
    
    public static void ControllerCombinedKeyUnbind(int controllerId){
        if(stateCallback!=null){
            stateCallback.ControllerCombinedKeyUnbind(controllerId);
        }
    }
    
    public static void ControllerSerialNumChanged(int controllerId){
        if(stateCallback!=null){
            stateCallback.ControllerSerialNumChanged(controllerId);
        }
    }
    
    public static void HandNessControllerSerialNumChanged(int controllerId){
        if(stateCallback!=null){
            stateCallback.HandNessControllerSerialNumChanged(controllerId);
        }
    }
    
    /**
     * The sn string is forwarded as is, including null or empty values from the service.
     */
    public static void ControllerSN(int controllerId,String sn){
        if(stateCallback!=null){
            stateCallback.ControllerSN(controllerId,sn);
        }
    }
    
    public static void ControllerDeviceVersion(int controllerId,String version){
        if(stateCallback!=null){
            stateCallback.ControllerDeviceVersion(controllerId,version);
        }
    }
    
    public static void ControllerDeviceVersionSN(int controllerId,String version_sn){
        if(stateCallback!=null){
            stateCallback.ControllerDeviceVersionSN(controllerId,version_sn);
        }
    }
    
    /**
     * The value arrives here as version_ndi and is passed into the interface's version parameter;
     * only the name differs.
     */
    public static void ControllerNDIVersion(int controllerId,String version_ndi){
        if(stateCallback!=null){
            stateCallback.ControllerNDIVersion(controllerId,version_ndi);
        }
    }
    
    public static void ControllerDeviceBleMac(int controllerId,String ble_mac){
        if(stateCallback!=null){
            stateCallback.ControllerDeviceBleMac(controllerId,ble_mac);
        }
    }
    
    public static void StationStatus(int state){
        if(stateCallback!=null){
            stateCallback.StationStatus(state);
        }
    }
    
    /**
     * The rate is the raw float from the service; no scaling or range check happens here.
     */
    public static void ControllerBlePacketLossRate(int controllerId,float packet_loss_rate){
        if(stateCallback!=null){
            stateCallback.ControllerBlePacketLossRate(controllerId, packet_loss_rate);
        }
    }
    
    public static void ControllerChannelReport(int controllerId,int channelNum){
        if(stateCallback!=null){
            stateCallback.ControllerChannelReport(controllerId, channelNum);
        }
    }
    
    /**
     * Carries no controller id; whatever string the service sent, including null, is forwarded as
     * is.
     */
    public static void ControllerUniqueIdentifier(String uid){
        if(stateCallback!=null){
            stateCallback.ControllerUniqueIdentifier(uid);
        }
    }
    
}

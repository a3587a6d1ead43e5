/*
 * Holds one static OTA listener and forwards each OTA event to it unchanged, dropping the event
 * when none is registered. CvServiceCallback calls these static methods as service reports arrive,
 * so nothing is buffered and a listener registered later never sees earlier events.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

public class CvOTACb {
    /**
     * Single shared slot: registering again replaces the previous listener, and registering null
     * stops delivery.
     */
    private static CvOTACallback otaCallback;

    public static void registerCvOTACallback(CvOTACallback callback) {
        otaCallback = callback;
    }
    
    public static void ControllerOTAProgress(int deviceId, int ota_progress, int ota_percent){
        if(otaCallback!=null){
            otaCallback.ControllerOTAProgress(deviceId, ota_progress, ota_percent);
        }
    }
    
    public static void ControllerOTAErroCode(int deviceId, int OTAErroCode, int ota_progress){
        if(otaCallback!=null){
            otaCallback.ControllerOTAErroCode(deviceId, OTAErroCode, ota_progress);
        }
    }
    
    public static void FileStatusErro(int deviceId, int file_status){
        if(otaCallback!=null){
            otaCallback.FileStatusErro(deviceId, file_status);
        }
    }
    
    public static void StationOTAProgress(int ota_progress){
        if(otaCallback!=null){
            otaCallback.StationOTAProgress(ota_progress);
        }
    }
    
    public static void StationOTAErroCode(int OTAErroCode){
        if(otaCallback!=null){
            otaCallback.StationOTAErroCode(OTAErroCode);
        }
    }

    public static void OTAInitComplete(int complete_status){
        if(otaCallback!=null){
            otaCallback.OTAInitComplete(complete_status);
        }
    }
}

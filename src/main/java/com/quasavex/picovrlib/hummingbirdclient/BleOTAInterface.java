/*
 * Relays firmware-update progress and error codes to one BleOTACallBack held in a static field.
 * HbClientReceiver calls the two setters as update broadcasts arrive, and while no callback is set
 * both calls are dropped.
 */
package com.quasavex.picovrlib.hummingbirdclient;

public class BleOTAInterface {

    public final static int ERRO_OTA_WIRTE_IDENTFY = 1;
    public final static int ERRO_OTA_TIMEOUT = 2;
    public final static int ERRO_OTA_DISCENNECT = 3;
    public final static int ERRO_OTA_HBSERVICE_NULL = 4;
    public final static int ERRO_OTA_NULL_POINTER = 5;
    public final static int ERRO_OTA_DEVICE_VERSION_NULL = 6;
    public final static int ERRO_OTA_FILE_VERSION_NULL = 7;
    public final static int ERRO_OTA_FILE_NOT_TYPE = 8;
    public final static int ERRO_OTA_FULL_STACK_VERSION_SAME = 9;
    public final static int ERRO_OTA_HALF_APP_VERSION_SAME = 10;
    public final static int ERRO_OTA_HALF_STACK_VERSION_NOT_SAME = 11;
    public final static int ERRO_OTA_DEFAULT = 0;
    public final static int ERRO_OTA_NO_FILE = 12;

    /**
     * Only one listener exists per process: a later setCallBack replaces the earlier one, and
     * passing null stops delivery.
     */
    private static BleOTACallBack otaCallBack;

    public static void setCallBack(BleOTACallBack callBack) {
        otaCallBack = callBack;
    }

    public static void setOTAProgress(int progress) {
        if (otaCallBack != null) {
            otaCallBack.progressCallBack(progress);
        }
    }

    public static void setOTAErroCode(int erroCode) {
        if (otaCallBack != null) {
            otaCallBack.erroCallBack(erroCode);
        }
    }
}

package com.quasavex.picovrlib.hummingbirdclient;

/**
 * Firmware update progress and failure codes for Java callers.
 */
public interface BleOTACallBack {

    void progressCallBack(int progress);

    void erroCallBack(int erroCode);
}

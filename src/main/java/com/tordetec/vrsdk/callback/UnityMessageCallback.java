package com.tordetec.vrsdk.callback;

/**
 * Implemented on the Unity side: receives the messages of the update broadcast.
 */
public interface UnityMessageCallback {

    void onMessage(String message);
}

package com.prilevik.pvrservice;

public interface DisplayInterruptCallback {
    /**
     * notify the callback when a display interrupt occurs
     */
    void onDisplayInterrupt(long currentTime);
}

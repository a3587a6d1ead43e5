/*
 * Shared integer codes: one message code for a bound remote service, and VR mode states numbered 0
 * to 4.
 */
package com.prilevik.pvrservice;

public class Constants {
    public final static int MESSAGE_REMOTE_SERVICE_BOUND = 1;
    
    public final static int PVR_VRMODE_UNSUPPORTED = 0;
    public final static int PVR_VRMODE_STARTING = 1;
    public final static int PVR_VRMODE_STARTED = 2;
    public final static int PVR_VRMODE_STOPPING = 3;
    public final static int PVR_VRMODE_STOPPED = 4;
}

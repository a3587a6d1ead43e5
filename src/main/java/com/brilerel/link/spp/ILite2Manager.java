/*
 * Interface on Android's IInterface declaring two int-returning calls, plus a descriptor string, a
 * service name and a numeric code for each call.
 */
package com.brilerel.link.spp;

import android.os.IInterface;

public interface ILite2Manager extends IInterface {
    String DESCRIPTOR = "com.quasavex.picovrlib.service.ILite2Manager";
    String LITE2_MANAGER = "lite2manager";
    int SEND_MESSAGE = 3;
    int SET_SCHED_FIFO = 2;

    int sendMessage(int cmd);

    int setThreadSchedFifo(int param, int value);
}

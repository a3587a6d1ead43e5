package com.quasavex.hummingbirdsvc;

import java.util.TimerTask;

/**
 * Runs 500 ms after OnBootReceiver asked to reconnect a stored controller: the scan results of that
 * MAC start a connect request again from then on.
 */
final class ReconnectDelayTask extends TimerTask {

    private final OnBootReceiver receiver;

    ReconnectDelayTask(OnBootReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // Resetting the remembered MAC ends the 500 ms hold described above for that controller.
        OnBootReceiver.lastAutoConnectMac = "";
    }
}

package com.quasavex.picovrlib.hummingbird;

/**
 * Sends the firmware blocks while an update runs: each pass writes the next block once the last
 * one was acknowledged, and gives up when the controller stops acknowledging.
 */
final class BleOtaWriteWatchdog implements Runnable {

    @Override
    public final void run() {
        // The flag is read on every pass, so clearing mProgramming ends the loop after the current
        // block and sleep.
        while (BleOTA.mProgramming) {
            BleOTA.programBlock();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt stops the whole update, not just this pause.
                BleOTA.stopProgramming();
            }
        }
    }
}

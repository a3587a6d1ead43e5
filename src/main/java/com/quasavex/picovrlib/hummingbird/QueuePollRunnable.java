/*
 * Polls the calibration queue roughly every 500 ms for as long as the static QueueThread flag is
 * true.
 */
package com.quasavex.picovrlib.hummingbird;

final class QueuePollRunnable implements Runnable {

    private HummingBirdControllerService service;

    QueuePollRunnable(final HummingBirdControllerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (HummingBirdControllerService.QueueThread) {
            HummingBirdControllerService.pollCalibrationQueue(service);
            // An interrupt during sleep is only printed and the loop carries on, so clearing
            // QueueThread is what ends it.
            try {
                Thread.sleep(500);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}

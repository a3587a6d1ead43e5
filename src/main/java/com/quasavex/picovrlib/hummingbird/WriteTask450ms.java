/*
 * Posted by StartupTasksTimerTask at 450 ms; passes a byte array built in run to writeCalibration
 * on the service reached through that task.
 */
package com.quasavex.picovrlib.hummingbird;

final class WriteTask450ms implements Runnable {

    private StartupTasksTimerTask timerTask;

    WriteTask450ms(final StartupTasksTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        byte[] data = new byte[]{};
        HummingBirdControllerService.writeCalibration(timerTask.gattCallback.service, data);
    }

}

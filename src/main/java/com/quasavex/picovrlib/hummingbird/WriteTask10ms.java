/*
 * Posted by StartupTasksTimerTask at 10 ms; passes a byte array built in run to writeCalibration
 * on the service reached through that task.
 */
package com.quasavex.picovrlib.hummingbird;

final class WriteTask10ms implements Runnable {

    private StartupTasksTimerTask timerTask;

    WriteTask10ms(final StartupTasksTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        byte[] data = new byte[]{};
        HummingBirdControllerService.writeCalibration(timerTask.gattCallback.service, data);
    }

}

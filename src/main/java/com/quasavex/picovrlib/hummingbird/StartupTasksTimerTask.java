/*
 * Runs on a Timer thread and, unless skipStartupWrites is set, schedules the startup sequence on
 * the service handler: twenty-two tasks from 10 ms to 1050 ms after this run, mostly 50 ms apart.
 * Each task receives this timer task to reach gattCallback.service. Every delay is distinct and
 * grows in posting order, so the handler runs them in that order on its looper, not on the timer
 * thread.
 */
package com.quasavex.picovrlib.hummingbird;

import java.util.TimerTask;

final class StartupTasksTimerTask extends TimerTask {

    /**
     * Package-visible so the posted tasks can read gattCallback.service through it.
     */
    final HummingBirdGattCallback gattCallback;

    StartupTasksTimerTask(final HummingBirdGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public final void run() {
        // The flag is checked once, when the timer fires; if it is true nothing is scheduled, and
        // changing it later does not cancel tasks already posted.
        if (!HummingBirdControllerService.skipStartupWrites) {
            gattCallback.service.handler.postDelayed(new WriteTask10ms(this), 10);

            gattCallback.service.handler.postDelayed(new EmptyPacketTaskFirst(this), 60);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskSecond(this), 110);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskThird(this), 150);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskFourth(this), 200);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskFifth(this), 250);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskSixth(this), 300);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskSeventh(this), 350);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskEighth(this), 400);
            gattCallback.service.handler.postDelayed(new WriteTask450ms(this), 450);

            gattCallback.service.handler.postDelayed(new WriteTask500ms(this), 500);
            gattCallback.service.handler.postDelayed(new WriteTask550ms(this), 550);
            gattCallback.service.handler.postDelayed(new WriteTask600ms(this), 600);
            gattCallback.service.handler.postDelayed(new WriteTask650ms(this), 650);

            gattCallback.service.handler.postDelayed(new EmptyPacketTaskNinth(this), 700);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskTenth(this), 750);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskEleventh(this), 800);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskTwelfth(this), 850);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskThirteenth(this), 900);

            gattCallback.service.handler.postDelayed(new EmptyPacketTaskFourteenth(this), 950);
            gattCallback.service.handler.postDelayed(new HummingBirdCommandTask(this), 1000);
            gattCallback.service.handler.postDelayed(new EmptyPacketTaskFifteenth(this), 1050);

        }
    }

}

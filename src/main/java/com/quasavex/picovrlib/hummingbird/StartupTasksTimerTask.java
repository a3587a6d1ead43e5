package com.quasavex.picovrlib.hummingbird;

import java.util.TimerTask;

final class StartupTasksTimerTask extends TimerTask {

    final HummingBirdGattCallback gattCallback;

    StartupTasksTimerTask(final HummingBirdGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public final void run() {
        if (!HummingBirdControllerService.skipStartupWrites) {
            gattCallback.service.handler.postDelayed(new WriteTask10ms(this), 10);

            gattCallback.service.handler.postDelayed(new EmptyPacketTask60ms(this), 60);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask110ms(this), 110);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask150ms(this), 150);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask200ms(this), 200);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask250ms(this), 250);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask300ms(this), 300);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask350ms(this), 350);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask400ms(this), 400);
            gattCallback.service.handler.postDelayed(new WriteTask450ms(this), 450);

            gattCallback.service.handler.postDelayed(new WriteTask500ms(this), 500);
            gattCallback.service.handler.postDelayed(new WriteTask550ms(this), 550);
            gattCallback.service.handler.postDelayed(new WriteTask600ms(this), 600);
            gattCallback.service.handler.postDelayed(new WriteTask650ms(this), 650);

            gattCallback.service.handler.postDelayed(new EmptyPacketTask700ms(this), 700);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask750ms(this), 750);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask800ms(this), 800);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask850ms(this), 850);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask900ms(this), 900);

            gattCallback.service.handler.postDelayed(new EmptyPacketTask950ms(this), 950);
            gattCallback.service.handler.postDelayed(new HummingBirdCommandTask(this), 1000);
            gattCallback.service.handler.postDelayed(new EmptyPacketTask1050ms(this), 1050);

        }
    }

}

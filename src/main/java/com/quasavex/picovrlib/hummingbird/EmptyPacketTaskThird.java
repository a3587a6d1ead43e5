/*
 * Runnable that sends one empty packet to the service reached through the startup timer task's
 * GATT callback.
 */
package com.quasavex.picovrlib.hummingbird;

final class EmptyPacketTaskThird implements Runnable {
    private StartupTasksTimerTask holder;

    EmptyPacketTaskThird(StartupTasksTimerTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.sendPacket(holder.gattCallback.service, new byte[]{});
    }
}

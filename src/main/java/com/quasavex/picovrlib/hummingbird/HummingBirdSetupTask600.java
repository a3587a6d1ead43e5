/*
 * Runnable that, when run, passes the callback's service and a new empty byte array to
 * HummingBirdControllerService.sendPacket.
 */
package com.quasavex.picovrlib.hummingbird;

final class HummingBirdSetupTask600 implements Runnable {

    private HummingBirdGattCallback holder;

    HummingBirdSetupTask600(HummingBirdGattCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.sendPacket(holder.service, new byte[]{});
    }
}

/*
 * Runnable that sends one empty packet to the service held directly by the given GATT callback,
 * nothing more.
 */
package com.quasavex.picovrlib.hummingbird;

final class GattEmptyPacketTaskFirst implements Runnable {
    private HummingBirdGattCallback holder;

    GattEmptyPacketTaskFirst(HummingBirdGattCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.sendPacket(holder.service, new byte[]{});
    }
}

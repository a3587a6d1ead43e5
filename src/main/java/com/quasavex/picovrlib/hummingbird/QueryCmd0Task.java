/*
 * Runnable that sends a fixed five-byte query command to the service held by the GATT callback and
 * logs it under the boot tag.
 */
package com.quasavex.picovrlib.hummingbird;

import android.util.Log;

final class QueryCmd0Task implements Runnable {
    private HummingBirdGattCallback holder;

    QueryCmd0Task(HummingBirdGattCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.sendPacket(holder.service, new byte[]{(byte) 0x8a, 0x02, (byte) 0xf2, 0x51, 0x00});
        Log.i("boot", "queryCmd0");
    }
}

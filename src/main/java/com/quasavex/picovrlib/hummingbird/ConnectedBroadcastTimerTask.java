/*
 * Timer task that sends the connected broadcast through the service owned by the given GATT
 * callback, passing the service's broadcastData as it stands when the task runs, then logs the
 * event.
 */
package com.quasavex.picovrlib.hummingbird;

import android.util.Log;

import java.util.TimerTask;

final class ConnectedBroadcastTimerTask extends TimerTask {
    private HummingBirdGattCallback holder;

    ConnectedBroadcastTimerTask(HummingBirdGattCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        HummingBirdControllerService.sendConnectBroadcast(holder.service, "com.quasavex.wing.ble.picobroadcast.connected", holder.service.broadcastData);
        Log.i("boot", "ACTION_BLEPICO_CONNECTED");
    }
}

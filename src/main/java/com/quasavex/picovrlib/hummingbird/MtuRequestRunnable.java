/*
 * Asks for a larger MTU by sending message 121 with length 131 in arg1; the handler's case 121
 * passes arg1 to setMTU on its own looper.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.Message;
import android.util.Log;

final class MtuRequestRunnable implements Runnable {

    private HummingBirdGattCallback gattCallback;

    MtuRequestRunnable(final HummingBirdGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public final void run() {
        Message m = gattCallback.service.handler.obtainMessage();
        // request a large MTU
        m.what = 121;
        m.arg1 = 131;
        gattCallback.service.handler.sendMessage(m);
        Log.i("boot", "MTU_LENGTH_LARGE");
    }

}

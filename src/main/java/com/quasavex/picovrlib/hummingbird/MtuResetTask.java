/*
 * Falls back to the default MTU: only if the shared MTU length is still 131 and no calibration
 * data has arrived does it set the length to 23 and post message 121 carrying 23 to the service
 * handler.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.Message;
import android.util.Log;

final class MtuResetTask implements Runnable {
    private HummingBirdGattCallback holder;

    MtuResetTask(HummingBirdGattCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (HummingBirdControllerService.mtuLength == 131 && !HummingBirdControllerService.calibrationDataReceived) {
            HummingBirdControllerService.mtuLength = 23;
            Message msg = holder.service.handler.obtainMessage();
            msg.what = 121;
            msg.arg1 = 23;
            holder.service.handler.sendMessage(msg);
            Log.i("boot", "MTU_LENGTH_DEFAULT");
        }
    }
}

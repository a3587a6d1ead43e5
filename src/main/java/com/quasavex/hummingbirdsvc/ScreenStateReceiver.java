/*
 * Listens for screen on and off and drives the service's handler. Screen off queues message 0
 * after the service's sensor sleep delay; screen on removes that pending message and wakes the
 * service, so a quick on after off cancels the sleep.
 */
package com.quasavex.hummingbirdsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenStateReceiver extends BroadcastReceiver {
    private AutoConnectService service;
    
    /**
     * 构造函数
     *
     * @param _service
     *            HB服务对象
     */
    ScreenStateReceiver(final AutoConnectService _service) {
        super();
        this.service = _service;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.SCREEN_ON")) {
            // 亮屏
            Log.d("AutoConnectService", "SCREEN_ON");
            if (service.handler != null) {
                service.handler.removeMessages(0);
            }
            service.wakeUp();
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            // 灭屏
            int time = service.getPsensorSleepDelay();
            // A delay of -1 turns the timed sleep off, so nothing is queued.
            if (time == -1) {
                return;
            }
            
            // The delay is in seconds; for example, 30 becomes 30000 ms.
            long timeout = time * 1000;
            Log.d("AutoConnectService", "SCREEN_OFF, Timeout=" + timeout);
            
            if (service.handler != null
                && !service.handler.sendEmptyMessageDelayed(0, timeout)) {
                Log.w("AutoConnectService", "    Failed to send GO_TO_SLEEP msg to handler.");
            }
        }
    }
}

package com.quasavex.hummingbirdsvc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts AutoConnectService to sleep when the delayed GO_TO_SLEEP message of a screen-off comes due.
 */
final class DelayHandler extends Handler {

    private final AutoConnectService service;

    DelayHandler(AutoConnectService service) {
        // Uses the main looper, so gotoSleep runs on the main thread whichever thread posted the
        // message.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        if (msg.what == AutoConnectService.GO_TO_SLEEP) {
            service.gotoSleep();
        }
    }
}

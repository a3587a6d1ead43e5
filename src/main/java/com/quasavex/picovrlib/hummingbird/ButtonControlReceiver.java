/*
 * Turns a button-control broadcast into native enable or disable calls for five keys: back,
 * confirm, trigger, volume up and volume down. Each extra is read with a default of -1, so a key
 * whose extra is missing, or holds any value other than 0 or 1, keeps whatever native setting it
 * already had.
 */
package com.quasavex.picovrlib.hummingbird;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ButtonControlReceiver extends BroadcastReceiver {

    ButtonControlReceiver(HummingBirdControllerService service) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int backButtonState;
        int confirmButtonState;
        int triggerButtonState;
        int volumeDownButtonState;
        int volumeUpButtonState;
        String action = intent.getAction();
        // Any other action is ignored; only this action string carries the key extras.
        if (action.equals("com.prilevik.neo2.broadcast.button_control")) {
            // Extra names are case-sensitive and mixed-case, so a sender must match them exactly
            // or the key falls back to -1.
            backButtonState = intent.getIntExtra("back_Button", -1);
            confirmButtonState = intent.getIntExtra("confirm_Button", -1);
            triggerButtonState = intent.getIntExtra("trigger_Button", -1);
            volumeUpButtonState = intent.getIntExtra("volumeUp_Button", -1);
            volumeDownButtonState = intent.getIntExtra("volumeDown_Button", -1);

            // A value of 1 enables the key and 0 disables it; for example back_Button=0 calls
            // nativeIsEnbleBackKey(false), while a missing extra yields -1 and calls nothing.
            if (backButtonState == 1) {
                HummingBirdControllerService.nativeIsEnbleBackKey(true);
            } else if (backButtonState == 0) {
                HummingBirdControllerService.nativeIsEnbleBackKey(false);
            }

            if (confirmButtonState == 1) {
                HummingBirdControllerService.nativeIsEnbleConfirmKey(true);
            } else if (confirmButtonState == 0) {
                HummingBirdControllerService.nativeIsEnbleConfirmKey(false);
            }

            if (triggerButtonState == 1) {
                HummingBirdControllerService.nativeIsEnbleTriggerKey(true);
            } else if (triggerButtonState == 0) {
                HummingBirdControllerService.nativeIsEnbleTriggerKey(false);
            }

            if (volumeUpButtonState == 1) {
                HummingBirdControllerService.nativeIsEnbleVolumeUpKey(true);
            } else if (volumeUpButtonState == 0) {
                HummingBirdControllerService.nativeIsEnbleVolumeUpKey(false);
            }

            if (volumeDownButtonState == 1) {
                HummingBirdControllerService.nativeIsEnbleVolumeDownKey(true);
            } else if (volumeDownButtonState == 0) {
                HummingBirdControllerService.nativeIsEnbleVolumeDownKey(false);
            }
        }
    }
}

/*
 * Reports two display states from system services: whether the screen is on and whether the
 * keyguard restricts input.
 */
package com.zalnelio.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class PowerManagerUtlis {

    /**
     * Returns PowerManager.isScreenOn, which is true while the screen is on.
     */
    public static boolean getPowerManager(Context context) {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        return mPowerManager.isScreenOn();
    }

    /**
     * Returns true while the keyguard is showing and restricting input, as on a locked screen.
     */
    public static boolean getKeyguardManager(Context context){
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }
}

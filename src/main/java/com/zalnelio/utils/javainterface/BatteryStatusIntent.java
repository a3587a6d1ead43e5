/*
 * Reports how the device is charging as a number: 0 for USB, 1 for AC, and -1 otherwise.
 */
package com.zalnelio.utils.javainterface;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class BatteryStatusIntent {

    public int getBatteryStatus() {
        // 注册接收器
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // battery intent. UnityPlayer.currentActivity must be set before this call.
        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, intentFilter);

        // 获取充电状态
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery that is still plugged in counts as charging.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // 获取充电类型
        int chargingType = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargingType == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargingType == BatteryManager.BATTERY_PLUGGED_AC;

        if (isCharging) {
            if (usbCharge) {
                return 0;
            } else if (acCharge) {
                return 1;
            } else {
                // Charging from another source, such as wireless, or with no plug extra (-1) also
                // gives -1.
                return -1;
            }
        } else {
            return -1;
        }
    }
}

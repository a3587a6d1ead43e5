/*
 * Reacts to three broadcast actions that steer the controller service. Two of them carry a device
 * MAC to connect to, and the service connects only while it is disconnected and only when the
 * action matches its mode: the device-ready action when usePicoDevice is set, the wing-device
 * action when it is clear. The third action sets the shared hummingbirdEnabled flag.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class DeviceEventReceiver extends BroadcastReceiver {

    private HummingBirdControllerService service;

    DeviceEventReceiver(HummingBirdControllerService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = "";
        String lastDeviceMac = "";

        // A null action leaves both locals at their empty defaults and nothing happens.
        if (intent.getAction() != null) {
            action = intent.getAction();
            if (action.equals("com.quasavex.picovrlib.ble.broadcast.deviceready")) {
                // Any state other than disconnected, including connecting, skips the request, so a
                // repeated broadcast is ignored while a link is in progress.
                if (service.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (intent != null) {
                        lastDeviceMac = intent.getStringExtra("DeviceMacAddr");
                        Log.d("HummingBirdControllerService", "DeviceMacAddr = " + lastDeviceMac);

                        // A missing DeviceMacAddr extra returns null and skips the connect.
                        if ((lastDeviceMac != null) && service.usePicoDevice) {
                            service.connect(lastDeviceMac);
                        }
                    }
                }
            } else if (action.equals("com.quasavex.picovrlib.ble.wing.device")) {
                if (service.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (intent != null) {
                        lastDeviceMac = intent.getStringExtra("DeviceMacAddr");
                        Log.d("HummingBirdControllerService", "DeviceMacAddr = " + lastDeviceMac);

                        if ((lastDeviceMac != null) && !service.usePicoDevice) {
                            service.connect(lastDeviceMac);

                        }
                    }
                }
            } else if (action.equals("quasavex.intent.action.hummingbirdState")) {
                // A missing state extra defaults to 1 and so enables; only an explicit 0 disables,
                // and a value such as 2 still sets the flag true.
                int swichStateBroadcast = intent.getIntExtra("state", 1);
                Log.d("HummingBirdControllerService", "swichStateBroadcast = " + swichStateBroadcast);

                if (swichStateBroadcast == 0) {
                    HummingBirdControllerService.hummingbirdEnabled = false;
                } else {
                    HummingBirdControllerService.hummingbirdEnabled = true;
                }

            }
        }
    }
}

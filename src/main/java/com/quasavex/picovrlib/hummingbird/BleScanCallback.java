/*
 * Filters Bluetooth LE scan results down to nearby controllers: a device is accepted when its
 * resolved name contains "MOTION CONTROLLER" in any letter case, or exactly equals one of the
 * service's three known names, and its signal is stronger than -65. An accepted device either
 * triggers a direct reconnect with the scan stopped first, or is reported to the service as found.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.quasavex.hummingbirdsvc.OnBootReceiver;

import java.util.Locale;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    private HummingBirdControllerService service;

    BleScanCallback(HummingBirdControllerService service) {
        this.service = service;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String myName = HummingBirdControllerService.getDeviceName(service, device);
        if (myName != null) {
            if (myName.toUpperCase(Locale.US).contains("MOTION CONTROLLER") || myName.equals(HummingBirdControllerService.hummingBirdDeviceName) || myName.equals(HummingBirdControllerService.finchDeviceName) || myName.equals(HummingBirdControllerService.finchDeviceNameAlt)) {
                Log.d("HummingBirdControllerService", "deviceName = " + myName + ", mac = " + device.getAddress() + ", rssi = " + rssi);

                // Weak signals are ignored
                if (rssi > -65) {
                    // During a boot reconnect only the MAC shared by OnBootReceiver is connected
                    // to directly; any other match still goes through onDeviceFound.
                    if (HummingBirdControllerService.bootReconnect && device.getAddress().equals(OnBootReceiver.mSharedMacAddress)) {
                        service.scanBleDevice(false);
                        service.connect(OnBootReceiver.mSharedMacAddress);
                    } else {
                        HummingBirdControllerService.onDeviceFound(service, myName, device.getAddress(), rssi);
                    }
                }
            }
        }
    }
}

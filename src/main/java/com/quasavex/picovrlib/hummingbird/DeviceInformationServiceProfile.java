/*
 * Tells whether a discovered GATT service is the Device Information service by comparing its UUID
 * with the 0x180A one.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The standard Bluetooth Device Information service.
 */
public class DeviceInformationServiceProfile {

    public static final UUID UUID_DEVICE_INFORMATION = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public static boolean isCorrectService(BluetoothGattService service) {
        return UUID_DEVICE_INFORMATION.equals(service.getUuid());
    }
}

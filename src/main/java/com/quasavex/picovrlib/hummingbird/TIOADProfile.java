package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The firmware update (OAD) service, which holds the identify and block characteristics.
 */
public class TIOADProfile {

    public static final UUID UUID_OAD_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");

    /**
     * Compares the service UUID only; a null service throws NullPointerException.
     */
    public static boolean isCorrectService(BluetoothGattService service) {
        return UUID_OAD_SERVICE.equals(service.getUuid());
    }
}

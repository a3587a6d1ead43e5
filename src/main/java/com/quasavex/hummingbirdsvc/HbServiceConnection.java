/*
 * Binds AutoConnectService to the controller service. On connection it stores the service's typed
 * interface in hbService and starts a BluetoothEnableThread with the factory test status; on
 * disconnection it sets hbService back to null until the next connection.
 */
package com.quasavex.hummingbirdsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService;

/**
 * AutoConnectService's binding to the controller service: once bound it checks Bluetooth and
 * starts auto-connecting.
 */
final class HbServiceConnection implements ServiceConnection {

    final AutoConnectService service;

    HbServiceConnection(AutoConnectService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service.hbService = HummingBirdAIDLService.Stub.asInterface(binder);
        new BluetoothEnableThread(this, service.getFactoryTestStatus()).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.hbService = null;
    }
}

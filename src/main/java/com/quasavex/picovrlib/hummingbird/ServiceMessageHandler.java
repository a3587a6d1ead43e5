/*
 * Runs the service's Bluetooth requests one at a time on the looper given to the constructor,
 * keyed by msg.what. Binder calls post connect (116), disconnect (117) and scan (113); 120 reads
 * the OTA identify, 121 sets the MTU from arg1, and 1024 resets the state, broadcasts a timeout
 * and tears the connection down. A scan enable queues its own repeat thirty minutes later, so one
 * enable keeps restarting the scan until a disable removes the pending message.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ServiceMessageHandler extends Handler {

    private HummingBirdControllerService service;

    ServiceMessageHandler(final HummingBirdControllerService service, Looper mainLooper) {
        super(mainLooper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // connect
            case 116:
                Log.d("HummingBirdControllerService", " MSG connect ble device");
                String address = (String) msg.obj;
                // A null address matches neither case and is ignored. The same address while
                // connected or connecting is also skipped, so only a new address, or the old one
                // after a full disconnect, reaches connect.
                boolean isDiff = ((address != null) && !address.equals(service.deviceAddress));
                boolean isReconnect = ((address != null) && address.equals(service.deviceAddress)
                        && (service.connectionState == BluetoothProfile.STATE_DISCONNECTED));
                if (isDiff || isReconnect) {
                    service.connect(address);
                }
                break;
            // disconnect
            case 117:
                Log.d("HummingBirdControllerService", "MSG disconnect ble device");
                service.disconnect();
                break;

            // MSG_BLE_TEST
            case 120:
                Log.i("HummingBirdControllerService", "upgrade progress MSG_BLE_TEST");
                HummingBirdControllerService.readOTAIdentfy(service);
                break;
            // MTU change
            case 121:
                int mtuLength = msg.arg1;
                service.setMTU(mtuLength);
                break;

            // version query
            case 122:
                Log.i("HummingBirdControllerService", "getBLEVersion writeOTAIdentfy " + service.writeOTAIdentfy(new byte[]{0}));
                break;
            // version broadcast
            case 119:
                HummingBirdControllerService.sendActionBroadcast(service, "com.quasavex.hummingbird.ble.device.version");
                if (!service.oadAvailable) {
                    Log.i("HummingBirdControllerService", "do not write setting========");
                }
                break;
            // broadcast time out
            case 1024:
                // The state is set to disconnected before the timeout broadcast goes out and
                // before disconnect and close run.
                if (service.connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                    service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    HummingBirdControllerService.isBleConnected = false;
                }
                HummingBirdControllerService.sendActionBroadcast(service, "com.quasavex.wing.bluetooth.ble.broadcast.timeout");
                service.disconnect();
                service.close();
                break;
            // start/stop scan; a running scan is restarted periodically
            case 113:
                Boolean enable = (Boolean) msg.obj;
                Log.d("HummingBirdControllerService", "Scan enable = " + enable);
                service.scanBleDevice(enable);
                if (enable) {
                    Log.i("HummingBirdControllerService", "sendMessage MSG_RESTART_SCAN");
                    // One restart chain: a restart already waiting is replaced by this one.
                    service.handler.removeMessages(113, Boolean.TRUE);
                    Message m = service.handler.obtainMessage();
                    m.what = 113;
                    m.obj = true;
                    // 1800000 ms is thirty minutes: an enable at time 0 scans and queues a restart
                    // at 30 min, which runs this case again and queues the next one at 60 min.
                    service.handler.sendMessageDelayed(m, 1800000L);
                } else {
                    // Disabling removes every pending 113 message, whatever its object, which
                    // breaks the restart chain.
                    service.handler.removeMessages(113);
                    Log.i("HummingBirdControllerService", "removeMessages MSG_RESTART_SCAN");
                }

                break;
            default:
                break;
        }
    }

}

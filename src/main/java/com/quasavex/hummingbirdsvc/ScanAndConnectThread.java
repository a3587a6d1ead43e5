/*
 * Runs one scan-and-pick pass for AutoConnectService. It scans for sleepMs, stops the scan, prunes
 * the service's scanned list and chooses a device in priority order: the stored last-connected
 * MAC, then the service's default MAC, then a lone device with an acceptable RSSI. It writes the
 * outcome into the static AutoConnectService.unsetState. It always ends by broadcasting
 * broadcastState together with that state. The service owns the device list, the thresholds and
 * the remote hbService that it calls here.
 */
package com.quasavex.hummingbirdsvc;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

final class ScanAndConnectThread extends Thread {
    private AutoConnectService service;
    private int sleepMs;
    private String broadcastState;
    
    /**
     * sleepMs is the length of the scan window, and broadcastState is passed through unchanged to
     * the final broadcast.
     */
    ScanAndConnectThread(final AutoConnectService _service, final int _sleepMs, final String _broadcastState) {
        super();
        this.service = _service;
        this.sleepMs = _sleepMs;
        this.broadcastState = _broadcastState;
    }

    @Override
    public final void run() {
        String log = null;
        if (service.hbService != null) {
            try {
                service.hbService.scanBleDevice(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Scan results collect in the service's list while this thread sleeps; a
            // RemoteException on start still lets the wait and the stop go ahead.
            SystemClock.sleep(sleepMs);
            try {
                service.hbService.scanBleDevice(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            
            // Mode 0 is MODE_PRIVATE; "NA" as the default matches no scanned MAC when nothing was
            // stored.
            SharedPreferences settings = service.getSharedPreferences("HbServiceData", 0);
            service.connectedMac = settings.getString("ConnectedMacAddress", "NA");
            
            // The list is pruned with strongRssi before any count is taken, so every size check
            // below refers to what is left.
            service.removeInvalidDevice(service.mScannedHbDeviceList, service.strongRssi);
            
            Log.d("AutoConnectService", "ScannedHbDeviceList Size=" + service.mScannedHbDeviceList.size());
            String lastConnectedMac = null;
            String factoryMac = null;
            // With duplicates the last match wins; because of the else-if, a device equal to
            // connectedMac is never also taken as the factory device.
            for (int i = 0; i < service.mScannedHbDeviceList.size(); i++) {
                Log.d("AutoConnectService", "Scanned Device #" + i + ": Name="
                        + service.mScannedHbDeviceList.get(i).getDeviceName() + ",MAC="
                        + service.mScannedHbDeviceList.get(i).getDeviceMacAddress() + ",RSSI="
                        + service.mScannedHbDeviceList.get(i).getDeviceRssi());
                if (service.mScannedHbDeviceList.get(i).getDeviceMacAddress().equals(service.connectedMac)) {
                    lastConnectedMac = service.mScannedHbDeviceList.get(i).getDeviceMacAddress();
                } else if (service.mScannedHbDeviceList.get(i).getDeviceMacAddress().equals(service.defaultMac)) {
                    factoryMac = service.mScannedHbDeviceList.get(i).getDeviceMacAddress();
                }
            }
            
            if (lastConnectedMac != null) {
                try {
                    service.hbService.connectHummingBird(lastConnectedMac);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                log = "Connect the last connected device.";
                Log.d("AutoConnectService", log);
                AutoConnectService.unsetState = AutoConnectService.stateConnected;
            } else {
                if (factoryMac != null) {
                    try {
                        service.hbService.connectHummingBird(factoryMac);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    log = "Connect the factory default device.";
                    Log.d("AutoConnectService", log);
                    AutoConnectService.unsetState = AutoConnectService.stateFailed;
                } else {
                    // A single remaining device is connected only when minRssi < rssi < 0; for
                    // example, with minRssi -80, an RSSI of -60 connects, but -85 or 0 does not.
                    if (service.mScannedHbDeviceList.size() == 1) {
                        /**
                         * Only one scanned device and its rssi > minRssi, connect it!
                         */
                        if (service.mScannedHbDeviceList.get(0).getDeviceRssi() > service.minRssi
                            && service.mScannedHbDeviceList.get(0).getDeviceRssi() < 0) {
                            try {
                                service.hbService.connectHummingBird(service.mScannedHbDeviceList.get(0).getDeviceMacAddress());
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            log = "Only one device available, connect it.";
                            Log.d("AutoConnectService", log);
                            AutoConnectService.unsetState = AutoConnectService.stateScanning;
                        } else {
                            // An out-of-range lone device leaves unsetState as it was before this
                            // pass.
                            log = "No device was connected automaticly.";
                            Log.d("AutoConnectService", log);
                        }
                    } else if (service.mScannedHbDeviceList.size() == 0) {
                        Log.d("AutoConnectService", "No device scanned.");
                        AutoConnectService.unsetState = AutoConnectService.stateStuck;
                        log = "No device was connected automaticly.";
                        Log.d("AutoConnectService", log);
                    } else if (service.mScannedHbDeviceList.size() > 1) {
                        Log.d("AutoConnectService", "More than one device scanned.");
                        AutoConnectService.unsetState = AutoConnectService.stateConnecting;
                        log = "No device was connected automaticly.";
                        Log.d("AutoConnectService", log);
                    }
                }
            }
        } else {
            log = "autoConnectThread, HbService is null";
            Log.d("AutoConnectService", log);
        }
        
        // Sent on every path, including when hbService is null, so a listener always gets one
        // state per run.
        service.sendAutoConnectStateBroadcast(broadcastState, AutoConnectService.unsetState);
    }
}

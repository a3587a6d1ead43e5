package com.brilerel.link.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * The LE scan for the headset: devices that advertise the Nordic UART service (BleConst). The
 * first one found is handed to the BluetoothLeService that runs when it is found, to connect; the
 * scan stops then, or after SCAN_PERIOD_MS.
 */
public class DeviceScan {
    public static final String TAG = "DeviceScan";
    private static final long SCAN_PERIOD_MS = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScanning = false;

    /**
     * The callback can fire more than once per scan, and mScanning lets only the first match
     * connect.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.i(TAG, "found " + device.getAddress() + " " + device.getName() + " " + rssi);
            if (mScanning) {
                scanLeDevice(false);
                // The device reaches the service through its static context. With no service
                // running, the found device is not connected.
                BluetoothLeService service = (BluetoothLeService) BluetoothLeService.mContext;
                if (service != null) {
                    service.connect(device.getAddress());
                }
            }
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    /**
     * Starts or stops the scan. A call in the direction the scan is already in does nothing.
     */
    public void scanLeDevice(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enable && !mScanning) {
            mScanning = true;
            // The timed stop is posted with every start and removed on every stop, so a scan never
            // runs longer than SCAN_PERIOD_MS.
            mHandler.postDelayed(stopScan, SCAN_PERIOD_MS);
            adapter.startLeScan(new UUID[]{UUID.fromString(BleConst.UUID_NORDIC_UART_SERVICE)}, mLeScanCallback);
        } else if (!enable && mScanning) {
            mScanning = false;
            mHandler.removeCallbacks(stopScan);
            adapter.stopLeScan(mLeScanCallback);
        }
    }
}

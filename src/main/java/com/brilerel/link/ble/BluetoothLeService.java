/*
 * Runs one GATT client per connect call and keeps the link state in static fields, so other
 * classes can read it without binding to the service. A connect call opens the client, and the
 * callback chain then discovers services and turns on RX notifications. Only after that descriptor
 * write succeeds is the link marked up, and from then on each notified packet is decoded, stored
 * and rebroadcast. onCreate and onDestroy set and clear mContext, register and remove the query
 * receiver, and reset the connection state.
 */
package com.brilerel.link.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.brilerel.link.spp.MacFormat;

import java.util.Arrays;
import java.util.UUID;

/**
 * The BLE link to the Lark headset, over its Nordic UART service (BleConst): it connects to the
 * headset that DeviceScan finds, or to the one found last (kept with MySPUtils), enables the RX
 * notifications, turns each packet into a LarkAction and sends the LarkDefine broadcasts, keeping
 * LarkStatus and isBleConnected current. A packet is {action code, data, extra}, or
 * {ACTION_LARK_VERSION_REC, version bytes}. A query broadcast is answered with the status.
 */
public class BluetoothLeService extends Service {
    public static final String TAG = "BluetoothLeService";
    /**
     * Preference key for the last address passed to connect, which onStartCommand reads back when
     * the service restarts.
     */
    private static final String KEY_ADDRESS = "address";

    /**
     * Becomes true only once notifications are enabled, not when the radio link first comes up,
     * and false on disconnect or destroy.
     */
    public static boolean isBleConnected = false;
    /**
     * Holds the running service from onCreate to onDestroy, otherwise null; DeviceScan casts it
     * back to call connect.
     */
    public static Context mContext = null;

    private BluetoothGatt mBluetoothGatt = null;

    private final BroadcastReceiver queryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every query gets a snapshot of all status fields at once, whether or not a headset
            // is connected.
            sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_LARK_STATUS)
                    .putExtra("connectStatus", LarkStatus.connectStatus)
                    .putExtra("tpStatus", LarkStatus.tpStatus)
                    .putExtra("hfpVolume", LarkStatus.hfpVolume)
                    .putExtra("a2dpVolume", LarkStatus.a2dpVolume)
                    .putExtra("headsetStatus", LarkStatus.headsetStatus)
                    .putExtra("psensorStatus", LarkStatus.psensorStatus)
                    .putExtra("version", LarkStatus.version));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The status argument is not checked; only the new state decides what happens.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "connected, discovering services");
                // The link is not usable yet: the remaining steps run in onServicesDiscovered and
                // onDescriptorWrite.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "disconnected");
                isBleConnected = false;
                LarkStatus.connectStatus = 0;
                sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_BT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If the service or its RX characteristic is missing, the connection stays open but is
            // never marked ready.
            BluetoothGattService uart = gatt.getService(UUID.fromString(BleConst.UUID_NORDIC_UART_SERVICE));
            BluetoothGattCharacteristic rx = uart == null ? null
                    : uart.getCharacteristic(UUID.fromString(BleConst.UUID_RX_CHARACTERISTIC));
            if (rx == null) {
                Log.e(TAG, "no UART service on " + gatt.getDevice().getAddress());
                return;
            }
            // Notifications need both this local switch and the remote descriptor write below;
            // without the write the headset sends nothing.
            gatt.setCharacteristicNotification(rx, true);
            BluetoothGattDescriptor descriptor = rx.getDescriptor(UUID.fromString(BleConst.UUID_RX_CHARACTERISTIC_DESCRIPTOR));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Any successful descriptor write is taken as the end of setup, and only the RX
            // descriptor is written here.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isBleConnected = true;
                LarkStatus.connectStatus = 2;
                sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_SPPCONNECTED));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LarkAction action = decode(characteristic.getValue());
            if (action != null) {
                onLarkAction(action);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        registerReceiver(queryReceiver, new IntentFilter(LarkDefine.INTENT_ACTION_QUERY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the intent is null, which this treats as not started by the app;
        // the flag is only logged.
        boolean app = intent != null && intent.getBooleanExtra("app", false);
        String address = MySPUtils.getString(this, KEY_ADDRESS);
        Log.i(TAG, "started, by app " + app + ", last headset " + address);
        // Reconnects only when an address is stored and no client exists yet, so repeated start
        // commands do not open a second client.
        if (address != null && mBluetoothGatt == null) {
            connect(address);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(queryReceiver);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        isBleConnected = false;
        LarkStatus.connectStatus = 0;
        mContext = null;
        super.onDestroy();
    }

    /** Connects to the headset at address, and keeps it as the one to connect to next time. */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        // Closing the previous client first leaves at most one GATT client held by this service.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // The address is stored before the attempt, so it becomes the restart target even if the
        // connection later fails.
        MySPUtils.setString(this, KEY_ADDRESS, address);
        // connectStatus reads 1 while connecting, 2 once notifications are on, and 0 after a
        // disconnect or destroy.
        LarkStatus.connectStatus = 1;
        // autoConnect is false, so this is a direct one-shot attempt; the result arrives through
        // gattCallback.
        mBluetoothGatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return mBluetoothGatt != null;
    }

    static LarkAction decode(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return null;
        }
        LarkAction action = new LarkAction();
        // Masking keeps codes above 127 positive: a first byte of 0x85 gives 133, not -123.
        action.action = packet[0] & 0xff;
        if (action.action == LarkDefine.ACTION_LARK_VERSION_REC) {
            // The version payload is every byte after the code, cut at the first zero byte by
            // versionByte2String.
            action.version = MacFormat.versionByte2String(Arrays.copyOfRange(packet, 1, packet.length));
        } else {
            // Missing fields become -1: the packet {0x85, 0x0A} gives data 10 and extra -1.
            action.data = packet.length > 1 ? packet[1] & 0xff : -1;
            action.extra = packet.length > 2 ? packet[2] & 0xff : -1;
        }
        return action;
    }

    private void onLarkAction(LarkAction action) {
        // Codes with no case of their own, including the audio jack going in and the version
        // report, fall back to the status broadcast.
        String broadcast = LarkDefine.INTENT_ACTION_LARK_STATUS;
        switch (action.action) {
            case LarkDefine.ACTION_VOLUME_CHANGE:
                // For volume packets the data byte is the call volume and the extra byte is the
                // media volume.
                LarkStatus.hfpVolume = action.data;
                LarkStatus.a2dpVolume = action.extra;
                broadcast = LarkDefine.INTENT_ACTION_VOLUME;
                break;
            case LarkDefine.ACTION_SENSOR_NEAR:
                LarkStatus.psensorStatus = 0;
                broadcast = LarkDefine.INTENT_ACTION_SENSOR;
                break;
            case LarkDefine.ACTION_SENSOR_FAR:
                LarkStatus.psensorStatus = 1;
                broadcast = LarkDefine.INTENT_ACTION_SENSOR;
                break;
            case LarkDefine.ACTION_SENSOR_ERROR:
                LarkStatus.psensorStatus = 9;
                broadcast = LarkDefine.INTENT_ACTION_SENSOR;
                break;
            case LarkDefine.ACTION_AUDIOJACK_IN:
                LarkStatus.headsetStatus = 0;
                break;
            case LarkDefine.ACTION_AUDIOJACK_LOSE:
                LarkStatus.headsetStatus = 1;
                broadcast = LarkDefine.INTENT_ACTION_LARK_NO_HEADSET;
                break;
            case LarkDefine.ACTION_LARK_VERSION_REC:
                LarkStatus.version = action.version;
                break;
            default:
                break;
        }
        // Every packet is rebroadcast with its raw fields, whichever action was chosen above.
        sendBroadcast(new Intent(broadcast).putExtra("action", action.action).putExtra("data", action.data)
                .putExtra("extra", action.extra).putExtra("version", action.version));
    }
}

/*
 * Keeps one RFCOMM serial link open on a background thread and lets the main-thread handler drive
 * the retry policy. A start command posts MSG_LARK_CONNECT. The handler counts the attempt and
 * spawns a thread, and that thread connects, reads packets and reports back through handler
 * messages. On failure the handler retries after a delay until the attempt limit, then broadcasts
 * a disconnect. A link that drops while running is reported and restarted the same way.
 */
package com.brilerel.link.spp;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.UUID;

/**
 * The SPP link to the Lark headset: it connects a serial-port socket to a paired headset (trying
 * each paired device, up to MAX_CONNECT_TIMES rounds), reads its 8-byte packets, decodes each with
 * LarkActionAnalyse and sends the LarkDefine broadcasts.
 */
public class LarkConnectService extends Service {
    public static final String TAG = "LarkConnectService";
    /**
     * This is the well-known Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Counts connect attempts rather than retries. Starting from 0, the attempts take connectTimes
     * to 1, 2 and 3. After the third failure 3 < 3 is false, so MSG_LARK_CONNECT_ALL_FAILURE is
     * sent.
     */
    private static final int MAX_CONNECT_TIMES = 3;
    private static final long RECONNECT_DELAY_MS = 1000;

    private BluetoothSocket mSocket = null;
    private int connectTimes = 0;
    /**
     * Volatile because the reader thread polls it while onDestroy clears it on the main thread.
     */
    private volatile boolean running = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LarkDefine.MSG_LARK_CONNECT:
                    // Each attempt runs on a new thread, because socket.connect and the read loop
                    // block.
                    connectTimes++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            connectAndRead();
                        }
                    }, TAG).start();
                    break;
                case LarkDefine.MSG_LARK_CONNECT_SUCCESS:
                    // A success resets the count, so a link that drops later gets a full set of
                    // attempts again.
                    connectTimes = 0;
                    sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_SPPCONNECTED));
                    break;
                case LarkDefine.MSG_LARK_CONNECT_FAILURE:
                    // Once the service is destroyed, late failures from a worker thread start no
                    // new attempts.
                    if (!running) {
                        break;
                    }
                    if (connectTimes < MAX_CONNECT_TIMES) {
                        sendEmptyMessageDelayed(LarkDefine.MSG_LARK_CONNECT, RECONNECT_DELAY_MS);
                    } else {
                        sendEmptyMessage(LarkDefine.MSG_LARK_CONNECT_ALL_FAILURE);
                    }
                    break;
                case LarkDefine.MSG_LARK_CONNECT_ALL_FAILURE:
                    Log.e(TAG, "no headset after " + connectTimes + " tries");
                    sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_BT_DISCONNECTED));
                    break;
                case LarkDefine.MSG_LARK_RECEVICE_DATA:
                    LarkAction action = LarkActionAnalyse.getAction((byte[]) msg.obj);
                    if (action != null) {
                        onLarkAction(action);
                    }
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            connectTimes = 0;
            mHandler.sendEmptyMessage(LarkDefine.MSG_LARK_CONNECT);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        // Drops any delayed reconnect so that none fires after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Closing the socket makes a blocked readFully throw. Because running is already false,
        // the reader then exits without broadcasting or reconnecting.
        closeSocket();
        super.onDestroy();
    }

    private void connectAndRead() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothSocket socket = null;
        // Tries each bonded device in turn and keeps the first one that accepts the connection.
        // With no adapter, the empty set leads straight to the failure path.
        for (BluetoothDevice device : adapter == null ? new HashSet<BluetoothDevice>() : adapter.getBondedDevices()) {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                break;
            } catch (IOException e) {
                Log.d(TAG, device.getAddress() + ": " + e);
                socket = null;
            }
        }
        if (socket == null) {
            mHandler.sendEmptyMessage(LarkDefine.MSG_LARK_CONNECT_FAILURE);
            return;
        }
        mSocket = socket;
        mHandler.sendEmptyMessage(LarkDefine.MSG_LARK_CONNECT_SUCCESS);
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (running) {
                // A fresh array for each packet, because the previous one is still queued for the
                // handler to decode.
                byte[] packet = new byte[8];
                // Blocks until exactly 8 bytes arrive; a short read at end of stream throws and
                // ends the loop.
                in.readFully(packet);
                mHandler.obtainMessage(LarkDefine.MSG_LARK_RECEVICE_DATA, packet).sendToTarget();
            }
        } catch (IOException e) {
            Log.i(TAG, "link closed: " + e);
            // A drop while running is reported, then reconnected through MSG_LARK_CONNECT, which
            // also counts as an attempt.
            if (running) {
                sendBroadcast(new Intent(LarkDefine.INTENT_ACTION_BT_DISCONNECTED));
                mHandler.sendEmptyMessageDelayed(LarkDefine.MSG_LARK_CONNECT, RECONNECT_DELAY_MS);
            }
        }
    }

    private void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.d(TAG, e.toString());
            }
            mSocket = null;
        }
    }

    private void onLarkAction(LarkAction action) {
        // Unlike the BLE path, no status is stored here; each packet only chooses which broadcast
        // to send.
        String broadcast = LarkDefine.INTENT_ACTION_LARK_STATUS;
        switch (action.action) {
            case LarkDefine.ACTION_VOLUME_CHANGE:
                broadcast = LarkDefine.INTENT_ACTION_VOLUME;
                break;
            case LarkDefine.ACTION_SENSOR_NEAR:
            case LarkDefine.ACTION_SENSOR_FAR:
            case LarkDefine.ACTION_SENSOR_ERROR:
                broadcast = LarkDefine.INTENT_ACTION_SENSOR;
                break;
            case LarkDefine.ACTION_AUDIOJACK_LOSE:
                broadcast = LarkDefine.INTENT_ACTION_LARK_NO_HEADSET;
                break;
            default:
                break;
        }
        sendBroadcast(new Intent(broadcast).putExtra("action", action.action).putExtra("data", action.data)
                .putExtra("extra", action.extra).putExtra("version", action.version));
    }
}

/*
 * One long-lived Service whose state is split between instance fields and static flags. Static
 * helpers that take the service as their first argument read and set that state. connect first
 * closes any old link and arms a 10-second timeout message. Writes on the tx characteristic go one
 * at a time through txQueue, and HummingBird calibration writes go through requestQueue, each
 * waiting for the write before it. A HummingBird update runs in a fixed order:
 * checkRunPathBleService loads the image, readOTAIdentfy sends its header and starts the timer and
 * poll thread, sendRequestedBlock sends blocks, and stopBlockLoop ends it. The native sensor calls
 * depend on the hbsensor library loaded when the class initializes.
 */
package com.quasavex.picovrlib.hummingbird;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.brilerel.link.ble.MySPUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The controller service: scans for the HummingBird (type 1) and Finch (type 2) controllers, keeps
 * the GATT link to one of them, hands its packets to the sensor library and updates its firmware.
 * Clients bind it (HummingBirdAIDLService) and follow it by broadcast and IHBAIDLServiceCallback.
 */
public class HummingBirdControllerService extends Service {

    private static final String TAG = "HummingBirdControllerService";

    static {
        // Runs once when the class initializes, before any native method below can be called. If
        // the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("hbsensor");
    }
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), which
     * setCharacteristicNotification writes to turn notifications on or off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID TX_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** How long a connection may take before the timeout broadcast. */
    static final long CONNECT_TIMEOUT_MS = 10000L;

    /**
     * onDeviceFound matches scan names exactly against these three names: the first gives type 1,
     * and either Finch name gives type 2.
     */
    static final String hummingBirdDeviceName = "Hummingbird";
    static final String finchDeviceName = "Finch";
    static final String finchDeviceNameAlt = "Finch2C";

    /**
     * Static, so shared by every instance. notifyConnectStatus passes this value to the callbacks.
     */
    public static int CONNECT_STATUS = BluetoothProfile.STATE_DISCONNECTED;
    /** 1 HummingBird, 2 Finch, 0 none connected. */
    public static int deviceType = 0;
    public static boolean isBleConnected = false;
    static boolean isConnecting = false;
    static boolean isScanning = false;
    static boolean hummingbirdEnabled = true;
    static boolean bootReconnect = false;
    static boolean disconnectManually = false;
    static boolean skipStartupWrites = false;
    static boolean QueueThread = false;
    static boolean calibrationDataReceived = false;
    static boolean versionDataReceived = false;
    /**
     * 23 bytes is the default BLE ATT MTU. setMTU records the requested size in mtuLength before
     * asking the stack for it.
     */
    static int mtuLength = 23;
    static int mtuSize = 23;
    static long lastReceiveTime = 0L;
    static long lastReportTime = 0L;
    public static String finch2SN = null;
    public static String stackVersion = null;
    public static String appVersion = null;
    static BluetoothGattCharacteristic mCharIdentify;
    static BluetoothGattCharacteristic mCharBlock;

    enum bleRequestStatus {
        not_queued, queued, processing, done
    }

    /** One write of the type 1 request queue, sent when the one before it is acknowledged. */
    static class bleRequest {
        BluetoothGattCharacteristic characteristic;
        byte[] data;
        /**
         * A new request starts as queued. pollCalibrationQueue sends only queued requests and
         * marks each one processing.
         */
        bleRequestStatus status = bleRequestStatus.queued;
    }

    /**
     * Created on the main looper in onCreate. connect posts its timeout, message 1024, on this
     * handler.
     */
    ServiceMessageHandler handler;
    /**
     * RemoteCallbackList drops callbacks whose process has died. eachCallback walks this list.
     */
    final RemoteCallbackList<IHBAIDLServiceCallback> callbacks = new RemoteCallbackList<>();
    BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    private HummingBirdGattCallback gattCallback;
    private BleScanCallback scanCallback;
    private ButtonControlReceiver buttonControlReceiver;
    private DeviceEventReceiver deviceEventReceiver;
    private HummingBirdServiceBinder binder;

    /**
     * volatile so that a write from one thread is seen by readers on other threads.
     */
    volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    int scanState = 0;
    String deviceAddress;
    String bluetoothDeviceName;
    String broadcastData;
    boolean usePicoDevice = true;
    boolean thirdKeyEnabled = true;

    int servicePid;
    String serviceVersion = "";
    int serviceVersionCode;

    List<BluetoothGattService> gattServices = new ArrayList<>();
    final List<BluetoothGattCharacteristic> gattCharacteristics = new ArrayList<>();
    BluetoothGattService dataService;
    List<BluetoothGattCharacteristic> dataCharacteristics;
    BluetoothGattCharacteristic dataCharacteristic;
    BluetoothGattService oadService;
    List<BluetoothGattCharacteristic> oadCharacteristics;
    boolean oadAvailable;
    BluetoothGattCharacteristic txCharacteristic;
    BluetoothGattCharacteristic identifyCharacteristic;
    BluetoothGattCharacteristic blockCharacteristic;

    float[] sensorState;
    float[] angularVelocity;
    float[] acceleration;
    int[] keyState;
    int triggerKeyState;
    int gestureType;
    int gestureParam;
    int controllerBattery;
    int touchpadTemp;
    int touchpadPress;
    int joyX;
    int joyY;
    int joyTemp;
    int packageCount;
    String lastPacketHex;

    final byte[] magCalibrationData = new byte[64];
    final byte[] gyroCalibrationData = new byte[36];
    final byte[] snData = new byte[17];
    final byte[] versionData = new byte[29];
    boolean magCalibrationEnabled;

    long hummingBirdVersion;
    String bleImageType;
    String deviceHardwareVersion;
    String deviceSoftwareVersion;
    String deviceSerialNumber;
    int deviceBattery;

    /** Type 1 writes that wait for the one before to be acknowledged. */
    final List<bleRequest> requestQueue = new ArrayList<>();
    /**
     * Guards requestQueue and the callbackPending check in pollCalibrationQueue. writeCalibration
     * holds it only around the add.
     */
    final Lock requestQueueLock = new ReentrantLock();
    Runnable requestQueueRunnable;
    final Lock callbackLock = new ReentrantLock();
    /**
     * True while a calibration write waits for its acknowledgement; setCallbackStatus clears it.
     */
    volatile boolean callbackPending;
    int callbackStatus;
    /** Packets for the tx characteristic that wait for the write before them. */
    private final Queue<byte[]> txQueue = new ArrayDeque<>();
    /**
     * True while a tx write is in flight. sendPacket, onTxWriteComplete and close change it under
     * txQueue's monitor.
     */
    private boolean txWriting;

    /** Type 1 firmware update: the file, its header, and the blocks the controller asks for. */
    String binPath;
    boolean binPathRemote;
    /**
     * Header of the loaded file, filled by checkRunPathBleService. readOTAIdentfy refuses to start
     * while its imageType is null.
     */
    final ImgHdr fileImageHeader = new ImgHdr();
    final ImgHdr mTargImgHdr = new ImgHdr();
    /**
     * 0x40000 bytes (256 KiB). checkRunPathBleService reads at most this much, and the block
     * offsets index into this buffer.
     */
    private final byte[] fileBuffer = new byte[0x40000];
    final ProgInfo otaProgress = new ProgInfo();
    /**
     * Guards otaProgress, lastBlockReq and blockReqRepeatCount while readOTAIdentfy resets them
     * and sendRequestedBlock advances them.
     */
    final Lock otaLock = new ReentrantLock();
    volatile boolean otaRunning;
    /**
     * Index of the block the controller asked for last. It is -1 right after a start, so no block
     * goes out before a request arrives.
     */
    long lastBlockReq;
    int blockReqRepeatCount;
    long resendBlockIndex;
    private int lastOtaProgress = -1;
    volatile boolean pollRunning;
    final Lock pollLock = new ReentrantLock();
    TimingState timingState;
    private Timer elapsedTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler uses the main looper, so the timeout message and other handler work run on
        // the main thread.
        handler = new ServiceMessageHandler(this, Looper.getMainLooper());
        gattCallback = new HummingBirdGattCallback(this);
        scanCallback = new BleScanCallback(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        requestQueueRunnable = new QueuePollRunnable(this);
        timingState = new TimingState(this);
        binder = new HummingBirdServiceBinder(this);
        // Done in onCreate, so BleOTA holds this instance before onBind can hand out the binder.
        BleOTA.setService(this);
        servicePid = Process.myPid();
        // If the package info is missing, serviceVersion stays empty and serviceVersionCode stays
        // 0.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            serviceVersion = String.valueOf(info.versionName);
            serviceVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        buttonControlReceiver = new ButtonControlReceiver(this);
        registerReceiver(buttonControlReceiver, new IntentFilter("com.prilevik.neo2.broadcast.button_control"));
        deviceEventReceiver = new DeviceEventReceiver(this);
        // One receiver handles all three actions.
        IntentFilter deviceEvents = new IntentFilter("com.quasavex.picovrlib.ble.broadcast.deviceready");
        deviceEvents.addAction("com.quasavex.picovrlib.ble.wing.device");
        deviceEvents.addAction("quasavex.intent.action.hummingbirdState");
        registerReceiver(deviceEventReceiver, deviceEvents);
        // Sent last, after both receivers are registered.
        sendBroadcast(new Intent("com.quasavex.hummingbird.service.picobroadcast.created"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receivers first, then stops the scan, clears the loop flags, closes
        // GATT, and kills the callback list so it refuses later registrations.
        unregisterReceiver(buttonControlReceiver);
        unregisterReceiver(deviceEventReceiver);
        scanBleDevice(false);
        QueueThread = false;
        pollRunning = false;
        close();
        callbacks.kill();
        super.onDestroy();
    }

    // ---- the GATT link

    public boolean connect(String address) {
        // A null adapter or a null address fails without changing any state.
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Drops any previous link and clears waiting tx packets, so nothing from the old session
        // is sent to the new device.
        close();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        deviceAddress = address;
        // Set before connectGatt, so the connection callback never sees the previous state.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        isConnecting = true;
        // autoConnect false requests a direct connection attempt.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        // Only one timeout is ever pending: a repeated connect restarts the 10 s countdown.
        handler.removeMessages(1024);
        handler.sendEmptyMessageDelayed(1024, CONNECT_TIMEOUT_MS);
        // True only means the attempt started; the outcome arrives through gattCallback.
        return bluetoothGatt != null;
    }

    public void disconnect() {
        // disconnect keeps the BluetoothGatt object; only close releases it.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // Clears under the same monitor sendPacket uses, so no packet can be queued between the
        // clear and the reset.
        synchronized (txQueue) {
            txQueue.clear();
            txWriting = false;
        }
    }

    public void scanBleDevice(boolean enable) {
        if (bluetoothAdapter == null) {
            return;
        }
        // The flags are set before the call, so they read as scanning even if startLeScan fails.
        isScanning = enable;
        scanState = enable ? 1 : 0;
        if (enable) {
            // startLeScan is the older LE scan API, which takes a LeScanCallback.
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    public void setMTU(int mtu) {
        mtuLength = mtu;
        if (bluetoothGatt != null) {
            bluetoothGatt.requestMtu(mtu);
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns an empty list, never null, when there is no link.
        return bluetoothGatt == null ? Collections.<BluetoothGattService>emptyList() : bluetoothGatt.getServices();
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
        // The local enable comes first; the descriptor write below is what tells the peripheral.
        if (bluetoothGatt == null || characteristic == null
                || !bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        // A characteristic without the 0x2902 descriptor counts as success once the local enable
        // succeeds.
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The result only says the write was started; the write itself completes
            // asynchronously.
            return bluetoothGatt.writeDescriptor(descriptor);
        }
        return true;
    }

    private boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        // Stores the value on the characteristic, and writeCharacteristic sends it. It returns
        // false when the stack refuses, for example while another GATT operation is pending.
        characteristic.setValue(data);
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    /** Writes to the identify characteristic of the controller's firmware update service. */
    public boolean writeOTAIdentfy(byte[] data) {
        // Type 1 uses the static mCharIdentify; any other type uses the instance field.
        return write(deviceType == 1 ? mCharIdentify : identifyCharacteristic, data);
    }

    /** Writes one firmware block: its index, low byte first, then 16 bytes of the image. */
    public boolean writeOTABlock(byte[] block) {
        BluetoothGattCharacteristic characteristic = deviceType == 1 ? mCharBlock : blockCharacteristic;
        if (characteristic != null) {
            // The write type is set on the characteristic itself, so later writes through it are
            // also no-response.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        return write(characteristic, block);
    }

    /** Asks the Finch for the notifications of its firmware update service. */
    public boolean setOTANotification() {
        // The non-short-circuit & makes sure the block notification is tried even when the
        // identify one fails. The result is true only if both succeed.
        return setCharacteristicNotification(identifyCharacteristic, true)
                & setCharacteristicNotification(blockCharacteristic, true);
    }

    /** A write on the tx characteristic finished: the next waiting packet goes out. */
    public void onTxWriteComplete() {
        byte[] next;
        synchronized (txQueue) {
            // poll returns null on an empty queue, which also clears txWriting so the next
            // sendPacket writes directly.
            next = txQueue.poll();
            txWriting = next != null;
        }
        // A refused write is skipped and the next packet tried. The recursion ends when a write is
        // accepted or the queue is empty.
        if (next != null && !write(txCharacteristic, next)) {
            onTxWriteComplete();
        }
    }

    /** CRC-8 (polynomial 0x07) of the first length bytes of a packet. */
    public byte crc8_xCal(byte[] data, int length) {
        // The CRC starts at 0 and has no final XOR. Example for the single byte 0x01: the XOR
        // gives 0x01, seven shifts move it to 0x80, and the eighth shifts out the top bit and XORs
        // 0x07, giving 0x07.
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (byte) crc;
    }

    /** Keeps the link's state for the headset link's readers. */
    public void updateLarkStatus(String key, int value) {
        // The value is stored as its decimal string, so 2 becomes "2".
        MySPUtils.setString(this, key, String.valueOf(value));
    }

    /** Little-endian float at offset. */
    static float byte2float(byte[] data, int offset) {
        // Example: the bytes 00 00 80 3F give the bits 0x3F800000, which is 1.0f. offset+3 must
        // lie within data.
        return Float.intBitsToFloat((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24);
    }

    static void sendActionBroadcast(HummingBirdControllerService service, String action) {
        service.sendBroadcast(new Intent(action));
    }

    /** A calibration write: queued behind the acknowledged ones on a HummingBird, sent at once on a Finch. */
    static void writeCalibration(HummingBirdControllerService service, byte[] data) {
        // The static deviceType chooses the path.
        if (deviceType == 1) {
            bleRequest request = new bleRequest();
            request.characteristic = service.txCharacteristic;
            request.data = data;
            service.requestQueueLock.lock();
            // Only appended here; pollCalibrationQueue does the sending.
            service.requestQueue.add(request);
            service.requestQueueLock.unlock();
        } else {
            sendPacket(service, data);
        }
    }

    /** Sends the first queued request once nothing waits for an acknowledgement. */
    static void pollCalibrationQueue(HummingBirdControllerService service) {
        service.requestQueueLock.lock();
        try {
            // One write is in flight at a time: nothing is sent until setCallbackStatus clears
            // callbackPending.
            if (service.callbackPending || service.requestQueue.isEmpty()) {
                return;
            }
            bleRequest request = service.requestQueue.get(0);
            // A head that is already processing is left alone, so a request is never written
            // twice.
            if (request.status == bleRequestStatus.queued) {
                request.status = bleRequestStatus.processing;
                // callbackPending becomes true only when the stack accepted the write.
                service.callbackPending = service.write(request.characteristic, request.data);
                if (!service.callbackPending) {
                    // A refused write is dropped, so the next poll moves on to the following
                    // request instead of retrying.
                    service.requestQueue.remove(0);
                }
            }
        } finally {
            service.requestQueueLock.unlock();
        }
    }

    // ---- the type 1 firmware update

    /** Loads a HummingBird image and reads its header. */
    static void checkRunPathBleService(HummingBirdControllerService service, String path, boolean remote) {
        try (InputStream in = new FileInputStream(path)) {
            // A single read of at most the buffer's size. Fewer than 16 bytes cannot hold the
            // header fields used below.
            int read = in.read(service.fileBuffer, 0, service.fileBuffer.length);
            if (read < 16) {
                throw new IOException("image too short: " + read);
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot load " + path, e);
            // Reports error 12 and leaves the header fields as they were.
            BleOTA.broadcastOTAErrocode(12);
            return;
        }
        ImgHdr header = service.fileImageHeader;
        // Bytes 4 and 5, low byte first: 0x03 at 4 and 0x00 at 5 give version 3.
        header.version = Conversion.buildUint16(service.fileBuffer[5], service.fileBuffer[4]);
        header.length = Conversion.buildUint16(service.fileBuffer[7], service.fileBuffer[6]);
        // An odd version gives type 'b' and an even one 'a', so version 3 gives 'b'.
        header.imageType = (header.version & 1L) == 1L ? 'b' : 'a';
        // File bytes 8 to 11 become the uid.
        System.arraycopy(service.fileBuffer, 8, header.uid, 0, 4);
    }

    /** Starts a HummingBird update: hands the controller the new header, then sends the blocks it asks for. */
    static void readOTAIdentfy(HummingBirdControllerService service) {
        // Reports error 7 when no image is loaded or an update is already running.
        if (service.fileImageHeader.imageType == null || service.otaRunning) {
            BleOTA.broadcastOTAErrocode(7);
            return;
        }
        byte[] header = new byte[12];
        // The 12 bytes sent are file bytes 4 to 15, which begin with the version and length fields
        // read by checkRunPathBleService.
        System.arraycopy(service.fileBuffer, 4, header, 0, 12);
        service.otaLock.lock();
        service.otaProgress.iBlocks = 0;
        service.otaProgress.iBytes = 0;
        // Integer division by the number of flash words per block, so the length field is taken as
        // a count of flash words.
        service.otaProgress.nBlocks = service.fileImageHeader.length / (BleOTA.OAD_BLOCK_SIZE / BleOTA.HAL_FLASH_WORD_SIZE);
        service.lastBlockReq = -1;
        service.blockReqRepeatCount = 0;
        service.otaLock.unlock();
        // Reports error 4 when the header write is refused. otaRunning stays false, so a later
        // start is still allowed.
        if (!service.writeOTAIdentfy(header)) {
            BleOTA.broadcastOTAErrocode(4);
            return;
        }
        // Set only after the header write was accepted.
        service.otaRunning = true;
        service.lastOtaProgress = -1;
        service.timingState.startMillis = System.currentTimeMillis();
        service.timingState.elapsedMillis = 0;
        service.elapsedTimer = new Timer();
        // The first tick comes 1 s after the start and then every second; stopBlockLoop cancels
        // the timer.
        service.elapsedTimer.schedule(new ElapsedTimerTask(service), 1000L, 1000L);
        // Set before the thread starts, so the flag is already true when ControllerPollTask
        // begins.
        service.pollRunning = true;
        new Thread(new ControllerPollTask(service)).start();
    }

    /** Stops a HummingBird update that a client cancels. */
    static void stopProgramming(HummingBirdControllerService service) {
        // Cleared first, so stopBlockLoop sees no running update and sends no success broadcast.
        service.otaRunning = false;
        stopBlockLoop(service);
    }

    static void setOtaRunning(HummingBirdControllerService service, boolean running) {
        service.otaRunning = running;
    }

    static void setPollRunning(HummingBirdControllerService service, boolean running) {
        service.pollRunning = running;
    }

    /** The block loop's step: sends the block the controller asked for last, once. */
    static void sendRequestedBlock(HummingBirdControllerService service) {
        service.otaLock.lock();
        try {
            ProgInfo progress = service.otaProgress;
            // Sends nothing when no update runs, all blocks are out, or the next block has not
            // been requested yet. After a start lastBlockReq is -1, so the loop waits for the
            // first request.
            if (!service.otaRunning || progress.iBlocks >= progress.nBlocks || progress.iBlocks > service.lastBlockReq) {
                return;
            }
            // Example: iBlocks 3 gives the bytes 03 00, followed by OAD_BLOCK_SIZE image bytes
            // starting at iBytes.
            byte[] block = new byte[2 + BleOTA.OAD_BLOCK_SIZE];
            block[0] = Conversion.loUint16(progress.iBlocks);
            block[1] = Conversion.hiUint16(progress.iBlocks);
            System.arraycopy(service.fileBuffer, (int) progress.iBytes, block, 2, BleOTA.OAD_BLOCK_SIZE);
            // The counters move only on an accepted write; a refused block is tried again on the
            // next step.
            if (service.writeOTABlock(block)) {
                progress.iBlocks++;
                progress.iBytes += BleOTA.OAD_BLOCK_SIZE;
            }
        } finally {
            service.otaLock.unlock();
        }
    }

    /** At the update's whole 100 ms: the progress broadcast when the percentage moves. */
    static void reportOtaProgress(HummingBirdControllerService service) {
        ProgInfo progress = service.otaProgress;
        // An integer percentage: 37 of 200 blocks gives 3700/200 = 18. Zero blocks gives 0 instead
        // of dividing by zero.
        int percent = progress.nBlocks == 0 ? 0 : (int) (progress.iBlocks * 100 / progress.nBlocks);
        // Broadcasts only on a change, so repeated calls at the same percentage send nothing.
        if (percent != service.lastOtaProgress) {
            service.lastOtaProgress = percent;
            BleOTA.broadcastProgress(percent);
        }
    }

    /** Ends the block loop and its timer; an update that was still running has finished. */
    static void stopBlockLoop(HummingBirdControllerService service) {
        // Read before clearing, so only a loop still marked running counts as finished.
        boolean finished = service.otaRunning;
        service.otaRunning = false;
        service.pollRunning = false;
        if (service.elapsedTimer != null) {
            service.elapsedTimer.cancel();
            service.elapsedTimer = null;
        }
        if (finished) {
            BleOTA.broadcastProgress(100);
            service.sendBroadcast(new Intent("com.quasavex.wing.ble.broadcast.ota.success"));
        }
    }

    static void setBlockReqRepeatCount(HummingBirdControllerService service, int count) {
        service.blockReqRepeatCount = count;
    }

    static void setHummingBirdVersion(HummingBirdControllerService service, long version) {
        service.hummingBirdVersion = version;
    }

    // ---- what the GATT callback and the scan hand on

    static void setCallbackStatus(HummingBirdControllerService service, int status) {
        service.callbackStatus = status;
        // Clearing callbackPending lets pollCalibrationQueue send the next request.
        service.callbackPending = false;
    }

    static void setTxWriting(HummingBirdControllerService service, boolean writing) {
        service.txWriting = writing;
    }

    static void setPackageCount(HummingBirdControllerService service, int count) {
        service.packageCount = count;
    }

    static void setDeviceAddress(HummingBirdControllerService service, String address) {
        service.deviceAddress = address;
    }

    static String getDeviceName(HummingBirdControllerService service, BluetoothDevice device) {
        // getName can return null for a device whose name is not known.
        return device.getName();
    }

    /** Sends a packet on the tx characteristic, after the ones still being written. */
    static void sendPacket(HummingBirdControllerService service, byte[] data) {
        synchronized (service.txQueue) {
            // While another write is in flight, the packet waits and onTxWriteComplete sends it
            // later.
            if (service.txWriting) {
                service.txQueue.add(data);
                return;
            }
            // The slot is claimed under the monitor, but the write itself happens outside it.
            service.txWriting = true;
        }
        // A refused write moves straight on to the next waiting packet, or clears txWriting when
        // none waits.
        if (!service.write(service.txCharacteristic, data)) {
            service.onTxWriteComplete();
        }
    }

    /** The device whose services were found is the connected one. */
    static void setConnectedDevice(HummingBirdControllerService service, BluetoothDevice device) {
        service.bluetoothDeviceName = device.getName();
        service.deviceAddress = device.getAddress();
        // broadcastData holds the MAC as well.
        service.broadcastData = device.getAddress();
    }

    /** A controller found by the scan: broadcast with its name, MAC and RSSI, and told to the callbacks. */
    static void onDeviceFound(HummingBirdControllerService service, String name, String mac, int rssi) {
        Intent intent = new Intent("com.quasavex.wing.ble.lark2.broadcast.device.info");
        intent.putExtra("DeviceName", name);
        intent.putExtra("DeviceMac", mac);
        intent.putExtra("DeviceRssi", rssi);
        service.sendBroadcast(intent);
        // An exact, case-sensitive match: "Hummingbird" gives 1, "Finch" or "Finch2C" give 2, and
        // anything else gives 0. name must not be null.
        int type = name.equals(hummingBirdDeviceName) ? 1
                : name.equals(finchDeviceName) || name.equals(finchDeviceNameAlt) ? 2 : 0;
        // Every registered callback is told, after the broadcast has gone out.
        service.eachCallback(callback -> callback.feedbackDeviceInfo(name, mac, type));
    }

    static void sendConnectBroadcast(HummingBirdControllerService service, String action, String mac) {
        service.sendBroadcast(new Intent(action).putExtra("connected_device_mac", mac));
    }

    static void sendDisconnectBroadcast(HummingBirdControllerService service, String action) {
        // Carries the static disconnectManually flag as it stands at send time.
        service.sendBroadcast(new Intent(action).putExtra("isDisconnectManually", disconnectManually));
    }

    /** One call of each registered callback. */
    private interface CallbackCall {
        void on(IHBAIDLServiceCallback callback) throws RemoteException;
    }

    private void eachCallback(CallbackCall call) {
        // beginBroadcast returns the count, and walking down from the last index visits each entry
        // once.
        for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
            try {
                call.on(callbacks.getBroadcastItem(i));
            } catch (RemoteException e) {
                Log.w(TAG, "callback gone", e);
            }
        }
        // Must follow every beginBroadcast; otherwise the next beginBroadcast fails.
        callbacks.finishBroadcast();
    }

    /** Tells the registered callbacks the connection state. */
    static void notifyConnectStatus(HummingBirdControllerService service) {
        // Reads the static CONNECT_STATUS at the moment of the call.
        service.eachCallback(callback -> callback.feedbackConnectStatus(CONNECT_STATUS));
    }

    /**
     * The input state of a HummingBird sensor packet: byte 11 gesture type, 12 its parameter,
     * 13 battery, 14 touchpad temperature, 15 touchpad pressure, 16 and 17 joystick x and y,
     * 18 joystick temperature (bytes 0 to 10 are the sensor's, 19 the CRC).
     */
    static void readInputState(HummingBirdControllerService service, byte[] data) {
        // Each byte is masked to 0..255, so 0xFF reads as 255 rather than -1. data needs at least
        // 19 bytes.
        service.gestureType = data[11] & 0xff;
        service.gestureParam = data[12] & 0xff;
        service.controllerBattery = data[13] & 0xff;
        service.touchpadTemp = data[14] & 0xff;
        service.touchpadPress = data[15] & 0xff;
        service.joyX = data[16] & 0xff;
        service.joyY = data[17] & 0xff;
        service.joyTemp = data[18] & 0xff;
    }

    // ---- the controllers' sensor library (native)

    static native void DecodeGyroCoefficient(byte[] data);

    /**
     * These are bound to the hbsensor library loaded in the static initializer, so none of them
     * can run unless that load succeeded.
     */
    static native void DecodeGyroCoefficient2(float[] coefficients);

    static native void DecodeMagCalibrationCoefficient(byte[] data, int enabled);

    static native void DecodeMagCalibrationCoefficient2(float[] coefficients);

    static native void FactoryCalibrationFlag(boolean calibrated);

    static native void SetGyroYoffSet(float temperature, float x, float y, float z);

    static native void setFinch2SN(String sn);

    static native void SetConnectState(boolean connected);

    static native void SetConnectState1(boolean connected);

    static native void nativeBleData(byte[] packet);

    static native void nativeSensorEvent(byte[] packet);

    static native void nativeLark2KeyEvent(int gestureType, int gestureParam, int battery, int touchpadTemp,
                                           int touchpadPress, int joyX, int joyY, int joyTemp);

    static native float[] GetHBSensorState();

    static native float[] GetHBSensorState2();

    static native float[] GetAngularVelocity();

    static native float[] GetAngularVelocity2();

    static native float[] GetAcceleration();

    static native float[] GetAcceleration2();

    static native int[] GetHBKeyState();

    static native int[] GetHBKeyState2();

    static native int GetHBTriggerKeyState2();

    static native int GetHBTemperature2();

    static native void ResetHBSensor();

    static native void ResetHBSensor2();

    static native void nativeIsEnbleBackKey(boolean enable);

    static native void nativeIsEnbleConfirmKey(boolean enable);

    static native void nativeIsEnbleTriggerKey(boolean enable);

    static native void nativeIsEnbleVolumeUpKey(boolean enable);

    static native void nativeIsEnbleVolumeDownKey(boolean enable);

    static native void nativeIsEnbleHomeKey1(boolean enable);

    static native void nativeIsEnbleHomeKey2(boolean enable);
}

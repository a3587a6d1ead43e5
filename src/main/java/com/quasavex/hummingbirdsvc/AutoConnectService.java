/*
 * Keeps a Bluetooth controller connected through a HummingBirdAIDLService. onStartCommand reads
 * Intent extras to do one of several jobs: bind to the external Hb service or the built-in one,
 * store a scanned device in mScannedHbDeviceList, start or stop a scan, or start an auto-connect
 * run. The auto-connect logic scans for a while, then picks the last connected device, the factory
 * default or a lone nearby device. Screen on and off broadcasts are registered in onCreate and go
 * to ScreenStateReceiver. gotoSleep and wakeUp share the static reconnectOnWake flag: gotoSleep
 * sets it and wakeUp clears it. hbService is null until something assigns it, so every Hb call
 * checks it first.
 */
package com.quasavex.hummingbirdsvc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService;
import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;
import com.quasavex.picovrlib.hummingbirdclient.HbClientActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AutoConnectService extends Service
{
    public static final String TAG ="AutoConnectService";

    /**
     * Static, so the flag outlives any one service instance. gotoSleep sets it when a controller
     * was connected, connecting or scanning, and wakeUp clears it after restarting a scan.
     */
    private static boolean reconnectOnWake = false;

    // The state of controller
    // When sleep, it is 0(disconnected), DO NOTHING.
    // 1,2,3,4 means in scaning, connecting, connected, failed respectively.
    static int unsetState      = -1;
    static int stateScanning   =  1;
    static int stateConnecting =  2;
    static int stateConnected  =  3;
    static int stateFailed     =  4;
    static int stateStuck      =  0;

    //the immediate state
    private static int lastState;

    private static boolean autoConnectRunning = false;

    /** Auto-connect when the service comes up: once the device has booted. */
    static boolean isAutoConnectOnBoot() {
        // MyApplication.onCreate sets bootCompleted to true when the process starts, so this
        // returns true for any call made after the application is created.
        return OnBootReceiver.bootCompleted;
    }

    /**
     * Used in onStartCommand to target the external Hb service by action and package when
     * HbClientActivity reports that it exists.
     */
    public  static final String HB_SERVICE_PACKAGE_NAME     = "com.quasavex.hummingbirdsvc";
    public  static final String HB_SERVICE_CLASS_NAME       = "com.quasavex.picovrlib.hummingbird.HummingBirdControllerService";
    public static final String ACTION_HB_SERVICE            = "com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService";
    public static final int GO_TO_SLEEP = 0;

    /**
     * Holds scan results that addToDeviceList keeps unique by MAC address. Both auto-connect
     * methods clear it first, and autoConnectHbController() searches it once its scan period ends.
     */
    public List<HbDeviceInfo> mScannedHbDeviceList = new ArrayList<>();

    //These Constants indicate the recentering app's class name for scan list displaying.
    public static final String BT_SCAN_LIST_APP_PACKAGE_NAME = "com.quasavex.recenter";
    public static final String BT_SCAN_LIST_APP_CLASS_NAME = "com.quasavex.recenter.UnityActivity";
    //Values of the pvr.factorytest.running property
    public static final String FACTORY_TEST_RUNNING = "1";
    public static final String FACTORY_TEST_NOT_RUNNING = "0";
    //Some state of connection or scan
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_SCANING = 1;
    public static final int STATE_SCAN_STOPED = 0;
    //Scan period when auto connect controller
    private int scanTimeoutMs = 15000;

    HummingBirdAIDLService hbService;
    private Context context = this;
    /**
     * autoConnectHbController() overwrites connectedMac with the ConnectedMacAddress preference.
     * There, a scanned MAC equal to connectedMac is chosen before one equal to defaultMac.
     */
    String connectedMac = "NA:NA:NA:NA:NA:NA";
    String defaultMac = "NA:NA:NA:NA:NA:NA";
    int strongRssi = -50;
    /**
     * This is the lower bound for the single-device fallback. A lone device is connected only when
     * its RSSI is strictly between -65 and 0: for example -60 qualifies, but -65 and -70 do not.
     */
    int minRssi = -65;

    /**
     * Created in onCreate; onDestroy removes its pending work. DelayHandler is given this service.
     */
    Handler handler = null;

    /**
     * Action used by sendAutoConnectStateBroadcast, which sends it with UnityObjName and
     * AutoConnectState extras.
     */
    public static final String ACTION_HB_NOTIFY_AUTO_CONNECT_STATE="com.quasavex.hummingbird.notifyAutoConnectState";

    private BroadcastReceiver screenReceiver;
    {
        // Instance initializers run before onCreate, so the receiver already exists when onCreate
        // registers it and when onDestroy unregisters it.
        screenReceiver = new ScreenStateReceiver(this);
    }

    private ServiceConnection serviceConnection;
    {
        // The same connection object is passed to every bindService call made in onStartCommand.
        serviceConnection = new HbServiceConnection(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means a bind yields no interface. The service is driven by start commands
        // carrying extras.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d(TAG, "onCreate() executed");

        handler = new DelayHandler(this);

        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts are only delivered to receivers registered at runtime,
        // which is why registration happens here.
        registerReceiver(screenReceiver, screenStatusIF);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(TAG, "onDestroy() executed");

        if(handler != null) {
            // Passing null removes every pending callback and message, so nothing queued runs
            // after the service is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // This matches the registerReceiver call in onCreate. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(screenReceiver);
    }

    /**
     * Handles the command extras:
     * AutoStart (or a null intent): bind to the Hb service
     * AddDevice: add a scanned Hb device to mScannedHbDeviceList
     * StartScan: scan for controllers, or stop scan and connect the given controller
     * AutoConnect: start auto connecting with the given scan time
     */
    @Override
    public int onStartCommand(Intent mIntent, int flags ,int startId ) {

        // && binds tighter than ||, so this reads as "non-null with AutoStart" or "null". A null
        // intent arrives when the system restarts this START_STICKY service, so a restart also
        // rebinds.
        if (mIntent != null && mIntent.hasExtra("AutoStart") || (mIntent == null)){

            if (mIntent==null){
                Log.i(TAG, "Null intent received.");
            }

            Intent startIntent;

            // If HbClientActivity reports the external Hb service, that package is bound;
            // otherwise the HummingBirdControllerService class built into this app is bound.
            if (!HbClientActivity.isHbServiceExisted(context)) {
                Log.i(TAG, "Hb Service not exist, bind to INTERNAL service.");
                startIntent = new Intent(context, HummingBirdControllerService.class);
            }else {
                Log.i(TAG, "Hb Service exists, bind to EXTERNAL service.");
                startIntent = new Intent(ACTION_HB_SERVICE);
                startIntent.setPackage(HB_SERVICE_PACKAGE_NAME);
            }

            // BIND_AUTO_CREATE starts the target service if it is not running. The connection
            // result goes to serviceConnection, and each AutoStart command binds again with that
            // same object.
            context.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        else if (mIntent != null && mIntent.hasExtra("AddDevice")) {
            String deviceName = mIntent.getStringExtra("DeviceName");
            String deviceAddr = mIntent.getStringExtra("DeviceMac");
            // A missing DeviceRssi extra gives 0, which addToDeviceList rejects because it accepts
            // only negative RSSI values.
            int deviceRssi= mIntent.getIntExtra("DeviceRssi", 0);

            HbDeviceInfo newDeviceInfo = new HbDeviceInfo();
            newDeviceInfo.setDeviceName(deviceName);
            newDeviceInfo.setDeviceMacAddress(deviceAddr);
            newDeviceInfo.setDeviceRssi(deviceRssi);
            addToDeviceList(newDeviceInfo);
        }
        else if ((mIntent != null && mIntent.hasExtra("BluetoothEnabled"))){
        }
        else if (mIntent != null && mIntent.hasExtra("StartScan")) {

            boolean scan = mIntent.getBooleanExtra("StartScan", false);
            boolean connect = mIntent.getBooleanExtra("Connect", false);
            String connectMac = mIntent.getStringExtra("ConnectedMac");

            // Scanning takes priority. Connect is acted on only when StartScan is false, and the
            // scan is stopped before connecting to ConnectedMac.
            if (scan) {
                Log.d(TAG, "Scan Hb Device");
                scanHbDevice(true);
            }
            else if (connect) {
                Log.d(TAG, "Stop scan and try to connect the latest connected HB device.");
                scanHbDevice(false);
                connectHbDevice(connectMac);
            }
        }
        else if (mIntent != null && mIntent.hasExtra("AutoConnect")) {

            // ScanTimeMs defaults to 5000 ms. The work runs on a new thread, so onStartCommand
            // returns at once.
            int scanTime = mIntent.getIntExtra("ScanTimeMs", 5000);
            String unityObjName = mIntent.getStringExtra("UnityObjName");
            Log.d(TAG, "Auto connect, time="+ scanTime + "ms, UnityObjName="+unityObjName);
            autoConnectHbController(scanTime,unityObjName);
        }

        // START_STICKY makes the system recreate the service after it is killed. It then delivers
        // a null intent, which the first branch handles like AutoStart.
        return START_STICKY;
    }

    /**
     * Auto connect: scan for a while, then connect the last connected device,
     * the factory default device, or the only device in range.
     * @return  0: auto connect HbController succeed
     *          -1: auto connect HbController failed
     */
    public int autoConnectHbController() {

        if (mScannedHbDeviceList == null) {
            Log.d(TAG, "Device List is null");
            mScannedHbDeviceList = new ArrayList();
        }
        // This method blocks for scanTimeoutMs while AddDevice results arrive through
        // onStartCommand on the main thread. It must therefore run off the main thread, or the
        // list cannot fill during the wait.
        mScannedHbDeviceList.clear();

        SharedPreferences mHbServerSP = getSharedPreferences("HbServiceData", Context.MODE_PRIVATE);
        // With nothing saved, connectedMac becomes "NA", and only a device reporting exactly that
        // string would match it.
        connectedMac = mHbServerSP.getString("ConnectedMacAddress", "NA");

        if (hbService != null) {

            try {
                OnBootReceiver.sharedConnectMode = false;
                hbService.scanBleDevice(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Blocks for the full 15 s scan window. The scan is stopped afterwards even if the
            // call that started it threw.
            SystemClock.sleep(scanTimeoutMs);
            try {
                hbService.scanBleDevice(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            String connectedMacScan = null;
            String defaultMacScan = null;

            // addToDeviceList keeps MAC addresses unique, so at most one entry can match each
            // target. An address equal to both connectedMac and defaultMac counts only as the last
            // connected device.
            for (int i = 0; i < mScannedHbDeviceList.size(); i++) {
                Log.d(TAG, "Scanned Device #" + i + ": Name=" + mScannedHbDeviceList.get(i).getDeviceName() + ",MAC=" +
                        mScannedHbDeviceList.get(i).getDeviceMacAddress()+ ",RSSI=" + mScannedHbDeviceList.get(i).getDeviceRssi());

                if (mScannedHbDeviceList.get(i).getDeviceMacAddress().equals(connectedMac)) {

                    connectedMacScan = mScannedHbDeviceList.get(i).getDeviceMacAddress();
                }
                else if (mScannedHbDeviceList.get(i).getDeviceMacAddress().equals(defaultMac)) {

                    defaultMacScan = mScannedHbDeviceList.get(i).getDeviceMacAddress();
                }
            }

            // The order of choice is the last connected device, then the factory default, then a
            // lone nearby device. A RemoteException on connect returns -1 at once, without trying
            // the next choice.
            if (connectedMacScan != null){

                try {
                    hbService.connectHummingBird(connectedMacScan);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return -1;
                }

                Log.d(TAG, "Connect the last connected device.");
                return 0;
            }
            else if (defaultMacScan != null){

                try {
                    hbService.connectHummingBird(defaultMacScan);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return -1;
                }

                Log.d(TAG, "Connect the factory default device.");
                return 0;
            }
            else if (mScannedHbDeviceList.size()==1 && mScannedHbDeviceList.get(0).getDeviceRssi()>minRssi
                    && mScannedHbDeviceList.get(0).getDeviceRssi()<0){

                try {
                    hbService.connectHummingBird(mScannedHbDeviceList.get(0).getDeviceMacAddress());
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return -1;
                }

                Log.d(TAG, "Only one device available, connect it.");
                return 0;
            }
            else {
                Log.d(TAG, "No device was connected automaticly.");
            }
        }
        else {
            Log.d(TAG, "HbService is null");
        }

        // Reached when no device matched or when hbService is null.
        return -1;
    }

    /**
     * Clear the scanned device list and start auto connecting on a ScanAndConnectThread.
     * @param scanTime
     * @param unityObjName
     */
    public void autoConnectHbController(int scanTime, String unityObjName) {

        Log.d(TAG, "Auto connect Hb controller begin");

        if (mScannedHbDeviceList == null) {
            Log.d(TAG, "Device List is null");
            mScannedHbDeviceList = new ArrayList();
        }
        // Cleared before the thread starts, so entries from an earlier run cannot be chosen.
        // ScanAndConnectThread receives this service, the scan time and unityObjName.
        mScannedHbDeviceList.clear();

        new ScanAndConnectThread(this, scanTime, unityObjName).start();
    }

    /**
     * Remove the devices whose RSSI is below limitRssi.
     * @param  list
     * @param  limitRssi
     */
    public void removeInvalidDevice(List list, int limitRssi) {

        if (list == null) {
            Log.d(TAG, "List is null");
            return;
        }

        if (list.size() == 0) {
            Log.d(TAG, "List size is 0");
            return;
        }

        int j = 0;
        // j advances only when nothing is removed, because remove(j) shifts the next element into
        // position j. For example, RSSIs [-80,-90,-50] with limit -70 remove index 0 twice,
        // leaving [-50].
        while (j < list.size()) {

            // The list is raw, so every element must be an HbDeviceInfo or the cast throws
            // ClassCastException. A device whose RSSI equals limitRssi is kept.
            if (((HbDeviceInfo) list.get(j)).getDeviceRssi() < limitRssi) {
                Log.d(TAG, "Remove device: " + ((HbDeviceInfo) list.get(j)).getDeviceMacAddress() + " with invalid RSSI: "
                        + ((HbDeviceInfo) list.get(j)).getDeviceRssi());
                list.remove(j);
                continue;
            }
            j++;
        }

        return;
    }


    /**
     * Goto sleep
     * DISCONNECTED 0; CONNECTING 1; CONNECTED 2
     */
    public void gotoSleep(){

        Log.i(TAG, "gotoSleep.");

        // If hbService is null or getConnectionState throws, both values stay at these defaults
        // and neither block below runs.
        int controllerState = STATE_DISCONNECTED;
        int scanState = STATE_SCAN_STOPED;

        if (hbService != null) {
            try {
                controllerState = hbService.getConnectionState();
                scanState = hbService.getScanState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.w(TAG, "gotoSleep1, Hb Service not binded.");
        }

        // Any nonzero state, connected or connecting, counts. reconnectOnWake is set before the
        // disconnect call, so wakeUp still reconnects if that call throws.
        if (controllerState != STATE_DISCONNECTED) {

            reconnectOnWake = true;

            if (hbService != null) {
                try {
                    Log.i(TAG, "Go to sleep and disconnect Hb controller.");
                    hbService.disconnectHummingBird();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.w(TAG, "gotoSleep2,Hb Service not binded.");
            }
        }

        // This check does not depend on the connection check, so a sleep can both disconnect the
        // controller and stop a scan.
        if (scanState == STATE_SCANING) {

            reconnectOnWake = true;

            if (hbService != null) {
                try {
                    Log.i(TAG, "Go to sleep and disconnect Hb controller.");
                    hbService.scanBleDevice(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.w(TAG, "Hb Service not binded.");
            }
        }
    }

    /**
     * Send the auto connect state broadcast.
     * @param unityObjName
     * @param autoConnectState
     */
    public void sendAutoConnectStateBroadcast(String unityObjName, int autoConnectState) {

        Log.d(TAG, "Send AutoConnectState Broadcast.");

        // No package is set, so every receiver registered for this action gets the state and the
        // Unity object name.
        Intent bc_intent =  new Intent(ACTION_HB_NOTIFY_AUTO_CONNECT_STATE);
        bc_intent.putExtra("UnityObjName",unityObjName);
        bc_intent.putExtra("AutoConnectState",autoConnectState);
        sendBroadcast(bc_intent);
    }


    /**
     * Wake up
     */
    public void wakeUp(){

        if (reconnectOnWake){

            Log.i(TAG, "Wakeup and reconnect the controller.");

            if (hbService != null) {
                try {
                    // OnBootReceiver.needReconnect is set and the manual-disconnect flag is
                    // cleared before the scan starts, so both are in place when scanning begins.
                    OnBootReceiver.needReconnect = true;
                    hbService.setDisconnectManuallyFlag(false);
                    hbService.scanBleDevice(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            else {
                Log.w(TAG, "Hb Service not binded.");
            }

            // Cleared even when hbService is null, so a wake with no bound service drops the
            // pending reconnect.
            reconnectOnWake =false;
        }
        else {
            Log.w(TAG, "Wakeup and no need to reconnect the controller.");
        }
    }


    /**
     * Connect an HB device.
     */
    public void connectHbDevice(String mac) {
        if (hbService != null) {
            try {
                // A RemoteException is only printed; the caller gets no sign that the connect
                // failed.
                hbService.connectHummingBird(mac);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.w(TAG, "Hb Service not binded.");
        }
    }

    /**
     * Scan for HB devices or stop scan
     */
    public void scanHbDevice(boolean scan) {
        if (hbService != null) {
            try {
                // A RemoteException is only printed, so a failed start or stop leaves the caller
                // unaware.
                hbService.scanBleDevice(scan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            Log.w(TAG, "Hb Service not binded.");
        }
    }

    /**
     * 判断当前设备是否已被添加
     *
     * @param   deviceInfo
     * @param   list
     * @return integer    -1: Device not contained; >=0: index of the device in the list.
     */

    public int isContained(HbDeviceInfo deviceInfo, List list) {
        // Compares MAC addresses with equals and returns the first matching index. A list entry
        // with a null MAC throws NullPointerException.
        if(list == null) {
            return -1;
        } else if(list.size() == 0) {
            return -1;
        }

        for(int i = 0; i < list.size(); i++) {
            if(((HbDeviceInfo)list.get(i)).getDeviceMacAddress().equals(deviceInfo.getDeviceMacAddress())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns -1 when the list or the device is null or the RSSI is not negative; otherwise
     * returns 0 after adding a new record or merging into an existing one.
     */
    public int addToDeviceList(HbDeviceInfo newDeviceInfo) {

        if (mScannedHbDeviceList == null || newDeviceInfo == null) {
            return -1;
        }

        // Check the value of RSSI.
        if (newDeviceInfo.getDeviceRssi() >=0) {
            return -1;  // Valid RSSI values are negative.
        }

        // Only add the new device record, if the device with same mac address is not contained in the list.
        if(-1 == isContained(newDeviceInfo, mScannedHbDeviceList)) {

            // Initialize the scan count
            newDeviceInfo.setScanCount(1);

            // Initialize the sum RSSI for calculating average RSSI
            newDeviceInfo.setSumDeviceRssi( newDeviceInfo.getDeviceRssi() );
            Log.d(TAG, "   Add device: MAC="+newDeviceInfo.getDeviceMacAddress()+", RSSI="+newDeviceInfo.getDeviceRssi());
            // New devices are appended in arrival order, which is the order
            // autoConnectHbController() logs and searches them in.
            mScannedHbDeviceList.add(newDeviceInfo);

        } else {
            // If contained, update the RSSI of the existing record.
            int position = isContained(newDeviceInfo, mScannedHbDeviceList);
            // isContained runs a second time here to get the index. The stored record merges the
            // new reading through updateExistDeviceRssi, and newDeviceInfo itself is not added to
            // the list.
            mScannedHbDeviceList.get(position).updateExistDeviceRssi(newDeviceInfo);
            Log.d(TAG, "Update device: MAC="+mScannedHbDeviceList.get(position).getDeviceMacAddress()+
                                          ", RSSI="+mScannedHbDeviceList.get(position).getDeviceRssi());
        }

        return 0;
    }


    /**
     * get factory test status
     * @return pvr.factorytest.running
     */
    public String getFactoryTestStatus() {
        Process process = null;
        String status = null;
        try {
            // Runs the getprop command and keeps only its first output line. getprop prints an
            // empty line for an unset property, which the check below turns into null.
            process = Runtime.getRuntime().exec("getprop pvr.factorytest.running");
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader mBufferedReader = new BufferedReader(isr);
            status = mBufferedReader.readLine();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null is returned both for an unset property and when the command throws IOException.
        if ((status != null)&&(!status.isEmpty())) {
            return status;
        }
        else {
            return null;
        }
    }

    /**
     * get persist.pvrcon.config.status
     * @return persist.pvrcon.config.status
     */
    public String getHBSwitchStatus() {
        Process process = null;
        String status = null;
        try {
            // Reads persist.pvrcon.config.status the same way, so an unset property or an
            // IOException also gives null.
            process = Runtime.getRuntime().exec("getprop persist.pvrcon.config.status");
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader mBufferedReader = new BufferedReader(isr);
            status = mBufferedReader.readLine();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ((status != null)&&(!status.isEmpty())) {
            return status;
        }
        else {
            return null;
        }
    }

    /**
     * get sleep delay
     * @return  sleep delay time
     */
    //If no value set, return -2
    public int getPsensorSleepDelay() {
        Process process = null;
        String status = null;
        // -2 is returned for every failure: an IOException, missing or empty output, or text that
        // is not an integer. For example, "abc" gives -2 and "30" gives 30.
        int sleepDelay = -2;

        try {
            process = Runtime.getRuntime().exec("getprop persist.psensor.sleep.delay");
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader mBufferedReader = new BufferedReader(isr);
            status = mBufferedReader.readLine();
            process.destroy();
            Log.d(TAG, "persist.psensor.sleep.delay = " + status);
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }

        if ((status != null)&&(!status.isEmpty())) {
            Log.d(TAG, "persist.psensor.sleep.delay is not null");
            try {
                sleepDelay = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                sleepDelay = -2;
            }
            return sleepDelay;
        }
        else {
            Log.d(TAG, "persist.psensor.sleep.delay is null");
            return -2;
        }
    }

}

/*
 * Tests the automatic connection of HummingBird controllers. The controller service and
 * AutoConnectService are run through SystemServices, and BleDevice advertises, connects and
 * disconnects devices by MAC. Outcomes are read from Unity log lines of the form "Hb
 * setHbAutoConnectState <state>" and from whether a GATT connection was opened to a device. setUp
 * resets OnBootReceiver's static flags, turns Bluetooth off, installs both services under the HB
 * package with their actions, and starts the client receiver with Unity object name Hb. tearDown
 * stops the receiver.
 */
package com.quasavex.hummingbirdsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService;
import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;
import com.quasavex.picovrlib.hummingbirdclient.HbClientActivity;
import com.quasavex.picovrlib.hummingbirdclient.HbClientReceiver;

import host.BleDevice;
import host.SystemServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoConnectTest {

    static final String MAC = "11:22:33:44:55:66";
    static final String OTHER = "22:22:33:44:55:66";

    private final SystemServices system = new SystemServices();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OnBootReceiver.needReconnect = false;
        OnBootReceiver.sharedConnectMode = false;
        OnBootReceiver.lastAutoConnectMac = "";
        OnBootReceiver.bootCompleted = false;
        // Bluetooth starts off, and only the boot test turns it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        system.installService(HbClientActivity.HB_SERVICE_PACKAGE_NAME, HummingBirdControllerService.class.getName(),
                HbClientActivity.ACTION_HB_SERVICE);
        system.installService(HbClientActivity.HB_SERVICE_PACKAGE_NAME, AutoConnectService.class.getName(),
                HbClientActivity.ACTION_AUTO_CONNECT_SERVICE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HbClientReceiver.startReceiver(activity, "Hb");
    }

    @After
    public void tearDown() {
        HbClientReceiver.stopReceiver(activity);
    }

    /**
     * Takes the last space-separated word of each matching Unity log line, which is the reported
     * state.
     */
    private static List<String> autoConnectStates() {
        List<String> states = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("Hb setHbAutoConnectState")) {
                states.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
            }
        }
        return states;
    }

    /** The controller service comes up and the auto-connect service binds it. */
    private AutoConnectService startUp() {
        // The controller service is started and given time first, so AutoConnectService can bind
        // it when created. A non-null hbService confirms the bind.
        system.service(HummingBirdControllerService.class.getName(), new Intent());
        system.run(50);
        AutoConnectService service = (AutoConnectService) system.service(AutoConnectService.class.getName(), new Intent());
        assertTrue(service.hbService != null);
        return service;
    }

    private static HbDeviceInfo device(String mac, int rssi) {
        HbDeviceInfo info = new HbDeviceInfo();
        info.setDeviceName("Finch");
        info.setDeviceMacAddress(mac);
        info.setDeviceRssi(rssi);
        return info;
    }

    private static boolean connecting(String mac) {
        // A device counts as connecting once its shadow holds any BluetoothGatt.
        return !((ShadowBluetoothDevice) Shadow.extract(BleDevice.device(mac))).getBluetoothGatts().isEmpty();
    }

    @Test
    public void autoConnectScansForTheTimeGivenAndConnectsTheOnlyController() {
        startUp();
        HbClientActivity.bindHbService(app);
        system.run(0);
        // A 300 scan time with one advertised controller: after running past the scan, the
        // reported state is 1 and a connection is opened to that MAC.
        HbClientActivity.autoConnectHbController(300, "Hb");
        system.run(50);
        BleDevice.advertise(MAC, "Finch", -40);
        system.run(400);
        assertEquals(List.of("1"), autoConnectStates());
        assertTrue(connecting(MAC));
    }

    @Test
    public void autoConnectStateTellsWhatTheScanFound() {
        AutoConnectService service = startUp();
        // Calling run executes each scan on the test thread with scan time 0. An empty list
        // reports 0. Two devices with no stored MAC report 2. With OTHER stored as
        // ConnectedMacAddress, the state is 3 and only OTHER is connected.
        new ScanAndConnectThread(service, 0, "Hb").run();
        service.addToDeviceList(device(MAC, -40));
        service.addToDeviceList(device(OTHER, -45));
        new ScanAndConnectThread(service, 0, "Hb").run();
        service.getSharedPreferences("HbServiceData", 0).edit().putString("ConnectedMacAddress", OTHER).commit();
        new ScanAndConnectThread(service, 0, "Hb").run();
        system.run(0);
        assertEquals(List.of("0", "2", "3"), autoConnectStates());
        assertTrue(connecting(OTHER));
        assertFalse(connecting(MAC));
    }

    @Test
    public void scannedDevicesKeepTheirAverageSignal() {
        AutoConnectService service = startUp();
        // A repeated MAC is merged, and its RSSI is averaged: (-40 + -60) / 2 = -50. A positive
        // RSSI of 3 is refused with -1 and not added. removeInvalidDevice with strongRssi then
        // drops OTHER at -70, which leaves one device.
        assertEquals(0, service.addToDeviceList(device(MAC, -40)));
        assertEquals(0, service.addToDeviceList(device(MAC, -60)));
        assertEquals(-1, service.addToDeviceList(device(MAC, 3)));
        assertEquals(1, service.mScannedHbDeviceList.size());
        assertEquals(-50, service.mScannedHbDeviceList.get(0).getDeviceRssi());
        service.addToDeviceList(device(OTHER, -70));
        service.removeInvalidDevice(service.mScannedHbDeviceList, service.strongRssi);
        assertEquals(1, service.mScannedHbDeviceList.size());
    }

    @Test
    public void afterBootTheStoredControllerIsReconnected() {
        // The stored MAC is reconnected after boot even though OTHER advertises a stronger signal,
        // -40 against -55.
        app.getSharedPreferences("HbServiceData", 0).edit().putString("ConnectedMacAddress", MAC).commit();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        system.service(HummingBirdControllerService.class.getName(), new Intent());
        system.run(100);
        BleDevice.advertise(OTHER, "Finch", -40);
        BleDevice.advertise(MAC, "Finch", -55);
        system.run(15000);  // the scan after boot lasts 15 s
        assertTrue(connecting(MAC));
        assertFalse(connecting(OTHER));
    }

    @Test
    public void screenOffPutsItToSleepAndScreenOnWakesIt() throws Exception {
        AutoConnectService service = startUp();
        HummingBirdAIDLService hb = service.hbService;
        // The connection is first made with the listed service layout. Screen off makes the
        // service disconnect, and once the device drops, the state is 0 and the last disconnected
        // broadcast is marked manual. Screen on then starts scanning (state 1) and sets
        // needReconnect.
        hb.connectHummingBird(MAC);
        system.run(0);
        BleDevice.connect(MAC, "fff0:fff1,fff2");
        system.run(0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        system.run(50);
        BleDevice.disconnect(MAC);
        system.run(0);
        assertEquals(0, hb.getConnectionState());
        Intent disconnected = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().equals("com.quasavex.wing.ble.picobroadcast.disconnected")) {
                disconnected = intent;
            }
        }
        assertTrue(disconnected.getBooleanExtra("isDisconnectManually", false));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        system.run(0);
        assertEquals(1, hb.getScanState());
        assertTrue(OnBootReceiver.needReconnect);
    }
}

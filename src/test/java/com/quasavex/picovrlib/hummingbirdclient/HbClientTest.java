/*
 * Robolectric tests of the client side: the static API of HbClientActivity, plus UnityClient and
 * HbClientReceiver. These bind to HummingBirdControllerService and AutoConnectService, installed
 * under the client's package and actions, while the host SystemServices and BleDevice drive
 * binding, a Finch connection and packets. The tests check bind callbacks, getter defaults before
 * binding and values after, the receiver's Unity messages and Java callbacks, and receiver
 * registration. Static client and service state is reset in setUp, and the receiver started there
 * is stopped in tearDown.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quasavex.hummingbirdsvc.AutoConnectService;
import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;

import host.Unity;
import host.BleDevice;
import host.SystemServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HbClientTest {

    static final String MAC = "11:22:33:44:55:66";
    static final String OAD = "f000ffc0-0451-4000-b000-000000000000:"
            + "f000ffc1-0451-4000-b000-000000000000,f000ffc2-0451-4000-b000-000000000000";

    private final SystemServices system = new SystemServices();
    private final List<String> events = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HummingBirdControllerService.deviceType = 0;
        HummingBirdControllerService.CONNECT_STATUS = 0;
        // Client binding lives in static fields, so a binding left over from an earlier test would
        // break the checks of default values.
        HbClientActivity.bound = false;
        HbClientActivity.msHbService = null;
        HbClientActivity.platformTypeMode = -1;
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        system.installService(HbClientActivity.HB_SERVICE_PACKAGE_NAME, HummingBirdControllerService.class.getName(),
                HbClientActivity.ACTION_HB_SERVICE);
        system.installService(HbClientActivity.HB_SERVICE_PACKAGE_NAME, AutoConnectService.class.getName(),
                HbClientActivity.ACTION_AUTO_CONNECT_SERVICE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Unity messages from the receiver carry the "Hb" prefix, as in "Hb
        // setHbControllerConnectState 1".
        HbClientReceiver.startReceiver(activity, "Hb");
        HbClientActivity.registerBindCallback(new BindCallback() {
            public void bindSuccess() {
                events.add("bound");
            }

            public void unbindSuccess() {
                events.add("unbound");
            }
        });
    }

    @After
    public void tearDown() {
        HbClientReceiver.stopReceiver(activity);
    }

    /**
     * Same Finch setup as the service tests, but through the client's static scan and connect
     * calls; system.run lets queued work finish between steps.
     */
    private void connectFinch() {
        HbClientActivity.scanHbDevice(true);
        system.run(0);
        BleDevice.advertise(MAC, "Finch", -50);
        HbClientActivity.connectHbController(MAC);
        system.run(0);
        BleDevice.connect(MAC, "fff0:fff1,fff2", OAD);
        system.run(600);
    }

    @Test
    public void unityClientBindsAndUnbindsTheService() {
        // With the service installed, isServiceExisted is true for 0, and binding through
        // UnityClient sets HbClientActivity.bound.
        assertTrue(UnityClient.isServiceExisted(app, 0));
        UnityClient.bindService(app, 0);
        system.run(0);
        assertTrue(HbClientActivity.bound);
        UnityClient.unbindService(app, 0);
        system.run(0);
        assertFalse(HbClientActivity.bound);
        assertEquals(List.of("bound", "unbound"), events);
        assertTrue(Unity.messages().containsAll(List.of("Hb setHbServiceBindState 1", "Hb setHbServiceBindState 0")));
    }

    @Test
    public void picoServiceBindsByItsClassInThisApp() {
        // While startPico2Service's binding holds, the connection state reads 0; after unbinding
        // it falls back to -1.
        HbClientActivity.startPico2Service(app);
        system.run(0);
        assertEquals(0, HbClientActivity.getHbConnectionState());
        HbClientActivity.unbindHbService(app);
        system.run(0);
        assertEquals(-1, HbClientActivity.getHbConnectionState());
    }

    @Test
    public void gettersGiveTheServiceValuesOnceBoundAndDefaultsBefore() {
        // Before binding, the getters return defaults: eight zero keys, the identity pose
        // {0,0,0,1} with w last, version "0.0,0.0" and trigger 0.
        assertArrayEquals(new int[8], HbClientActivity.getHBKeyEvent());
        assertArrayEquals(new float[]{0, 0, 0, 1}, HbClientActivity.getHBSensorPose(), 0);
        assertEquals("0.0,0.0", HbClientActivity.getControllerVersion());
        assertEquals(0, HbClientActivity.getTriggerKeyEvent());
        HbClientActivity.bindHbService(app);
        system.run(0);
        connectFinch();
        byte[] packet = new byte[20];
        for (int i = 0; i < 20; i++) {
            packet[i] = (byte) i;
        }
        BleDevice.notify(MAC, "fff1", packet);
        assertEquals(1, HbClientActivity.getHbConnectionState());
        // The client reports this Finch link as type 3, while the service's own getDeviceType
        // gives 2 in its tests.
        assertEquals(3, HbClientActivity.getDeviceType());
        assertEquals(MAC, HbClientActivity.getConnectedDeviceMac());
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18}, HbClientActivity.getHBKeyEvent());
        // The pose moves the first quaternion value to the end: bytes 2, 3, 4, then 1, each
        // divided by 127.
        assertArrayEquals(new float[]{2 / 127f, 3 / 127f, 4 / 127f, 1 / 127f}, HbClientActivity.getHBSensorPose(), 1e-6f);
        assertArrayEquals(new float[]{5, 6, 7}, HbClientActivity.getHbAngularVelocity(), 0);
        assertArrayEquals(new float[]{8, 9, 10}, HbClientActivity.getHbAcceleration(), 0);
        assertEquals(19, HbClientActivity.getTriggerKeyEvent());
        // The Unity-extended key array has 47 slots, and index 45 holds the swipe code.
        assertEquals(47, HbClientActivity.getHBKeyEventUnityExt().length);
        HbClientActivity.setHbHandednessInSP(1);
        assertEquals(1, HbClientActivity.getHbHandednessInSP());
    }

    /** A quick touch from (100,100) to (120,60): y moves most, so it is a swipe of code 3. */
    @Test
    public void steepSwipeIsCodedByYWhicheverWayItLeans() {
        HbClientActivity.bindHbService(app);
        system.run(0);
        connectFinch();
        int code = -1;
        // Touch x and y go into bytes 11 and 12. Between the middle samples dx is +20 and dy is
        // -40, and the code read after the final (0,0) sample is the one checked.
        for (int[] touch : new int[][]{{0, 0}, {100, 100}, {120, 60}, {0, 0}}) {
            byte[] packet = new byte[20];
            packet[11] = (byte) touch[0];
            packet[12] = (byte) touch[1];
            BleDevice.notify(MAC, "fff1", packet);
            code = HbClientActivity.getHBKeyEventUnityExt()[45];
        }
        assertEquals(3, code);
    }

    /** As in a new process, where no startReceiver has run yet. */
    @Test
    public void onBootReceiverListensOnTheContextItIsGiven() {
        // Clearing the static activity field leaves startOnBootReceiver with only app, on which it
        // must register itself, raising the count by one.
        ReflectionHelpers.setStaticField(HbClientReceiver.class, "activity", null);
        int before = shadowOf(app).getRegisteredReceivers().size();
        HbClientReceiver.startOnBootReceiver(app);
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
        // Stopping through activity still removes that registration from app, bringing the count
        // back to where it started.
        HbClientReceiver.stopOnBootReceiver(activity);
        assertEquals(before, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void receiverReportsScanConnectDisconnectAndTimeout() {
        List<Integer> states = new ArrayList<>();
        HbStatusCb.registerHbStateCallback(new HbStateCallback() {
            public void ConnectState(int state) {
                states.add(state);
            }

            public void DeviceInfo(String mac, int rssi) {
            }

            public void AutoConnectState(int state) {
            }

            public void ServiceState(int state) {
            }
        });
        HbClientActivity.bindHbService(app);
        system.run(0);
        connectFinch();
        BleDevice.disconnect(MAC);
        system.run(0);
        // The second address never advertises, so after 10 s of main-looper time it times out. The
        // callback then sees connect states 1, 0 and 2 in that order, and the MAC message carries
        // the RSSI after a colon.
        HbClientActivity.connectHbController("22:22:33:44:55:66");
        system.run(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertTrue(Unity.messages().containsAll(List.of("Hb setHbControllerMac " + MAC + ":-50",
                "Hb setHbControllerConnectState 1", "Hb setHbControllerConnectState 0", "Hb setHbControllerConnectState 2")));
        assertEquals(List.of(HbStatusCb.STATE_CONNECTED, HbStatusCb.STATE_DISCONNECTED, HbStatusCb.STATE_CONNECTE_TIMEOUT), states);
    }

    @Test
    public void receiverHandsOnOtaProgressSuccessAndFailure() {
        List<String> ota = new ArrayList<>();
        BleOTAInterface.setCallBack(new BleOTACallBack() {
            public void progressCallBack(int progress) {
                ota.add("progress " + progress);
            }

            public void erroCallBack(int erroCode) {
                ota.add("error " + erroCode);
            }
        });
        app.sendBroadcast(new Intent(HbClientReceiver.ACION_BLE_OTA_UPGRADE_PROGRES).putExtra("progress", 40));
        // A success broadcast reaches the callback as progress 100 and a failure as its erroCode;
        // the Unity failure message carries no code.
        app.sendBroadcast(new Intent(HbClientReceiver.ACION_BLE_OTA_SUCCESS));
        app.sendBroadcast(new Intent(HbClientReceiver.ACION_BLE_OTA_FAILED).putExtra("erroCode", 8));
        system.run(0);
        assertEquals(List.of("progress 40", "progress 100", "error 8"), ota);
        assertTrue(Unity.messages().containsAll(List.of("Hb setupdateProgress 40", "Hb setupdateSuccess ", "Hb setupdateFailed ")));
        // After stopReceiver, the OTA callback receives nothing more, so the list stays at three
        // entries.
        HbClientReceiver.stopReceiver(activity);
        app.sendBroadcast(new Intent(HbClientReceiver.ACION_BLE_OTA_UPGRADE_PROGRES).putExtra("progress", 50));
        system.run(0);
        assertEquals(3, ota.size());
    }
}

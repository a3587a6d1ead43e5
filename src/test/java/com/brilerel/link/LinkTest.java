/*
 * Robolectric tests for the headset link. The device model read from config.txt and a stored
 * device type decide whether a BLE search or a serial link is used. Packets from a faked headset
 * are expected to come out as broadcasts, summarised by sent, and as LarkStatus fields. BleDevice
 * fakes advertising, GATT connects, notifications, bonding and serial data. services.run follows
 * each service start and stop before the next step, and the last test checks the serial frame
 * decoder on its own.
 */
package com.brilerel.link;

import static host.Start.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brilerel.link.ble.BluetoothLeService;
import com.brilerel.link.ble.LarkStatus;
import com.brilerel.link.spp.LarkActionAnalyse;
import com.brilerel.link.spp.LarkDefine;

import host.BleDevice;
import host.SystemServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private static final String HEADSET = "66:55:44:33:22:11";
    private static final String UART = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    private static final String RX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    private Application app;
    private final SystemServices services = new SystemServices();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the model name to config.txt under external storage, creating the folder first. A
     * later call overwrites the earlier name.
     */
    private void model(String model) throws Exception {
        File config = new File(Environment.getExternalStorageDirectory(), "QuasaVex/config.txt");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), model.getBytes());
    }

    /**
     * Installs the wing package and stores the type in its bluetooth preferences. commit writes
     * synchronously, so the next read sees the value.
     */
    private void lastDeviceType(int type) throws Exception {
        SystemServices.installPackage("com.quasavex.wing");
        app.createPackageContext("com.quasavex.wing", 0).getSharedPreferences("bluetooth", Context.MODE_PRIVATE)
                .edit().putInt("last_connect_device_type", type).commit();
    }

    /**
     * Keeps the broadcasts whose action matches the pattern's two prefixes, in send order. Each
     * becomes its last action segment plus the int extra named action, if present. An action
     * ending in .volume with action 9 becomes "volume 9", and one ending in .sppconnected becomes
     * "sppconnected".
     */
    private List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getAction().matches("com\\.quasavex\\.(lark|picovrlib\\.service)\\..*")) {
                sent.add(intent.getAction().replaceFirst(".*\\.", "") + (intent.hasExtra("action") ? " " + intent.getIntExtra("action", 0) : ""));
            }
        }
        return sent;
    }

    @Test
    public void bleSearchConnectsTheHeadsetAndItsPacketsBecomeBroadcasts() throws Exception {
        model("pico_1s");
        VrLinkActivity.Pvr_StartLarkConnectService(app, "Lark");
        services.run(0);
        VrLinkActivity.Pvr_StartBleDeviceSearch(app);
        BleDevice.advertise(HEADSET, "Lark", -40);
        BleDevice.connect(HEADSET, UART + ":" + RX);
        services.run(0);
        assertTrue(VrLinkActivity.Pvr_IsBLEConnected(app));
        // The empty notification adds no broadcast: the ten packets give exactly the ten entries
        // after sppconnected.
        BleDevice.notify(HEADSET, RX, new byte[]{});
        for (String packet : new String[]{"01", "02", "03", "04", "05", "06", "090709", "0d", "0e", "1056312e32"}) {
            BleDevice.notify(HEADSET, RX, hex(packet));
        }
        assertEquals(List.of("sppconnected", "status 1", "status 2", "status 3", "status 4", "status 5", "status 6",
                "volume 9", "psensor 13", "psensor 14", "status 16"), sent());
        assertEquals(7, LarkStatus.hfpVolume);
        assertEquals(9, LarkStatus.a2dpVolume);
        assertEquals(1, LarkStatus.psensorStatus);
        assertEquals("V1.2", LarkStatus.version);

        // After the disconnect the link reports unconnected, and after the stop the service's
        // static context is cleared.
        BleDevice.disconnect(HEADSET);
        assertFalse(VrLinkActivity.Pvr_IsBLEConnected(app));
        VrLinkActivity.Pvr_StopLarkConnectService(app);
        services.run(0);
        assertNull(BluetoothLeService.mContext);
    }

    @Test
    public void aHeadsetFoundAfterARestartBelongsToTheRunningServiceWhoseStopClosesIt() throws Exception {
        model("pico_1s");
        VrLinkActivity.Pvr_StartLarkConnectService(app, "Lark");
        services.run(0);
        VrLinkActivity.Pvr_StartBleDeviceSearch(app);
        // The first service is stopped while its search runs, and a second one is started. The
        // headset appears only to the second search, and stopping that service must close every
        // GATT opened for it, with at least one opened.
        VrLinkActivity.Pvr_StopLarkConnectService(app);
        services.run(0);
        VrLinkActivity.Pvr_StartLarkConnectService(app, "Lark");
        services.run(0);
        VrLinkActivity.Pvr_StartBleDeviceSearch(app);
        BleDevice.advertise(HEADSET, "Lark", -40);
        VrLinkActivity.Pvr_StopLarkConnectService(app);
        services.run(0);
        List<BluetoothGatt> gatts = shadowOf(BleDevice.device(HEADSET)).getBluetoothGatts();
        assertFalse(gatts.isEmpty());
        for (BluetoothGatt gatt : gatts) {
            assertTrue(shadowOf(gatt).isClosed());
        }
    }

    @Test
    public void searchRunsOnlyOnAPico1sWithTheServiceRunning() throws Exception {
        model("pico_1s");
        // No LE scan starts, either from a search with no service running or from a search with
        // the service running on the other model.
        VrLinkActivity.Pvr_StartBleDeviceSearch(app);
        model("pico_2");
        VrLinkActivity.Pvr_StartLarkConnectService(app, "Lark");
        services.run(0);
        VrLinkActivity.Pvr_StartBleDeviceSearch(app);
        assertTrue(shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        VrLinkActivity.Pvr_StopLarkConnectService(app);
        services.run(0);
    }

    @Test
    public void storedSppTypeStartsTheSerialLinkWhosePacketsAreDecoded() throws Exception {
        // Nothing stored reads as 0. After 2 is stored, starting the service uses the bonded
        // device for the serial link.
        assertEquals(0, VrLinkActivity.Pvr_ReadDeviceTypeFromWing(app));
        lastDeviceType(2);
        assertEquals(2, VrLinkActivity.Pvr_ReadDeviceTypeFromWing(app));
        BleDevice.bond("77:66:55:44:33:22");
        VrLinkActivity.Pvr_StartLarkConnectService(app, "Lark");
        services.run(100);
        // Three eight-byte frames in one send give three broadcasts after sppconnected.
        BleDevice.sppSend("77:66:55:44:33:22", hex("0500000000000000" + "9008030000000000" + "5011220000000000"));
        // Polls at most 100 rounds until four broadcasts exist, so a missing one fails the
        // assertion instead of hanging.
        for (int i = 0; i < 100 && sent().size() < 4; i++) {
            services.run(10);
        }
        assertEquals(List.of("sppconnected", "status 20", "volume 30", "psensor 11"), sent());
        VrLinkActivity.Pvr_StopLarkConnectService(app);
        services.run(100);
        // After the stop, the socket for the standard serial port profile UUID is no longer
        // connected.
        assertFalse(BleDevice.device("77:66:55:44:33:22").createRfcommSocketToServiceRecord(
                java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).isConnected());
    }

    @Test
    public void sppDecodingRules() {
        // A seven-byte input, one short of the eight-byte frames used elsewhere, decodes to null,
        // as do the next three frames. The remaining checks pin single fields of decoded actions.
        assertNull(LarkActionAnalyse.getAction(hex("05000000000000")));
        assertNull(LarkActionAnalyse.getAction(hex("0501000000000000")));
        assertNull(LarkActionAnalyse.getAction(hex("1000000000000000")));
        assertNull(LarkActionAnalyse.getAction(hex("5011440000000000")));
        assertEquals(LarkDefine.ACTION_LARK_BACK, LarkActionAnalyse.getAction(hex("ff01020304050607")).action);
        assertEquals(200, LarkActionAnalyse.getAction(hex("90c8fa0000000000")).data);
        assertEquals(LarkDefine.ACTION_AUDIOJACK_LOSE, LarkActionAnalyse.getAction(hex("5022220000000000")).action);
        // This version frame yields six zero MAC bytes and the version V2.
        assertArrayEquals(new byte[6], LarkActionAnalyse.getAction(hex("5256320000000000")).mac);
        assertEquals("V2", LarkActionAnalyse.getAction(hex("5256320000000000")).version);
    }
}

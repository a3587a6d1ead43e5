/*
 * Robolectric tests of HummingBirdControllerService through its AIDL binder, with the host
 * BleDevice driving advertising, GATT connection and notifications while the tests check
 * broadcasts, callbacks and getters. Notifications on fff1 carry either plain 20-byte input
 * packets (quaternion, angular velocity, acceleration, keys, trigger) or replies framed by
 * reply(), whose command byte selects version, calibration, offset, serial or type handling.
 * Firmware updates read a file built by image() and report progress by broadcast; some steps
 * advance without further calls, so those tests poll. The service and BleOTA keep static state, so
 * setUp resets it and tearDown clears the running flags.
 */
package com.quasavex.picovrlib.hummingbird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import host.BleDevice;
import host.ShadowHummingBirdControllerService;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HummingBirdControllerServiceTest {

    static final String MAC = "11:22:33:44:55:66";
    /**
     * UUIDs in the "service:char,char" form that BleDevice.connect takes; the HummingBird update
     * test sends its block requests as notifications on the second characteristic listed.
     */
    static final String OAD = "f000ffc0-0451-4000-b000-000000000000:"
            + "f000ffc1-0451-4000-b000-000000000000,f000ffc2-0451-4000-b000-000000000000";

    private HummingBirdControllerService service;
    private HummingBirdAIDLService binder;

    @Before
    public void bind() {
        // Static fields survive between tests in one JVM, so each is set back to its starting
        // value before the service is built.
        HummingBirdControllerService.deviceType = 0;
        HummingBirdControllerService.CONNECT_STATUS = 0;
        HummingBirdControllerService.stackVersion = null;
        HummingBirdControllerService.appVersion = null;
        HummingBirdControllerService.finch2SN = null;
        HummingBirdControllerService.hummingbirdEnabled = true;
        HummingBirdControllerService.disconnectManually = false;
        HummingBirdControllerService.mCharIdentify = null;
        HummingBirdControllerService.mCharBlock = null;
        BleOTA.service = null;
        BleOTA.mProgramming = false;
        service = Robolectric.buildService(HummingBirdControllerService.class).create().get();
        // The binder is reached through Stub.asInterface on the service's own onBind result;
        // binderWorksAcrossProcessesThroughItsProxy uses an explicit proxy instead.
        binder = HummingBirdAIDLService.Stub.asInterface(service.onBind(new Intent()));
    }

    @After
    public void stopThreads() {
        // Clears the running flags a test may leave set, so none of them carries over into the
        // next test's new service.
        HummingBirdControllerService.QueueThread = false;
        service.pollRunning = false;
        BleOTA.mProgramming = false;
    }

    /**
     * Actions of every broadcast sent so far in the test, in send order; earlier broadcasts stay
     * in the list.
     */
    static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * Returns the most recent broadcast with the given action, or null if none was sent; tests
     * that dereference it expect one to exist.
     */
    static Intent last(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (intent.getAction().equals(action)) {
                found = intent;
            }
        }
        return found;
    }

    /** A 0xA8 reply of the controller: command cmd, payload from byte 3, padded to size. */
    static byte[] reply(int cmd, int size, byte[] payload) {
        byte[] packet = new byte[size];
        packet[0] = (byte) 0xA8;
        // The length byte counts the payload plus two; for example, a 64-byte payload gives 66.
        // Bytes after the payload stay zero up to size, and the payload must fit in size minus 3
        // or arraycopy throws.
        packet[1] = (byte) (payload.length + 2);
        packet[2] = (byte) cmd;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        return packet;
    }

    /**
     * Scans, lets MAC advertise as "Finch", connects, and answers GATT setup with the fff0 service
     * and the update service, then runs pending work. Tests that call this expect a connected
     * Finch afterwards.
     */
    private void connectFinch() throws Exception {
        binder.scanBleDevice(true);
        shadowOf(Looper.getMainLooper()).idle();
        BleDevice.advertise(MAC, "Finch", -50);
        binder.connectHummingBird(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        BleDevice.connect(MAC, "fff0:fff1,fff2", OAD);
        new SystemServices().run(700);
    }

    @Test
    public void creationIsBroadcast() {
        // Building the service in setUp is enough to produce this broadcast.
        assertTrue(broadcasts().contains("com.quasavex.hummingbird.service.picobroadcast.created"));
    }

    @Test
    public void scanReportsAControllerByBroadcastAndCallback() throws Exception {
        List<String> found = new ArrayList<>();
        binder.registerCallback(new IHBAIDLServiceCallback.Stub() {
            public void feedbackConnectStatus(int status) {
                found.add("status " + status);
            }

            public void feedbackControllerHandness(int handness) {
            }

            public void feedbackDeviceInfo(String name, String mac, int type) {
                found.add(name + " " + mac + " " + type);
            }
        });
        binder.scanBleDevice(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, binder.getScanState());
        // Of three adverts, only the first Finch at -50 is reported. The callback list holds one
        // entry and the last device.info broadcast is still MAC's, so neither the -80 Finch nor
        // "Headphones" produced another.
        BleDevice.advertise(MAC, "Finch", -50);
        BleDevice.advertise("22:22:33:44:55:66", "Finch", -80);
        BleDevice.advertise("33:22:33:44:55:66", "Headphones", -40);
        Intent info = last("com.quasavex.wing.ble.lark2.broadcast.device.info");
        assertEquals(MAC, info.getStringExtra("DeviceMac"));
        assertEquals("Finch", info.getStringExtra("DeviceName"));
        assertEquals(-50, info.getIntExtra("DeviceRssi", 0));
        // The callback reports a Finch as type 2.
        assertEquals(List.of("Finch " + MAC + " 2"), found);

        binder.connectHummingBird(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        BleDevice.connect(MAC, "fff0:fff1,fff2");
        // Connecting is reported as status 2 and also ends the scan, which getScanState then shows
        // as 0.
        assertEquals("status 2", found.get(1));
        assertEquals(0, binder.getScanState());
    }

    @Test
    public void connectSetsUpTheLinkAndBroadcastsIt() throws Exception {
        connectFinch();
        assertEquals(BluetoothProfile.STATE_CONNECTED, binder.getConnectionState());
        assertEquals(MAC, binder.getConnectDeviceMac());
        assertEquals(2, binder.getDeviceType());
        assertEquals(MAC, last("com.quasavex.wing.ble.picobroadcast.connected").getStringExtra("connected_device_mac"));
    }

    @Test
    public void disconnectCarriesTheManualFlag() throws Exception {
        connectFinch();
        // disconnectHummingBird marks the disconnect as manual before the link drops, and that
        // flag rides on the disconnected broadcast; afterwards the MAC reads as "" and the type as
        // 0.
        binder.disconnectHummingBird();
        shadowOf(Looper.getMainLooper()).idle();
        BleDevice.disconnect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, binder.getConnectionState());
        assertTrue(last("com.quasavex.wing.ble.picobroadcast.disconnected").getBooleanExtra("isDisconnectManually", false));
        assertEquals("", binder.getConnectDeviceMac());
        assertEquals(0, binder.getDeviceType());
    }

    @Test
    public void aConnectionThatNeverComesTimesOut() throws Exception {
        binder.connectHummingBird(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing answers the connect, so once the main looper has run for CONNECT_TIMEOUT_MS the
        // service broadcasts a timeout and drops its GATT handle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HummingBirdControllerService.CONNECT_TIMEOUT_MS));
        assertTrue(broadcasts().contains("com.quasavex.wing.bluetooth.ble.broadcast.timeout"));
        assertNull(service.bluetoothGatt);
    }

    @Test
    public void nothingConnectsWhileTheControllerIsSwitchedOff() throws Exception {
        // After a hummingbirdState broadcast with state 0, connectHummingBird leaves bluetoothGatt
        // null.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("quasavex.intent.action.hummingbirdState").putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        binder.connectHummingBird(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.bluetoothGatt);
    }

    @Test
    public void packetsGiveKeysTriggerPoseVelocityAndAcceleration() throws Exception {
        // Before any packet arrives, the sensor state is the identity quaternion {1,0,0,0} and all
        // eight keys are 0.
        assertArrayEquals(new float[]{1, 0, 0, 0}, binder.getHBSensorState(), 0);
        assertArrayEquals(new int[8], binder.getHBKeyEvent());
        connectFinch();
        // Byte i holds i, so each value names its source byte: 1..4 are the quaternion scaled by
        // 1/127, 5..7 the angular velocity, 8..10 the acceleration, 11..18 the keys and 19 the
        // trigger.
        byte[] packet = new byte[20];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (byte) i;
        }
        BleDevice.notify(MAC, "fff1", packet);
        assertArrayEquals(new float[]{1 / 127f, 2 / 127f, 3 / 127f, 4 / 127f}, binder.getHBSensorState(), 1e-6f);
        assertArrayEquals(new float[]{5, 6, 7}, binder.getAngularVelocity(), 0);
        assertArrayEquals(new float[]{8, 9, 10}, binder.getAcceleration(), 0);
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18}, binder.getHBKeyEvent());
        assertEquals(19, binder.getTriggerKeyEvent());
        // With trigger byte 19 set, isEnbleTrigger reports true.
        assertTrue(binder.isEnbleTrigger());
        // resetHBSensor clears the last packet the host recorded and puts the quaternion back to
        // identity.
        binder.resetHBSensor();
        assertNull(ShadowHummingBirdControllerService.packet);
        assertArrayEquals(new float[]{1, 0, 0, 0}, binder.getHBSensorState(), 0);
    }

    @Test
    public void versionAndCalibrationRepliesGiveVersionsSerialAndTemperature() throws Exception {
        connectFinch();
        byte[] version = new byte[64];
        // The 29-byte version string sits at payload 0, which is packet byte 3;
        // getControllerVersion reports its stack part 1.02 and app part 2.05 joined by a comma.
        System.arraycopy("Finch2C_BK3431Q_st1.02_v_2.05".getBytes(StandardCharsets.US_ASCII), 0, version, 0, 29);
        version[29] = version[43] = (byte) 0x2c;  // p[32..33] and p[46..47]: 25 + 0x0a2c / 326.8 degrees
        version[30] = version[44] = 0x0a;
        BleDevice.notify(MAC, "fff1", reply(0xF3, 121, version));
        assertEquals("1.02,2.05", binder.getControllerVersion());
        // 0x0a2c is 2604, and 2604 / 326.8 is about 7.97, so the temperature is about 32.97 and
        // the int getter reads 33.
        assertEquals(33, binder.getTemperature());

        byte[] calibration = new byte[121];
        // Payload bytes 104..120 land at packet bytes 107..123, the last 17 bytes of the 124-byte
        // reply.
        System.arraycopy("SN0123456789ABCDE".getBytes(StandardCharsets.US_ASCII), 0, calibration, 104, 17);
        BleDevice.notify(MAC, "fff1", reply(0xF2, 124, calibration));
        assertEquals("SN0123456789ABCDE", binder.getHummingBird2SN());
        assertEquals("SN0123456789ABCDE", ShadowHummingBirdControllerService.serialNumber);
        // Handling each reply kind sets its own received flag.
        assertTrue(HummingBirdControllerService.calibrationDataReceived);
        assertTrue(HummingBirdControllerService.versionDataReceived);
    }

    /** Gyro offsets and the 0x15 temperature are signed 16-bit values, low byte first. */
    @Test
    public void offsetRepliesKeepTheirSigns() throws Exception {
        connectFinch();
        byte[] version = new byte[64];
        version[51] = (byte) 0x80;  // p[54..55]: x offset 128
        // An x offset of 128 becomes 128 * 0.061035156 = 7.8125.
        BleDevice.notify(MAC, "fff1", reply(0xF3, 121, version));
        assertArrayEquals(new float[]{128 * 0.061035156f, 0, 0}, ShadowHummingBirdControllerService.gyroOffset, 1e-6f);
        byte[] offsets = new byte[14];
        offsets[0] = (byte) 0x9c;  // data[3..4]: -100, below 25 degrees
        offsets[1] = (byte) 0xff;
        offsets[10] = (byte) 0x90;  // data[13..14]: y offset 0x90
        // This 0x15 reply replaces all three offsets: x drops from the 0xF3 value back to 0, and y
        // becomes 144 * 0.061035156, about 8.79. Read as signed, 0xff9c is -100, which gives 25 -
        // 100/326.8, about 24.69.
        BleDevice.notify(MAC, "fff1", reply(0x15, 20, offsets));
        assertEquals(25 - 100 / 326.8f, ShadowHummingBirdControllerService.temperature, 1e-4f);
        assertArrayEquals(new float[]{0, 0x90 * 0.061035156f, 0}, ShadowHummingBirdControllerService.gyroOffset, 1e-6f);
    }

    @Test
    public void serialNumberWithOtherCharactersFallsBack() throws Exception {
        connectFinch();
        // Command 14 carries the first 16 characters and command 15 the 17th.
        byte[] part = "SN0123456789ABCD".getBytes(StandardCharsets.US_ASCII);
        BleDevice.notify(MAC, "fff1", reply(14, 20, part));
        // With '-' as the 17th character, the joined serial is not used and the getter gives
        // "0123456789"; a later 'E' yields the full 17-character serial.
        BleDevice.notify(MAC, "fff1", reply(15, 20, new byte[]{'-'}));
        assertEquals("0123456789", binder.getHummingBird2SN());
        BleDevice.notify(MAC, "fff1", reply(15, 20, new byte[]{'E'}));
        assertEquals("SN0123456789ABCDE", binder.getHummingBird2SN());
    }

    @Test
    public void aControllerOfAnotherTypeIsDropped() throws Exception {
        connectFinch();
        // A command-1 reply with payload 1 makes the service drop the link: the type goes back to
        // 0, and the GATT handle and address are cleared.
        BleDevice.notify(MAC, "fff1", reply(1, 20, new byte[]{1}));
        assertEquals(0, HummingBirdControllerService.deviceType);
        assertNull(service.bluetoothGatt);
        assertNull(service.deviceAddress);
    }

    private void connectHummingBird() throws Exception {
        binder.connectHummingBird(MAC);
        // Connects without scanning and renames the device "Hummingbird" before setup, with ffe0
        // as the main service; with this name and service the link gets type 1, as the next test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        ((ShadowBluetoothDevice) Shadow.extract(BleDevice.device(MAC))).setName("Hummingbird");
        BleDevice.connect(MAC, "ffe0:fff1,fff2", OAD);
        new SystemServices().run(100);
    }

    @Test
    public void hummingBirdReportsItsVersionImageAndInput() throws Exception {
        connectHummingBird();
        assertEquals(1, binder.getDeviceType());
        // Read low byte first, the command-8 payload 0x0b,0x01 is 0x010b = 267. The BLE version is
        // half of that, 133, the image type is "b", and the controller version then reads
        // "0.0,133".
        BleDevice.notify(MAC, "fff1", reply(8, 20, new byte[]{(byte) 0x0b, 0x01}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x10b / 2, binder.getBLEVersion());
        assertEquals("b", binder.getBLEImageType());
        assertEquals("0.0," + (0x10b / 2), binder.getControllerVersion());
        assertTrue(broadcasts().contains("com.quasavex.hummingbird.ble.device.version"));

        byte[] input = new byte[20];
        for (int i = 11; i < 19; i++) {
            input[i] = (byte) (i * 3);
        }
        // A plain 20-byte packet whose bytes 11..18 hold i*3, so the keys read 33 through 54.
        BleDevice.notify(MAC, "fff1", input);
        assertArrayEquals(new int[]{33, 36, 39, 42, 45, 48, 51, 54}, binder.getHBKeyEvent());
        // A second packet with identical bytes still leaves packageCount at 1.
        BleDevice.notify(MAC, "fff1", input.clone());
        assertEquals(1, service.packageCount);
    }

    @Test
    public void handednessIsKeptInSharedPreferences() throws Exception {
        // Handedness defaults to 0 and is stored under "Handedness" in the "HbServiceData"
        // preferences, where the test also reads it directly.
        assertEquals(0, binder.getHbHandednessBySharedPref());
        binder.setHbHandednessInSharedPref(1);
        assertEquals(1, binder.getHbHandednessBySharedPref());
        assertEquals(1, service.getSharedPreferences("HbServiceData", 0).getInt("Handedness", 0));
    }

    @Test
    public void keyEnableBroadcastReachesTheSensorLibrary() {
        // Each *_Button extra sets a key flag, 0 to false and 1 to true; a key sent without an
        // extra, such as confirm, is never set and reads null.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.prilevik.neo2.broadcast.button_control")
                .putExtra("back_Button", 0).putExtra("trigger_Button", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, ShadowHummingBirdControllerService.keysEnabled.get("back"));
        assertEquals(true, ShadowHummingBirdControllerService.keysEnabled.get("trigger"));
        assertNull(ShadowHummingBirdControllerService.keysEnabled.get("confirm"));
    }

    @Test
    public void deviceReadyBroadcastConnectsThePicoDevice() {
        BluetoothAdapter.getDefaultAdapter();
        // The wing.device broadcast alone does not connect; only deviceready with DeviceMacAddr
        // opens GATT to that address.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.quasavex.picovrlib.ble.wing.device")
                .putExtra("DeviceMacAddr", MAC));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.bluetoothGatt);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.quasavex.picovrlib.ble.broadcast.deviceready")
                .putExtra("DeviceMacAddr", MAC));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.bluetoothGatt);
        assertEquals(MAC, service.deviceAddress);
    }

    private File image(String id, String rom, String app) throws Exception {
        // The file is 0x20030 + 29 bytes long. It holds the word count at byte 6, the id at bytes
        // 8..11, and the 29-byte version string at 0x2100 for id "BBBB" or at 0x20030 otherwise,
        // where it ends exactly at the file's end.
        byte[] image = new byte[0x20030 + 29];
        image[6] = 0x10;  // 16 words: 4 blocks
        System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, image, 8, 4);
        byte[] version = ("Finch2C_BK3431Q_st" + rom + "_v_" + app).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(version, 0, image, id.equals("BBBB") ? 0x2100 : 0x20030, 29);
        File file = File.createTempFile("controller", ".bin");
        Files.write(file.toPath(), image);
        return file;
    }

    @Test
    public void firmwareUpdateSendsTheImageWithProgress() throws Exception {
        connectFinch();
        // The device side reports stack 1.01 and app 2.01, against the image's 1.02 and 2.05.
        HummingBirdControllerService.stackVersion = "1.01";
        HummingBirdControllerService.appVersion = "2.01";
        binder.setBinPath(image("SSSS", "1.02", "2.05").getPath(), false);
        assertTrue(binder.startUpgrade());
        // The update proceeds without further calls from the test, so the loop polls mProgramming
        // up to 100 times at 20 ms, about 2 s.
        for (int i = 0; i < 100 && BleOTA.mProgramming; i++) {
            Thread.sleep(20);
        }
        assertFalse(BleOTA.mProgramming);
        // Four blocks give one progress broadcast of 0 at the start, then one per block in steps
        // of 25.
        assertEquals(List.of(0, 25, 50, 75, 100), progress());
    }

    /** An update that waited in vain for block 0 times out; the next one starts afresh. */
    @Test
    public void anUpdateAfterOneThatTimedOutRunsToTheEnd() throws Exception {
        // Sets up an update stuck on block 0: four blocks, none sent, and stallCount at 500. A
        // single programBlock call then fails it with erroCode 2.
        BleOTA.mProgramming = true;
        BleOTA.progInfo.nBlocks = 4;
        BleOTA.progInfo.iBlocks = BleOTA.lastBlockReq = 0;
        BleOTA.stallCount = 500;
        BleOTA.lastProgress = 0;
        BleOTA.programBlock();
        assertEquals(2, last("com.quasavex.wing.ble.updatefailed").getIntExtra("erroCode", 0));
        // The full update test runs next and passes only if the failed update left no running
        // state behind.
        firmwareUpdateSendsTheImageWithProgress();
    }

    private static List<Integer> progress() {
        // Collects progress extras in send order; -1 marks a progress broadcast that has no extra.
        List<Integer> progress = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (intent.getAction().equals("com.quasavex.wing.ble.broadcast.otaupgrade.progress")) {
                progress.add(intent.getIntExtra("progress", -1));
            }
        }
        return progress;
    }

    /** The HummingBird asks for each block; the update's clock moves 50 ms before and after each. */
    @Test
    public void hummingBirdUpdateReportsProgressAsTheBlocksGo() throws Exception {
        connectHummingBird();
        binder.setBinPath(image("SSSS", "1.02", "2.05").getPath(), false);
        assertTrue(binder.startUpgrade());
        // Lets the main looper run for 10 s, then waits up to 1 s for the first progress broadcast
        // to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 100 && progress().isEmpty(); i++) {
            Thread.sleep(10);
        }
        for (int block = 0; block < 4; block++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each block request is the block index as two bytes, low byte first. The loops then
            // wait up to 1 s each for iBlocks to pass that block and for one more progress
            // broadcast.
            BleDevice.notify(MAC, "f000ffc2-0451-4000-b000-000000000000", new byte[]{(byte) block, 0});
            for (int i = 0; i < 100 && service.otaProgress.iBlocks <= block; i++) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < 100 && progress().size() < block + 2; i++) {
                Thread.sleep(10);
            }
        }
        assertEquals(List.of(0, 25, 50, 75, 100), progress());
    }

    @Test
    public void firmwareUpdateRefusesABadHeaderOrTheSameVersion() throws Exception {
        connectFinch();
        HummingBirdControllerService.stackVersion = "1.02";
        HummingBirdControllerService.appVersion = "2.01";
        // An image whose id is "XXXX" is refused with code 8.
        binder.setBinPath(image("XXXX", "1.03", "2.05").getPath(), false);
        binder.startUpgrade();
        assertEquals(8, last("com.quasavex.wing.ble.updatefailed").getIntExtra("erroCode", 0));
        // Here the image's stack 1.02 equals stackVersion while the app versions differ, and the
        // expected code is 9; a path with no file behind it gives 12.
        binder.setBinPath(image("SSSS", "1.02", "2.05").getPath(), false);
        binder.startUpgrade();
        assertEquals(9, last("com.quasavex.wing.ble.updatefailed").getIntExtra("erroCode", 0));
        binder.setBinPath("/nowhere.bin", false);
        binder.startUpgrade();
        assertEquals(12, last("com.quasavex.wing.ble.updatefailed").getIntExtra("erroCode", 0));
    }

    @Test
    public void binderWorksAcrossProcessesThroughItsProxy() throws Exception {
        // The explicit proxy marshals every call through a Parcel. The values read are the new
        // service's defaults, and startUpgrade returns false because no image path is set.
        HummingBirdAIDLService remote = new HummingBirdAIDLServiceProxy(service.onBind(new Intent()));
        remote.setHbHandednessInSharedPref(1);
        assertEquals(1, remote.getHbHandednessBySharedPref());
        assertArrayEquals(new float[]{1, 0, 0, 0}, remote.getHBSensorState(), 0);
        assertEquals("", remote.getConnectDeviceMac());
        assertFalse(remote.startUpgrade());
    }

    @Test
    public void conversionKeepsSixteenBitValuesLowByteFirst() {
        // The first argument is the high byte: 0x12, 0x34 gives 0x1234, and 0xff, 0x80 gives 65408
        // rather than a negative number.
        assertEquals(0x1234, Conversion.buildUint16((byte) 0x12, (byte) 0x34));
        assertEquals(0xff80, Conversion.buildUint16((byte) 0xff, (byte) 0x80));
        assertEquals((byte) 0x34, Conversion.loUint16(0x1234));
        assertEquals((byte) 0x12, Conversion.hiUint16(0x1234));
        // The four bytes read low byte first form 0x3fc00000, the IEEE 754 single-precision value
        // 1.5.
        assertEquals(1.5f, HummingBirdControllerService.byte2float(new byte[]{0, 0, (byte) 0xc0, 0x3f}, 0), 0);
    }
}

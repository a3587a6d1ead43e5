/*
 * Stand-in for a Bluetooth LE device (a controller or the headset) on Robolectric's Bluetooth
 * host: it advertises to the app's LE scans, accepts the app's GATT connection with the services it
 * has, and sends the notifications given to it.
 */
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedOutputStream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;

public final class BleDevice {

    private static final UUID CLIENT_CONFIG = uuid("2902");
    private static final long CONNECTION_INTERVAL_MS = 8;

    private BleDevice() {
    }

    /** A 16-bit UUID ("fff1") in the Bluetooth base, or a full one as it is. */
    public static UUID uuid(String text) {
        return UUID.fromString(text.length() == 4 ? "0000" + text + "-0000-1000-8000-00805f9b34fb" : text);
    }

    public static BluetoothDevice device(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /** The device named name advertises with that signal to every LE scan running. */
    public static void advertise(String mac, String name, int rssi) {
        BluetoothDevice device = device(mac);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(adapter.getLeScanCallbacks())) {
            // The scan record is empty here, unlike a real LE advertisement, whose record carries
            // the advertised data. The name reaches the app only through the device object.
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    /**
     * Accepts the app's connection with these services, each "SERVICE:CHAR,CHAR" (each
     * characteristic can notify and be written).
     */
    public static void connect(String mac, String... services) {
        for (BluetoothGatt gatt : open(mac)) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            if (!(shadow.getGattCallback() instanceof Radio)) {
                shadow.setGattCallback(new Radio(shadow.getGattCallback()));
            }
            for (String text : services) {
                String[] parts = text.split(":");
                BluetoothGattService service = new BluetoothGattService(uuid(parts[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                for (String characteristicUuid : parts[1].split(",")) {
                    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(characteristicUuid),
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                            BluetoothGattCharacteristic.PERMISSION_WRITE);
                    characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
                    service.addCharacteristic(characteristic);
                }
                shadow.addDiscoverableService(service);
            }
            shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }
    }

    /** The app's GATT clients of the device that it has not closed: only those hear from it. */
    private static List<BluetoothGatt> open(String mac) {
        List<BluetoothGatt> open = new ArrayList<>();
        for (BluetoothGatt gatt : ((ShadowBluetoothDevice) Shadow.extract(device(mac))).getBluetoothGatts()) {
            if (!((ShadowBluetoothGatt) Shadow.extract(gatt)).isClosed()) {
                open.add(gatt);
            }
        }
        return open;
    }

    /**
     * The device's side of the link: it acknowledges a write one connection interval after it, as a
     * device over the air does, not within the write call; everything else reaches the app as it
     * comes.
     */
    private static final class Radio extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final ScheduledExecutorService air = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "ble-device");
            thread.setDaemon(true);
            return thread;
        });

        Radio(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            air.schedule(() -> app.onCharacteristicWrite(gatt, characteristic, status), CONNECTION_INTERVAL_MS,
                    TimeUnit.MILLISECONDS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }

    public static void disconnect(String mac) {
        for (BluetoothGatt gatt : open(mac)) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onConnectionStateChange(gatt,
                    BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** The device is paired with this one (a Bluetooth classic device, such as an SPP headset). */
    public static void bond(String mac) {
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device(mac));
        adapter.setBondedDevices(bonded);
    }

    /** A paired device sends bytes over the serial-port (RFCOMM) socket that the app connected. */
    public static void sppSend(String mac, byte[] bytes) throws IOException {
        BluetoothSocket socket = device(mac).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        PipedOutputStream feeder = ((ShadowBluetoothSocket) Shadow.extract(socket)).getInputStreamFeeder();
        feeder.write(bytes);
        feeder.flush();
    }

    /** The device notifies the value of one of its characteristics. */
    public static void notify(String mac, String characteristicUuid, byte[] value) {
        for (BluetoothGatt gatt : open(mac)) {
            for (BluetoothGattService service : gatt.getServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid(characteristicUuid));
                if (characteristic != null) {
                    characteristic.setValue(value);
                    ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, characteristic);
                    return;
                }
            }
        }
    }
}

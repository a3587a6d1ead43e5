/*
 * Receives Android GATT callbacks for one controller connection and applies them to a shared
 * HummingBirdControllerService instance and its static fields. onConnectionStateChange sets
 * deviceType from the name getDeviceName returns (1 or 2), starts service discovery, and on
 * disconnect clears the cached identity and version data. onServicesDiscovered then finds the
 * notify and write characteristics and posts timed startup tasks to the service handler.
 * Notifications reach onCharacteristicChanged, which decodes 0xA8 command responses into
 * calibration, serial, version and gyro-offset data and forwards raw packets to native code, while
 * the read and write callbacks complete queued requests and drive OTA block bookkeeping. Nearly
 * every branch depends on deviceType having been set by the connect callback first.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.brilerel.link.ble.LarkStatus;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * The class keeps no state of its own apart from the service reference, so every decision rests on
 * fields of that service and on static fields of HummingBirdControllerService.
 */
final class HummingBirdGattCallback extends BluetoothGattCallback {
    /**
     * The owning service, stored once by the constructor; every callback reads and changes its
     * fields, locks and handler directly rather than keeping copies.
     */
    final HummingBirdControllerService service;

    HummingBirdGattCallback(HummingBirdControllerService service) {
        this.service = service;
    }

    /**
     * Runs after the discoverServices() call made in onConnectionStateChange. On success it
     * rebuilds gattCharacteristics, records the device, enables notifications on fff1 and picks
     * fff2 for writes for the current deviceType, and schedules the startup sequence. On failure
     * it only logs and sends the ota fail broadcast, and gattCharacteristics stays empty because
     * the clear happens before the status check.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        this.service.gattCharacteristics.clear();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            HummingBirdControllerService.setConnectedDevice(this.service, gatt.getDevice());
            this.service.gattServices = this.service.getSupportedGattServices();
            final List<BluetoothGattService> services = this.service.gattServices;
            // The size checks only skip empty lists. The result is every characteristic in service
            // order, so services with 3 and 2 characteristics give a list of 5 entries.
            if (services.size() > 0) {
                for (int i = 0; i < services.size(); i++) {
                    List<BluetoothGattCharacteristic> characteristics = services.get(i).getCharacteristics();
                    if (characteristics.size() > 0) {
                        for (int j = 0; j < characteristics.size(); j++) {
                            this.service.gattCharacteristics.add(characteristics.get(j));
                        }
                    }
                }
            }
            // For deviceType 2 the identify and block characteristics are found by comparing UUID
            // strings and cached on the service for the OTA callbacks. If a UUID occurs more than
            // once, the last match wins. If none matches, the fields keep their previous values,
            // which are null after the disconnect reset in onConnectionStateChange.
            if (HummingBirdControllerService.deviceType == 2) {
                Iterator<BluetoothGattService> it = services.iterator();
                while (it.hasNext()) {
                    Iterator<BluetoothGattCharacteristic> it2 = it.next().getCharacteristics().iterator();
                    while (it2.hasNext()) {
                        BluetoothGattCharacteristic characteristic = it2.next();
                        String uuid = characteristic.getUuid().toString();
                        if (uuid.equals(GattInfo.UUID_IDENTFY.toString())) {
                            this.service.identifyCharacteristic = characteristic;
                        } else if (uuid.equals(GattInfo.UUID_BLOCK.toString())) {
                            this.service.blockCharacteristic = characteristic;
                        }
                    }
                }
            }
            if (HummingBirdControllerService.deviceType == 1) {
                // For deviceType 1, ServiceDiscoveryRunnable runs on a new thread, so the rest of
                // this callback goes on without waiting for it.
                new Thread(new ServiceDiscoveryRunnable(this)).start();
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A null bluetoothGatt on the service stops the callback here, before anything is
                // scheduled or isBleConnected is set.
                if (this.service.bluetoothGatt == null) {
                    return;
                }
                // ConnectedBroadcastTimerTask runs 400 ms later on a Timer thread, not on the
                // handler, so its timing does not depend on the handler tasks posted below.
                new Timer().schedule(new ConnectedBroadcastTimerTask(this), 400L);
                if (this.service.bluetoothGatt.getServices() == null) {
                    return;
                }
                // isBleConnected becomes true only when the service list is non-null. The
                // disconnect branch of onConnectionStateChange sets it back to false.
                HummingBirdControllerService.isBleConnected = true;
                if (HummingBirdControllerService.deviceType == 1) {
                    // deviceType 1 uses service 0000ffe0, and deviceType 2 below uses service
                    // 0000fff0, each with fff1 for notifications and fff2 for writes.
                    // lastReportTime is reset so that the first 5-second packet-rate window starts
                    // now.
                    BluetoothGattService gattService = this.service.bluetoothGatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                    if (gattService != null) {
                        HummingBirdControllerService.lastReportTime = System.currentTimeMillis();
                        BluetoothGattCharacteristic rxCharacteristic = gattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                        if (rxCharacteristic != null) {
                            // Notifications need both the local setCharacteristicNotification call
                            // and ENABLE_NOTIFICATION_VALUE written to descriptor 0x2902 on the
                            // device. If the descriptor is missing, only the local flag is set.
                            // The descriptor write finishes in onDescriptorWrite, which passes its
                            // status on only while callbackPending is set.
                            BluetoothGattDescriptor descriptor = rxCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            this.service.bluetoothGatt.setCharacteristicNotification(rxCharacteristic, true);
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                this.service.bluetoothGatt.writeDescriptor(descriptor);
                                Log.w("HummingBirdControllerService", "rxCharacteristic != null");
                            }
                        }
                        // txCharacteristic is assigned even when the lookup returns null, so a
                        // stale value from an earlier connection is replaced; the startup tasks
                        // are posted only when it exists.
                        this.service.txCharacteristic = gattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                        if (this.service.txCharacteristic != null) {
                            Log.w("HummingBirdControllerService", "txCharacteristic != null");
                            // magCalibrationEnabled starts false here. A later 0x09 response in
                            // onCharacteristicChanged sets it, and it chooses the mode argument
                            // that the 0x06 response passes to DecodeMagCalibrationCoefficient.
                            this.service.magCalibrationEnabled = false;
                            // Eight tasks are posted 100 ms apart, from 100 ms to 800 ms, on the
                            // same service handler. Their delays increase, so they run in this
                            // order, one at a time, on the handler's thread.
                            this.service.handler.postDelayed(new CalibrationWriteRunnable(this), 100L);
                            this.service.handler.postDelayed(new HummingBirdSetupTask200(this), 200L);
                            this.service.handler.postDelayed(new GattEmptyPacketTaskFirst(this), 300L);
                            this.service.handler.postDelayed(new GattEmptyPacketTaskSecond(this), 400L);
                            this.service.handler.postDelayed(new HummingBirdSetupTask500(this), 500L);
                            this.service.handler.postDelayed(new HummingBirdSetupTask600(this), 600L);
                            this.service.handler.postDelayed(new HummingBirdSetupTask700(this), 700L);
                            this.service.handler.postDelayed(new HummingBirdSetupTask800(this), 800L);
                        }
                    }
                    return;
                }
                if (HummingBirdControllerService.deviceType == 2) {
                    BluetoothGattService gattService = this.service.bluetoothGatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
                    if (gattService != null) {
                        HummingBirdControllerService.lastReportTime = System.currentTimeMillis();
                        BluetoothGattCharacteristic rxCharacteristic = gattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
                        if (rxCharacteristic != null) {
                            BluetoothGattDescriptor descriptor = rxCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            this.service.bluetoothGatt.setCharacteristicNotification(rxCharacteristic, true);
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                this.service.bluetoothGatt.writeDescriptor(descriptor);
                                Log.w("HummingBirdControllerService", "rxCharacteristic != null");
                            }
                        }
                        this.service.txCharacteristic = gattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
                        if (this.service.txCharacteristic != null) {
                            Log.w("boot", "txCharacteristic != null");
                            // Both flags are cleared before the startup sequence so that only this
                            // connection's 0xF2 and 0xF3 responses, handled in
                            // onCharacteristicChanged, can set them true again.
                            HummingBirdControllerService.calibrationDataReceived = false;
                            HummingBirdControllerService.versionDataReceived = false;
                            // MtuRequestRunnable runs 80 ms later on the handler. onMtuChanged
                            // posts the query tasks only when the reported MTU is 131.
                            // StartupTasksTimerTask runs at 600 ms on a separate Timer thread, so
                            // its order relative to the handler tasks depends on their timing.
                            this.service.handler.postDelayed(new MtuRequestRunnable(this), 80L);
                            new Timer().schedule(new StartupTasksTimerTask(this), 600L);
                        }
                    }
                }
            } else {
                HummingBirdControllerService.isBleConnected = false;
                Log.w("HummingBirdControllerService", "onServicesDiscovered received: " + status);
            }
        } else {
            // Any non-success status ends here with the ota fail broadcast, and none of the
            // characteristics, flags or tasks above are set.
            Log.e("HummingBirdControllerService", "Service discovery failed");
            this.service.sendBroadcast(new Intent("com.quasavex.wing.ble.broadcast.ota.fail"));
        }
    }

    // type 0: calibration and serial number block, type 1: version and gyro offset block
    private void parseDeviceData(byte[] p, int type) {
        // efuse starts true and is cleared only in the type 1 branch, when byte 67 is not 1.
        boolean efuse = true;
        if (type == 0) {
            // Type 0 layout, as offsets into p: bytes 7..70 are 64 mag calibration bytes, 71..106
            // are 36 gyro calibration bytes and 107..123 are 17 serial bytes. The caller requires
            // more than 123 bytes, so index 123 exists.
            for (int r = 0; r < 64; r++) {
                this.service.magCalibrationData[r] = p[r + 7];
            }
            float[] coef = new float[16];
            // byte2float reads each float from the 4 bytes at offset i<<2, which is i*4.
            // Coefficient 3, for example, comes from bytes 12..15 of magCalibrationData.
            for (int i = 0; i < 16; i++) {
                coef[i] = HummingBirdControllerService.byte2float(this.service.magCalibrationData, i << 2);
            }
            HummingBirdControllerService.DecodeMagCalibrationCoefficient2(coef);
            // gyroCalibrationData is only stored here and is decoded in the type 1 branch. A type
            // 0 block therefore has to arrive before type 1 for DecodeGyroCoefficient2 to use this
            // connection's bytes.
            for (int k = 0; k < 36; k++) {
                this.service.gyroCalibrationData[k] = p[k + 71];
            }
            for (int l = 0; l < 17; l++) {
                this.service.snData[l] = p[l + 107];
            }
            StringBuilder sb = new StringBuilder("");
            boolean effectiveSN = true;
            // The serial is accepted only if every byte is an ASCII digit (48..57), an upper-case
            // letter (65..90) or a lower-case letter (97..122). The first other byte, for example
            // 45 for '-', stops the scan, and the fixed fallback "0123456789" is used instead.
            for (int i = 0; i < this.service.snData.length; i++) {
                int sn = this.service.snData[i] & 255;
                if ((48 > sn || sn > 57) && ((65 > sn || sn > 90) && (97 > sn || sn > 122))) {
                    effectiveSN = false;
                    break;
                } else {
                    sb.append(Character.toString((char) sn));
                }
            }
            String snLog;
            if (effectiveSN) {
                HummingBirdControllerService.finch2SN = sb.toString();
                snLog = "SN" + HummingBirdControllerService.finch2SN;
            } else {
                HummingBirdControllerService.finch2SN = "0123456789";
                snLog = "SN is null";
            }
            Log.d("boot", snLog);
            // setFinch2SN is called in both cases, so from this path it always receives a non-null
            // string: either the validated serial or the fallback.
            HummingBirdControllerService.setFinch2SN(HummingBirdControllerService.finch2SN);
            return;
        }
        if (type == 1) {
            // Type 1 layout: bytes 3..31 are 29 version characters, and characters 18..21 become
            // stackVersion while 25..28 become appVersion. The caller only checks for more than
            // 120 bytes, which covers index 67, the highest one read in this branch.
            for (int j = 0; j < 29; j++) {
                this.service.versionData[j] = p[j + 3];
            }
            StringBuilder versionText = new StringBuilder("");
            for (int i = 0; i < 29; i++) {
                versionText.append(Character.toString((char) (this.service.versionData[i] & 255)));
            }
            HummingBirdControllerService.stackVersion = versionText.substring(18, 22);
            HummingBirdControllerService.appVersion = versionText.substring(25, 29);
            StringBuilder stringBuilder = new StringBuilder("version");
            stringBuilder.append(versionText.toString());
            Log.d("boot", stringBuilder.toString());
            // Temperature is a signed little-endian 16-bit value, with p[32] low and p[33] high,
            // divided by 326.8 and added to 25. For example, p[32]=0x44 and p[33]=0x05 give 1348,
            // and 1348/326.8 ≈ 4.12, so the result is about 29.12.
            float temperature = 25.0f + (((float) ((short) (((p[33] & 255) << 8) | (p[32] & 255)))) / 326.8f);
            // Each offset is a signed little-endian 16-bit value multiplied by 0.061035156. The
            // high byte is not masked, but the short cast drops its sign-extended upper bits. For
            // example, p[40]=0x00 and p[41]=0xFF give -256, which scales to -15.625.
            float gxoff = ((float) ((short) ((p[41] << 8) | (p[40] & 255)))) * 0.061035156f;
            float gyoff = ((float) ((short) ((p[43] << 8) | (p[42] & 255)))) * 0.061035156f;
            float gzoff = ((float) ((short) ((p[45] << 8) | (p[44] & 255)))) * 0.061035156f;
            HummingBirdControllerService.SetGyroYoffSet(temperature, gxoff, gyoff, gzoff);
            StringBuilder gyroOffset = new StringBuilder("temperature1 = ");
            gyroOffset.append(temperature);
            gyroOffset.append(",GyrooffSet =");
            gyroOffset.append(gxoff);
            gyroOffset.append(",");
            gyroOffset.append(gyoff);
            gyroOffset.append(",");
            gyroOffset.append(gzoff);
            Log.i("boot", gyroOffset.toString());
            // A second temperature and offset set, at bytes 46..47 and 54..59, goes through the
            // same SetGyroYoffSet call, so each type 1 block makes two calls in this order.
            temperature = 25.0f + (((float) ((short) (((p[47] & 255) << 8) | (p[46] & 255)))) / 326.8f);
            gxoff = ((float) ((short) ((p[55] << 8) | (p[54] & 255)))) * 0.061035156f;
            gyoff = ((float) ((short) ((p[57] << 8) | (p[56] & 255)))) * 0.061035156f;
            gzoff = ((float) ((short) ((p[59] << 8) | (p[58] & 255)))) * 0.061035156f;
            HummingBirdControllerService.SetGyroYoffSet(temperature, gxoff, gyoff, gzoff);
            gyroOffset = new StringBuilder("temperature2 = ");
            gyroOffset.append(temperature);
            gyroOffset.append(",GyrooffSet =");
            gyroOffset.append(gxoff);
            gyroOffset.append(",");
            gyroOffset.append(gyoff);
            gyroOffset.append(",");
            gyroOffset.append(gzoff);
            Log.i("boot", gyroOffset.toString());
            // Only a value of exactly 1 at byte 67 keeps efuse true. Any other value, including
            // 0xFF, reports false to FactoryCalibrationFlag.
            if ((p[67] & 255) != 1) {
                efuse = false;
            }
            HummingBirdControllerService.FactoryCalibrationFlag(efuse);
            StringBuilder calibrationFlag = new StringBuilder("calibrationFlag =");
            calibrationFlag.append(efuse);
            Log.i("boot", calibrationFlag.toString());
            float[] gyroDecodeCoef = new float[9];
            // The 9 gyro floats come from the first 36 bytes of gyroCalibrationData, whether a
            // type 0 block or the 0x07..0x09 responses filled them.
            for (int o = 0; o < 9; o++) {
                gyroDecodeCoef[o] = HummingBirdControllerService.byte2float(this.service.gyroCalibrationData, o << 2);
            }
            HummingBirdControllerService.DecodeGyroCoefficient2(gyroDecodeCoef);
        }
    }

    // copies the payload announced by data[1] into dest, starting at offset
    private static void copyPayload(byte[] data, byte[] dest, int offset) {
        // The count is the smallest of three values: the announced length minus 2, the bytes after
        // the 3-byte header, and the room left in dest. For example, data[1]=18 in a 20-byte
        // packet copied into a 64-byte dest at offset 48 gives min(16, 17, 16) = 16 bytes, into
        // dest[48..63]. data[1] is a signed byte, so values below 2 or above 127 give a count of
        // zero or less, and nothing is copied.
        int count = Math.min(data[1] - 2, Math.min(data.length - 3, dest.length - offset));
        for (int i = 0; i < count; i++) {
            dest[i + offset] = data[i + 3];
        }
    }

    /**
     * The descriptor write status goes to setCallbackStatus only while callbackPending is set;
     * otherwise the callback just logs.
     */
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.d("HummingBirdControllerService", "onDescriptorWrite");
        if (this.service.callbackPending) {
            HummingBirdControllerService.setCallbackStatus(this.service, status);
        }
    }

    /**
     * For deviceType 1 the read status is reported and the matching queued request is completed.
     * For deviceType 2, a successful read of the block or identify characteristic is forwarded to
     * BleOTA. Any other deviceType only logs.
     */
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.d("HummingBirdControllerService", "onCharacteristicRead");
        byte[] value = characteristic.getValue();
        String uuid = characteristic.getUuid().toString();
        if (HummingBirdControllerService.deviceType == 1) {
            if (this.service.callbackPending) {
                HummingBirdControllerService.setCallbackStatus(this.service, status);
            }
            // Requests match by object identity of the characteristic, not by UUID. Only the first
            // match is marked done and removed under requestQueueLock, and the loop breaks right
            // after remove, so it never continues over the shifted indices.
            if (this.service.requestQueue.size() > 0) {
                this.service.requestQueueLock.lock();
                for (int n = 0; n < this.service.requestQueue.size(); n++) {
                    HummingBirdControllerService.bleRequest msg = this.service.requestQueue.get(n);
                    if (msg.characteristic == characteristic) {
                        msg.status = HummingBirdControllerService.bleRequestStatus.done;
                        this.service.requestQueue.remove(n);
                        break;
                    }
                }
                this.service.requestQueueLock.unlock();
            }
            for (int i = 0; i < this.service.gattCharacteristics.size(); i++) {
                if (this.service.gattCharacteristics.get(i).getUuid().toString().equals(uuid)) {
                    break;
                }
            }
        }
        if (HummingBirdControllerService.deviceType == 2 && status == BluetoothGatt.GATT_SUCCESS) {
            if (uuid.equals(GattInfo.UUID_BLOCK.toString())) {
                BleOTA.getOTANotifyData(value);
            } else if (uuid.equals(GattInfo.UUID_IDENTFY.toString())) {
                BleOTA.getDeviceVersion(value);
            }
        }
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (HummingBirdControllerService.deviceType == 1) {
            if (characteristic.getUuid().equals(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"))) {
                HummingBirdControllerService.setTxWriting(this.service, false);
                this.service.onTxWriteComplete();
            }
        } else if (HummingBirdControllerService.deviceType == 2) {
            if (characteristic.getUuid().equals(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"))) {
                HummingBirdControllerService.setTxWriting(this.service, false);
                this.service.onTxWriteComplete();
            }
            // For deviceType 2, a no-response write to the block characteristic reports its
            // outcome to BleOTA: setBlockIndex(1) on success and setBlockIndex(2) on any other
            // status. Writes of another write type never reach BleOTA here.
            if (characteristic.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE && status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().equals(GattInfo.UUID_BLOCK)) {
                    BleOTA.setBlockIndex(1);
                }
            } else if (characteristic.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE && status != BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().equals(GattInfo.UUID_BLOCK)) {
                BleOTA.setBlockIndex(2);
            }
        }
        if (HummingBirdControllerService.deviceType == 1) {
            // Holding callbackLock makes the check of callbackPending and the status hand-off one
            // step with respect to any other holder of that lock.
            this.service.callbackLock.lock();
            if (this.service.callbackPending) {
                Log.d("HummingBirdControllerService", "get back data blockReq unlock");
                HummingBirdControllerService.setCallbackStatus(this.service, status);
            }
            this.service.callbackLock.unlock();
            // The request is completed as in onCharacteristicRead: the first queued request whose
            // characteristic is this exact object is marked done and removed under
            // requestQueueLock.
            if (this.service.requestQueue.size() > 0) {
                this.service.requestQueueLock.lock();
                for (int n = 0; n < this.service.requestQueue.size(); n++) {
                    HummingBirdControllerService.bleRequest msg = this.service.requestQueue.get(n);
                    if (msg.characteristic == characteristic) {
                        msg.status = HummingBirdControllerService.bleRequestStatus.done;
                        this.service.requestQueue.remove(n);
                        break;
                    }
                }
                this.service.requestQueueLock.unlock();
            }
            characteristic.getValue();
            String uuid = characteristic.getUuid().toString();
            for (int i = 0; i < this.service.gattCharacteristics.size(); i++) {
                if (this.service.gattCharacteristics.get(i).getUuid().toString().equals(uuid)) {
                    break;
                }
            }
            // A failed write still completes its queued request above, and the failure is only
            // logged.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e("HummingBirdControllerService", "GATT error: status=" + status);
            }
        }
    }

    /**
     * Handles every notification, with separate sections for deviceType 2 and deviceType 1. A 0x01
     * response in the deviceType 2 section can set deviceType to 0, and then the deviceType 1
     * section below is skipped for that packet too.
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        String uuid = characteristic.getUuid().toString();
        if (HummingBirdControllerService.deviceType == 2) {
            if (uuid.equals(GattInfo.UUID_BLOCK.toString())) {
                BleOTA.getOTANotifyData(value);
            } else if (uuid.equals(GattInfo.UUID_IDENTFY.toString())) {
                BleOTA.getDeviceVersion(value);
            }
            if (uuid.equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                // packageCount counts every fff1 notification, including short ones rejected
                // below. Once more than 5000 ms have passed since lastReportTime, the count is
                // logged and reset; for example, 600 packets in the window logs 600.
                this.service.packageCount++;
                HummingBirdControllerService.lastReceiveTime = System.currentTimeMillis();
                if (HummingBirdControllerService.lastReceiveTime - HummingBirdControllerService.lastReportTime > 5000L) {
                    HummingBirdControllerService.lastReportTime = HummingBirdControllerService.lastReceiveTime;
                    Log.d("BLE", "5s receive package number : " + this.service.packageCount);
                    HummingBirdControllerService.setPackageCount(this.service, 0);
                }
                byte[] data = characteristic.getValue();
                // Packets shorter than 20 bytes stop here, before any decoding or native call.
                // Longer ones continue, such as the 0xF2 and 0xF3 blocks of more than 120 bytes.
                if (data == null || data.length < 20) {
                    Log.e("HummingBirdControllerService", "data missed!");
                    return;
                }
                int packetID = data[0] & 255;
                // packets starting with 0xA8 carry command responses from the controller
                if (168 == packetID) {
                    // data[2] selects the response kind. The switch compares signed bytes, so the
                    // 0xF0..0xF3 cases are written as byte casts to match their negative values.
                    switch (data[2]) {
                        case (byte) 0xF0: {
                            Log.i("boot", " 0xF0");
                            StringBuilder sb = new StringBuilder("calibrationEnabledret = ");
                            sb.append(data[3]);
                            Log.i("boot", sb.toString());
                            break;
                        }
                        case (byte) 0xF1: {
                            Log.i("boot", " 0xF1");
                            StringBuilder sb = new StringBuilder("calibrationIsEnabled = ");
                            sb.append(data[3]);
                            Log.i("boot", sb.toString());
                            break;
                        }
                        case (byte) 0xF2: {
                            Log.i("boot", "0xF2");
                            HummingBirdControllerService.calibrationDataReceived = true;
                            // calibrationDataReceived is set, and QueryCmd1Task is posted 10 ms
                            // later, even when the block is too short to parse.
                            this.service.handler.postDelayed(new QueryCmd1Task(this), 10L);
                            if (data.length > 123) {
                                parseDeviceData(data, 0);
                            }
                            break;
                        }
                        case (byte) 0xF3: {
                            Log.i("boot", "0xF3");
                            // As with 0xF2, versionDataReceived is set and
                            // MtuResetUnconditionalTask is posted whether or not the block is long
                            // enough to parse.
                            this.service.handler.postDelayed(new MtuResetUnconditionalTask(this), 10L);
                            HummingBirdControllerService.versionDataReceived = true;
                            if (data.length > 120) {
                                parseDeviceData(data, 1);
                            }
                            break;
                        }
                        case (byte) 1: {
                            Log.i("boot", " 0x01 = " + (int) data[3]);
                            // A 0x01 response that reports a type other than deviceType drops the
                            // connection: disconnect, close, clear the stored address and set
                            // deviceType to 0. Callbacks that test for 1 or 2 then match neither.
                            if (HummingBirdControllerService.deviceType != data[3]) {
                                this.service.disconnect();
                                this.service.close();
                                HummingBirdControllerService.setDeviceAddress(this.service, null);
                                HummingBirdControllerService.deviceType = 0;
                            }
                            break;
                        }
                        case (byte) 2: {
                            Log.i("boot", " 0x02 ");
                            // Responses 0x02..0x05 fill magCalibrationData in 16-byte slices at
                            // offsets 0, 16, 32 and 48, so 0x05 completes the 64 bytes and starts
                            // decoding. The hex log pads each byte to two digits, so 0x0A is
                            // written as 0a.
                            copyPayload(data, this.service.magCalibrationData, 0);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("boot", mString.toString());
                            break;
                        }
                        case (byte) 3: {
                            Log.i("boot", " 0x03");
                            copyPayload(data, this.service.magCalibrationData, 16);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("boot", mString.toString());
                            break;
                        }
                        case (byte) 4: {
                            Log.i("boot", " 0x04");
                            copyPayload(data, this.service.magCalibrationData, 32);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("boot", mString.toString());
                            break;
                        }
                        case (byte) 5: {
                            Log.i("boot", " 0x05");
                            copyPayload(data, this.service.magCalibrationData, 48);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            StringBuilder sb = new StringBuilder("");
                            sb.append(mString.toString());
                            Log.d("boot", sb.toString());
                            mString = new StringBuilder("");
                            for (int i = 0; i < this.service.magCalibrationData.length; i++) {
                                String s = Integer.toHexString(this.service.magCalibrationData[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            sb = new StringBuilder("magData = ");
                            sb.append(mString.toString());
                            Log.d("boot", sb.toString());
                            // A first byte of 0xFF, which is -1 as a signed byte, skips
                            // DecodeMagCalibrationCoefficient2 for this block.
                            if (this.service.magCalibrationData[0] == -1) {
                                Log.d("JJJJ6", "mag ff data");
                                break;
                            }
                            float[] magDecodeCoef = new float[16];
                            for (int b = 0; b < 16; b++) {
                                magDecodeCoef[b] = HummingBirdControllerService.byte2float(this.service.magCalibrationData, b << 2);
                            }
                            HummingBirdControllerService.DecodeMagCalibrationCoefficient2(magDecodeCoef);
                            break;
                        }
                        case (byte) 6:
                            Log.i("boot", " 0x06");
                            break;
                        case (byte) 7: {
                            Log.i("boot", " 0x07");
                            // 0x07..0x09 fill gyroCalibrationData at offsets 0, 16 and 32. 0x09
                            // then decodes 9 floats from its first 36 bytes, unless the first byte
                            // is 0xFF.
                            copyPayload(data, this.service.gyroCalibrationData, 0);
                            break;
                        }
                        case (byte) 8: {
                            Log.i("boot", " 0x08");
                            copyPayload(data, this.service.gyroCalibrationData, 16);
                            break;
                        }
                        case (byte) 9: {
                            Log.i("boot", " 0x09");
                            copyPayload(data, this.service.gyroCalibrationData, 32);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < this.service.gyroCalibrationData.length; i++) {
                                String s = Integer.toHexString(this.service.gyroCalibrationData[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            StringBuilder sb = new StringBuilder("mgsensor = ");
                            sb.append(mString.toString());
                            Log.d("boot", sb.toString());
                            if (this.service.gyroCalibrationData[0] == -1) {
                                Log.d("JJJJ6", "mgsensor ff data");
                                break;
                            }
                            float[] gyroDecodeCoef = new float[9];
                            for (int i = 0; i < 9; i++) {
                                gyroDecodeCoef[i] = HummingBirdControllerService.byte2float(this.service.gyroCalibrationData, i << 2);
                            }
                            HummingBirdControllerService.DecodeGyroCoefficient2(gyroDecodeCoef);
                            break;
                        }
                        case (byte) 13: {
                            Log.i("boot", " 0x0D");
                            // The MAC length is the announced length minus 2, capped by the bytes
                            // present and never below 0. The bytes are logged in reverse, so 11 22
                            // 33 appears as 332211.
                            int macLength = Math.max(0, Math.min(data[1] - 2, data.length - 3));
                            byte[] mac = new byte[macLength];
                            for (int z = 0; z < macLength; z++) {
                                mac[z] = data[z + 3];
                            }
                            StringBuilder mString = new StringBuilder("");
                            for (int z = mac.length - 1; z >= 0; z--) {
                                String s = Integer.toHexString(mac[z] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            StringBuilder sb = new StringBuilder("Mac");
                            sb.append(mString.toString());
                            Log.d("boot", sb.toString());
                            break;
                        }
                        case (byte) 14: {
                            Log.i("boot", " 0x0E");
                            // 0x0E copies the first serial bytes, and 0x0F then writes byte 16 and
                            // checks the whole snData buffer with the same character rule as type
                            // 0 in parseDeviceData.
                            copyPayload(data, this.service.snData, 0);
                            break;
                        }
                        case (byte) 15: {
                            Log.i("boot", " 0x0F");
                            this.service.snData[16] = data[3];
                            boolean effectiveSN = true;
                            StringBuilder snText = new StringBuilder("");
                            for (int i = 0; i < this.service.snData.length; i++) {
                                int sn = this.service.snData[i] & 255;
                                if ((48 > sn || sn > 57) && ((65 > sn || sn > 90) && (97 > sn || sn > 122))) {
                                    effectiveSN = false;
                                    break;
                                } else {
                                    snText.append(Character.toString((char) sn));
                                }
                            }
                            String s;
                            if (effectiveSN) {
                                HummingBirdControllerService.finch2SN = snText.toString();
                                snText = new StringBuilder("SN");
                                snText.append(HummingBirdControllerService.finch2SN);
                                s = snText.toString();
                            } else {
                                HummingBirdControllerService.finch2SN = "0123456789";
                                s = "SN is null";
                            }
                            Log.d("boot", s);
                            HummingBirdControllerService.setFinch2SN(HummingBirdControllerService.finch2SN);
                            break;
                        }
                        case (byte) 16: {
                            Log.i("boot", " 0x10");
                            // Only a value of exactly 1 counts as the factory calibration flag
                            // being set.
                            boolean efuse = (data[3] & 255) == 1;
                            HummingBirdControllerService.FactoryCalibrationFlag(efuse);
                            StringBuilder calibrationFlag = new StringBuilder("calibrationFlag =");
                            calibrationFlag.append(efuse);
                            Log.i("boot", calibrationFlag.toString());
                            break;
                        }
                        case (byte) 17: {
                            Log.i("boot", " 0x11");
                            // Here the temperature is big-endian, with data[3] high and data[4]
                            // low; 0x15 and 0x16 take data[3] as the low byte instead. For
                            // example, 0x01, 0x00 gives 256/326.8 + 25 ≈ 25.78.
                            float temperature = ((short) (((data[3] & 255) << 8) | (data[4] & 255))) / 326.8f + 25.0f;
                            StringBuilder mStringBuilder = new StringBuilder("temperature =");
                            mStringBuilder.append(temperature);
                            Log.i("boot", mStringBuilder.toString());
                            break;
                        }
                        case (byte) 18: {
                            Log.i("boot", " 0x12");
                            // 0x12 copies version characters to offset 0 and 0x13 to offset 16.
                            // The text is built from the first data[1]+14 bytes, capped by the
                            // buffer size, so data[1]=15 gives 29 characters. The version
                            // substrings are taken only when at least 29 characters are present.
                            copyPayload(data, this.service.versionData, 0);
                            break;
                        }
                        case (byte) 19: {
                            Log.i("boot", " 0x13");
                            copyPayload(data, this.service.versionData, 16);
                            StringBuilder versionText = new StringBuilder("");
                            int versionLength = Math.min(data[1] + 16 - 2, this.service.versionData.length);
                            for (int i = 0; i < versionLength; i++) {
                                versionText.append(Character.toString((char) (this.service.versionData[i] & 255)));
                            }
                            if (versionText.length() >= 29) {
                                HummingBirdControllerService.stackVersion = versionText.substring(18, 22);
                                HummingBirdControllerService.appVersion = versionText.substring(25, 29);
                            }
                            StringBuilder mString = new StringBuilder("version");
                            mString.append(versionText.toString());
                            Log.d("boot", mString.toString());
                            break;
                        }
                        case (byte) 20: {
                            Log.i("boot", " 0x14");
                            StringBuilder dof = new StringBuilder("dof =");
                            dof.append(data[3] & 255);
                            Log.i("boot", dof.toString());
                            break;
                        }
                        case (byte) 21: {
                            Log.i("boot", " 0x15");
                            // A low temperature byte of 0xFF skips SetGyroYoffSet. Otherwise the
                            // offsets come from the little-endian pairs at 11..12, 13..14 and
                            // 15..16, scaled as in parseDeviceData.
                            if (data[3] == -1) {
                                Log.d("boot", "mag ff data");
                                break;
                            }
                            float temperature = ((short) (((data[4] & 255) << 8) | (data[3] & 255))) / 326.8f + 25.0f;
                            float gxoff = ((float) ((short) ((data[12] << 8) | (data[11] & 255)))) * 0.061035156f;
                            float gyoff = ((float) ((short) ((data[14] << 8) | (data[13] & 255)))) * 0.061035156f;
                            float gzoff = ((float) ((short) ((data[15] & 255) | (data[16] << 8)))) * 0.061035156f;
                            HummingBirdControllerService.SetGyroYoffSet(temperature, gxoff, gyoff, gzoff);
                            StringBuilder stringBuilder = new StringBuilder("temperature1 = ");
                            stringBuilder.append(temperature);
                            stringBuilder.append(",GyrooffSet =");
                            stringBuilder.append(gxoff);
                            stringBuilder.append(",");
                            stringBuilder.append(gyoff);
                            stringBuilder.append(",");
                            stringBuilder.append(gzoff);
                            Log.i("boot", stringBuilder.toString());
                            break;
                        }
                        // 0x16 is decoded exactly like 0x15 and gives SetGyroYoffSet its second
                        // entry.
                        case (byte) 22: {
                            Log.i("boot", " 0x16");
                            if (data[3] == -1) {
                                Log.d("boot", "mag ff data");
                                break;
                            }
                            float temperature = ((short) (((data[4] & 255) << 8) | (data[3] & 255))) / 326.8f + 25.0f;
                            float gxoff = ((float) ((short) ((data[12] << 8) | (data[11] & 255)))) * 0.061035156f;
                            float gyoff = ((float) ((short) ((data[14] << 8) | (data[13] & 255)))) * 0.061035156f;
                            float gzoff = ((float) ((short) ((data[15] & 255) | (data[16] << 8)))) * 0.061035156f;
                            HummingBirdControllerService.SetGyroYoffSet(temperature, gxoff, gyoff, gzoff);
                            StringBuilder stringBuilder = new StringBuilder("temperature2 = ");
                            stringBuilder.append(temperature);
                            stringBuilder.append(",GyrooffSet2 =");
                            stringBuilder.append(gxoff);
                            stringBuilder.append(",");
                            stringBuilder.append(gyoff);
                            stringBuilder.append(",");
                            stringBuilder.append(gzoff);
                            Log.i("boot", stringBuilder.toString());
                            break;
                        }
                        case (byte) 23: {
                            Log.i("boot", " 0x17");
                            StringBuilder hardwareVersion = new StringBuilder("HardWareVersion = ");
                            hardwareVersion.append((int) data[3]);
                            Log.i("boot", hardwareVersion.toString());
                            StringBuilder product = new StringBuilder("");
                            // The product string is the five bytes data[4..8], each taken as an
                            // unsigned character code.
                            for (int i = 0; i < 5; i++) {
                                product.append(Character.toString((char) (data[i + 4] & 255)));
                            }
                            StringBuilder productMessage = new StringBuilder("Product = ");
                            productMessage.append(product);
                            Log.i("boot", productMessage.toString());
                            break;
                        }
                        default:
                            break;
                    }
                }
                // After the switch, every fff1 packet of at least 20 bytes reaches nativeBleData,
                // including command responses and unknown kinds.
                HummingBirdControllerService.nativeBleData(characteristic.getValue());
            }
        }
        if (HummingBirdControllerService.deviceType == 1) {
            // Identify notifications carry a version in bytes 0..1 and a length in bytes 2..3. The
            // lowest version bit picks image 'b' (1) or 'a' (0), and the version shifted right by
            // one is reported. For example, version 7 gives 'b' and 3.
            if (uuid.equals(HummingBirdControllerService.mCharIdentify.getUuid().toString())) {
                this.service.mTargImgHdr.version = Conversion.buildUint16(value[1], value[0]);
                this.service.mTargImgHdr.imageType = (this.service.mTargImgHdr.version & 1L) == 1L ? 'b' : 'a';
                this.service.mTargImgHdr.length = Conversion.buildUint16(value[3], value[2]);
                HummingBirdControllerService.setHummingBirdVersion(this.service, this.service.mTargImgHdr.version >> 1);
            } else if (uuid.equals(HummingBirdControllerService.mCharBlock.getUuid().toString())) {
                // A block notification gives the block number the device requests. When it equals
                // nBlocks while otaRunning is set, stopBlockLoop ends the transfer.
                long blockReq = Conversion.buildUint16(value[1], value[0]);
                Log.e("HummingBirdControllerService",
                        "get back data blockReq: " + blockReq + ", nBlocks:" + this.service.otaProgress.nBlocks);
                if (this.service.otaProgress.nBlocks == blockReq && this.service.otaRunning) {
                    Log.e("HummingBirdControllerService",
                            "nBlock " + this.service.otaProgress.nBlocks + " iBlock " + this.service.otaProgress.iBlocks + "ready to stop OTA");
                    HummingBirdControllerService.stopBlockLoop(this.service);
                } else {
                    this.service.otaLock.lock();
                    // the same block requested repeatedly means it has to be resent
                    if (blockReq == this.service.lastBlockReq) {
                        // The counter is set to 0 on a new request, so it reaches 3 on the fourth
                        // identical request in a row, such as 10, 10, 10, 10. resendBlockIndex is
                        // then set to one below it.
                        this.service.blockReqRepeatCount++;
                        if (this.service.blockReqRepeatCount >= 3) {
                            this.service.resendBlockIndex = blockReq - 1L;
                        }
                    } else {
                        this.service.lastBlockReq = blockReq;
                        HummingBirdControllerService.setBlockReqRepeatCount(this.service, 0);
                    }
                    this.service.otaLock.unlock();
                    // A rewind happens either after that fourth repeat, or after a single repeat
                    // within the last three blocks, for example nBlocks 100 and 98 requested
                    // twice. It moves iBlocks back to blockReq-1 and sets iBytes at 16 bytes per
                    // block, so blockReq 10 gives 9 and 144; a request for block 0 rewinds to 0.
                    if (this.service.blockReqRepeatCount >= 3 && blockReq > this.service.resendBlockIndex
                            || this.service.otaProgress.nBlocks - blockReq < 3L && this.service.blockReqRepeatCount > 0) {
                        this.service.otaLock.lock();
                        if (blockReq != 0L) {
                            this.service.otaProgress.iBlocks = blockReq - 1L;
                            this.service.otaProgress.iBytes = (blockReq - 1L) << 4;
                        } else {
                            this.service.otaProgress.iBlocks = blockReq;
                            this.service.otaProgress.iBytes = blockReq << 4;
                        }
                        // resendBlockIndex becomes blockReq and the counter resets, so the request
                        // has to repeat again before another rewind.
                        this.service.resendBlockIndex = blockReq;
                        HummingBirdControllerService.setBlockReqRepeatCount(this.service, 0);
                        this.service.otaLock.unlock();
                    }
                }
            }
            if (characteristic.getUuid().equals(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"))) {
                HummingBirdControllerService.lastReceiveTime = System.currentTimeMillis();
                byte[] data = characteristic.getValue();
                // 0xA8 packets are command responses and never reach the sensor path below. Every
                // case either returns or breaks to the return after the switch.
                if (168 == (data[0] & 255)) {
                    Log.d("HummingBirdControllerService", "received commands from HB");
                    switch (data[2]) {
                        case (byte) 2: {
                            // The gyro payload length follows the same announced-length rule as
                            // copyPayload. An empty payload, or a first byte of 0xFF, skips
                            // DecodeGyroCoefficient.
                            int gyroLength = Math.max(0, Math.min(data[1] - 2, data.length - 3));
                            byte[] gyroData = new byte[gyroLength];
                            for (int i = 0; i < gyroLength; i++) {
                                gyroData[i] = data[i + 3];
                            }
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("HummingBirdControllerService", "" + mString.toString());
                            if (gyroData.length == 0 || gyroData[0] == -1) {
                                Log.d("HummingBirdControllerService", "gyro ff data");
                                return;
                            }
                            HummingBirdControllerService.DecodeGyroCoefficient(gyroData);
                            break;
                        }
                        case (byte) 3: {
                            // For deviceType 1 the mag slices are 0x03..0x06, at offsets 0, 16, 32
                            // and 48. 0x06 decodes the raw 64 bytes with mode 1 when
                            // magCalibrationEnabled is true and with mode 0 otherwise.
                            copyPayload(data, this.service.magCalibrationData, 0);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("HummingBirdControllerService", "" + mString.toString());
                            return;
                        }
                        case (byte) 4: {
                            copyPayload(data, this.service.magCalibrationData, 16);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("HummingBirdControllerService", "" + mString.toString());
                            return;
                        }
                        case (byte) 5: {
                            copyPayload(data, this.service.magCalibrationData, 32);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < data.length; i++) {
                                String s = Integer.toHexString(data[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("HummingBirdControllerService", "" + mString.toString());
                            return;
                        }
                        case (byte) 6: {
                            copyPayload(data, this.service.magCalibrationData, 48);
                            StringBuilder mString = new StringBuilder("");
                            for (int i = 0; i < this.service.magCalibrationData.length; i++) {
                                String s = Integer.toHexString(this.service.magCalibrationData[i] & 255);
                                if (s.length() < 2) {
                                    mString.append(0);
                                }
                                mString.append(s);
                            }
                            Log.d("HummingBirdControllerService", "" + mString.toString());
                            if (this.service.magCalibrationData[0] == -1) {
                                Log.d("JJJJ6", "mag ff data");
                                return;
                            }
                            if (this.service.magCalibrationEnabled) {
                                HummingBirdControllerService.DecodeMagCalibrationCoefficient(this.service.magCalibrationData, 1);
                                return;
                            }
                            HummingBirdControllerService.DecodeMagCalibrationCoefficient(this.service.magCalibrationData, 0);
                            return;
                        }
                        case (byte) 8: {
                            // The version is little-endian in data[3..4]. Its lowest bit picks
                            // image 'a' (even) or 'b' (odd), and half of it is stored, so 15 gives
                            // 7 and 'b'. Message 119 goes out only when a handler exists.
                            int version = (data[3] & 255) + ((data[4] & 255) << 8);
                            this.service.hummingBirdVersion = version / 2;
                            if (version % 2 == 0) {
                                this.service.bleImageType = "a";
                            } else {
                                this.service.bleImageType = "b";
                            }
                            if (this.service.handler != null) {
                                this.service.handler.sendEmptyMessage(119);
                                Log.d("HummingBirdControllerService",
                                        "mHummingBirdVersion = " + this.service.hummingBirdVersion + ",mHummingBirdType = " + this.service.bleImageType);
                                return;
                            }
                            break;
                        }
                        case (byte) 9: {
                            // Only a flag of exactly 1 sets magCalibrationEnabled; every other
                            // value clears it.
                            int flagData = data[3] & 255;
                            if (flagData == 1) {
                                this.service.magCalibrationEnabled = true;
                            } else {
                                this.service.magCalibrationEnabled = false;
                            }
                            Log.d("JJJJ9", "flagData = " + flagData);
                            break;
                        }
                        default:
                            break;
                    }
                    return;
                }
                // Other packets are compared, as hex strings, with the one before, and an
                // identical packet that directly follows is dropped. Only the last packet is kept,
                // so the sequence A, B, A is accepted in full.
                StringBuilder hex = new StringBuilder("");
                for (int i = 0; i < data.length; i++) {
                    String s = Integer.toHexString(data[i] & 255);
                    if (s.length() < 2) {
                        hex.append(0);
                    }
                    hex.append(s);
                }
                if (this.service.lastPacketHex != null && hex.toString().equalsIgnoreCase(this.service.lastPacketHex)) {
                    Log.e("HummingBirdControllerService", "data duplicate!");
                    return;
                }
                this.service.lastPacketHex = hex.toString();
                // Sensor packets must be exactly 20 bytes. crc8_xCal is given the packet with
                // length 19, and readInputState fills the service's input fields, which then go to
                // native code along with the raw packet.
                if (data != null && data.length == 20) {
                    this.service.crc8_xCal(data, data.length - 1);
                    HummingBirdControllerService.readInputState(this.service, data);
                    this.service.packageCount++;
                    // At each 5000 ms report the count is also sent to the handler as message 115,
                    // with the count in arg1, before it is reset.
                    if (HummingBirdControllerService.lastReceiveTime - HummingBirdControllerService.lastReportTime > 5000L) {
                        HummingBirdControllerService.lastReportTime = HummingBirdControllerService.lastReceiveTime;
                        Log.d("BLE", "5s receive package number : " + this.service.packageCount);
                        Message message = this.service.handler.obtainMessage();
                        message.what = 115;
                        message.arg1 = this.service.packageCount;
                        this.service.handler.sendMessage(message);
                        HummingBirdControllerService.setPackageCount(this.service, 0);
                    }
                    HummingBirdControllerService.nativeSensorEvent(characteristic.getValue());
                    HummingBirdControllerService.nativeLark2KeyEvent(this.service.gestureType, this.service.gestureParam,
                            this.service.controllerBattery, this.service.touchpadTemp, this.service.touchpadPress,
                            this.service.joyX, this.service.joyY, this.service.joyTemp);
                } else {
                    Log.e("HummingBirdControllerService", "data missed!");
                }
            }
        }
    }

    /**
     * Runs on each connection state change. A null bluetoothGatt on the service makes the callback
     * return at once, so even notifyConnectStatus is not called.
     */
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (this.service.bluetoothGatt == null) {
            return;
        }
        BluetoothDevice device = gatt.getDevice();
        device.getAddress();
        // On connect, deviceType comes from the device name: hummingBirdDeviceName gives 1 and
        // starts the request-queue thread, and either finch name gives 2. Any other name leaves
        // deviceType unchanged. A NullPointerException, for example from a null name, is caught
        // and only printed.
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                try {
                    HummingBirdControllerService.CONNECT_STATUS = BluetoothProfile.STATE_CONNECTED;
                    String deviceName = HummingBirdControllerService.getDeviceName(this.service, device);
                    if (deviceName.equals(HummingBirdControllerService.hummingBirdDeviceName)) {
                        Log.i("HummingBirdControllerService", "device_type = 1");
                        HummingBirdControllerService.deviceType = 1;
                        HummingBirdControllerService.QueueThread = true;
                        HummingBirdControllerService.SetConnectState1(true);
                        new Thread(this.service.requestQueueRunnable).start();
                    } else if (deviceName.equals(HummingBirdControllerService.finchDeviceName)
                            || deviceName.equals(HummingBirdControllerService.finchDeviceNameAlt)) {
                        HummingBirdControllerService.SetConnectState(true);
                        Log.i("HummingBirdControllerService", "device_type = 2");
                        HummingBirdControllerService.deviceType = 2;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On disconnect, deviceType 1 stops OTA, polling, the queue thread and the block loop.
            // deviceType 2 stops a running BleOTA programming session and reports error code 3.
            try {
                Log.e("HummingBirdControllerService", "disconnect ooooooo");
                HummingBirdControllerService.CONNECT_STATUS = BluetoothProfile.STATE_DISCONNECTED;
                if (HummingBirdControllerService.deviceType == 1) {
                    HummingBirdControllerService.SetConnectState1(false);
                    if (this.service.otaRunning) {
                        HummingBirdControllerService.setOtaRunning(this.service, false);
                    }
                    HummingBirdControllerService.setPollRunning(this.service, false);
                    HummingBirdControllerService.QueueThread = false;
                    HummingBirdControllerService.stopBlockLoop(this.service);
                } else if (HummingBirdControllerService.deviceType == 2) {
                    HummingBirdControllerService.SetConnectState(false);
                    if (BleOTA.mProgramming) {
                        BleOTA.stopProgramming();
                        BleOTA.broadcastOTAErrocode(3);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // notifyConnectStatus runs for every state change that gets this far, after CONNECT_STATUS
        // has been set for the connected and disconnected states.
        HummingBirdControllerService.notifyConnectStatus(this.service);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            Log.i("HummingBirdControllerService", "Connected to GATT server. states = " + status);
            Log.d("HummingBirdControllerService", "connect to " + this.service.bluetoothDeviceName + " " + this.service.deviceAddress);
            // connectionState filters repeated connected callbacks: scanning is stopped and
            // discoverServices() called only on the first one, which leads to
            // onServicesDiscovered. LarkStatus is set to 2 on every call.
            if (this.service.connectionState != BluetoothProfile.STATE_CONNECTED) {
                this.service.connectionState = BluetoothProfile.STATE_CONNECTED;
                HummingBirdControllerService.isConnecting = false;
                this.service.handler.removeMessages(1024);
                HummingBirdControllerService.isScanning = false;
                this.service.scanBleDevice(false);
                this.service.bluetoothGatt.discoverServices();
            }
            LarkStatus.connectStatus = 2;
            this.service.updateLarkStatus("larkStatus", 2);
            return;
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i("HummingBirdControllerService", "Disconnected from GATT server. status = " + status);
            HummingBirdControllerService.nativeLark2KeyEvent(0, 0, 0, 0, 0, 0, 0, 0);
            // The reset runs once per disconnect: cached versions, serial, battery, OTA
            // characteristics and deviceType are cleared and close() is called. The all-zero key
            // event just above is sent on every disconnected callback, even repeated ones.
            if (this.service.connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                this.service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
                HummingBirdControllerService.isBleConnected = false;
                HummingBirdControllerService.sendDisconnectBroadcast(this.service, "com.quasavex.wing.ble.picobroadcast.disconnected");
                if (this.service.handler != null) {
                    this.service.handler.sendEmptyMessage(117);
                }
                this.service.hummingBirdVersion = 0;
                this.service.bleImageType = null;
                this.service.deviceHardwareVersion = null;
                this.service.deviceSoftwareVersion = null;
                this.service.deviceSerialNumber = null;
                HummingBirdControllerService.deviceType = 0;
                HummingBirdControllerService.stackVersion = null;
                HummingBirdControllerService.appVersion = null;
                HummingBirdControllerService.finch2SN = null;
                this.service.deviceBattery = 0;
                this.service.identifyCharacteristic = null;
                this.service.blockCharacteristic = null;
                this.service.close();
            }
            LarkStatus.connectStatus = 0;
            this.service.updateLarkStatus("larkStatus", 0);
        }
    }

    /**
     * Stores the MTU only when the change succeeds. An MTU of 131 lets a notification carry up to
     * 128 bytes, the MTU minus the 3-byte ATT header, which is enough for the 0xF2 and 0xF3 blocks
     * that need more than 123 and 120 bytes. Only that value posts the query and reset tasks at
     * 80, 300 and 500 ms; other values post nothing.
     */
    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.d("boot", "onMtuChanged " + mtu);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            HummingBirdControllerService.mtuSize = mtu;
            if (HummingBirdControllerService.mtuSize == 131) {
                this.service.handler.postDelayed(new QueryCmd0Task(this), 80L);
                this.service.handler.postDelayed(new MtuResetTask(this), 300L);
                this.service.handler.postDelayed(new MtuResetAltTask(this), 500L);
            }
        }
    }
}

/*
 * Walks the discovered GATT services and records the ones it recognises, skipping services without
 * characteristics. A service matched by TIOADProfile is stored as the OAD service; when it has
 * exactly two characteristics, they become the static mCharIdentify and mCharBlock, which
 * startUpgrade requires before queuing an upgrade.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.List;

final class ServiceDiscoveryRunnable implements Runnable {

    private HummingBirdGattCallback gattCallback;

    ServiceDiscoveryRunnable(final HummingBirdGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public final void run() {
        List<BluetoothGattService> serviceList = gattCallback.service.gattServices;
        for (BluetoothGattService service : serviceList) {
            service.getCharacteristics().size();
        }

        for (int i = 0; i < gattCallback.service.gattServices.size(); i++) {
            BluetoothGattService mBTService = gattCallback.service.gattServices.get(i);
            List<BluetoothGattCharacteristic> allChars = mBTService.getCharacteristics();
            // A service with no characteristics cannot be configured, so it is logged and the loop
            // moves on.
            if (allChars.size() == 0) {
                Log.e("DeviceActivity", "No characteristics found for this service !!!");
                continue;
            }

            gattCallback.service.gattServices.size();
            Log.e("HummingBirdControllerService", "Configuring service with uuid : "
                    + mBTService.getUuid().toString());

            if (DeviceInformationServiceProfile.isCorrectService(mBTService))
                Log.e("HummingBirdControllerService", "Found Device Information Service");
            if (mBTService.getUuid().toString().compareTo("") == 0) {
                gattCallback.service.dataService = mBTService;
                gattCallback.service.dataCharacteristics = gattCallback.service.dataService.getCharacteristics();
            }
            if (TIOADProfile.isCorrectService(mBTService)) {
                gattCallback.service.oadService = mBTService;
                gattCallback.service.oadCharacteristics = gattCallback.service.oadService.getCharacteristics();
                // With any count other than two the service is still stored, but none of the
                // characteristic fields below are assigned, and the static mCharBlock keeps
                // whatever earlier value it had.
                gattCallback.service.oadAvailable = gattCallback.service.oadCharacteristics.size() == 2;
                if (gattCallback.service.oadAvailable) {
                    // Order matters: index 0 is taken as the identify characteristic and index 1
                    // as the block characteristic.
                    HummingBirdControllerService.mCharIdentify = gattCallback.service.oadCharacteristics.get(0);
                    HummingBirdControllerService.mCharBlock = gattCallback.service.oadCharacteristics.get(1);
                    gattCallback.service.dataCharacteristic = gattCallback.service.dataCharacteristics.get(1);
                    // Notification is turned on for the block characteristic, and its writes are
                    // then sent without waiting for a response.
                    gattCallback.service.setCharacteristicNotification(HummingBirdControllerService.mCharBlock, true);
                    HummingBirdControllerService.mCharBlock.setWriteType(
                            BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                Log.e("HummingBirdControllerService", "Found Beken OAD Service");
            }

        }
    }

}

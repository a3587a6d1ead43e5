/*
 * Serves the AIDL interface of HummingBirdControllerService, so each method runs on the calling
 * binder thread. Connect, disconnect and scan requests are not performed here but posted as
 * messages (116, 117, 113) to service.handler, which handles them in order on its looper. Queries
 * read fields on the service instance or static fields on the service class, and the static
 * deviceType (1 or 2) picks which family of native functions is called. Sensor and key getters
 * refresh a cached array on the service only while connected, otherwise returning the last cached
 * value or a default.
 */
package com.quasavex.picovrlib.hummingbird;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

final class HummingBirdServiceBinder extends HummingBirdAIDLService.Stub {

    private HummingBirdControllerService service;

    HummingBirdServiceBinder(final HummingBirdControllerService service) {
        this.service = service;
    }

    /**
     * Reads the global setting pvr_handness; Settings.Global.getInt returns -1 when that setting
     * is absent.
     */
    @Override
    public int getHbHandness() {
        return Settings.Global.getInt(service.getContentResolver(), "pvr_handness", -1);
    }

    /**
     * Uses the instance connectionState, so the stored deviceAddress is reported only while
     * connected and an empty string otherwise.
     */
    @Override
    public String getConnectDeviceMac() {
        if (service.connectionState != BluetoothProfile.STATE_CONNECTED) {
            return "";
        } else {
            return service.deviceAddress;
        }
    }

    /**
     * Does nothing if the handler is not set yet. The disconnectManually flag is settled before
     * the message is sent: it is set when connected, then cleared if the adapter or GATT is null,
     * so the second check wins; for example, connected with a null bluetoothGatt leaves it false.
     * The disconnect itself runs later on the handler thread.
     */
    @Override
    public void disconnectHummingBird() {
        if (service.handler != null) {
            Log.d("HummingBirdControllerService", "disconnectBleDevice remote");
            Message m = service.handler.obtainMessage();
            // disconnect request
            m.what = 117;
            if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
                HummingBirdControllerService.disconnectManually = true;
            }
            if ((service.bluetoothAdapter == null) || (service.bluetoothGatt == null)) {
                HummingBirdControllerService.disconnectManually = false;
            }
            service.handler.sendMessage(m);
        }
    }

    /**
     * Only deviceType 1 has a file image version; the header version is shifted right by one, so a
     * header value of 10 reports 5, and other types report 0.
     */
    @Override
    public long getFileVersion() {
        return ((HummingBirdControllerService.deviceType == 1) ? (service.fileImageHeader.version >> 1) : 0);
    }

    /**
     * Ignored when hummingbirdEnabled is false or the handler is null; otherwise the address
     * travels in msg.obj and the handler connects only if it is a new address, or the current one
     * while disconnected.
     */
    @Override
    public void connectHummingBird(String address) {
        if (!HummingBirdControllerService.hummingbirdEnabled) {
            return;
        }
        if (service.handler != null) {
            Log.d("HummingBirdControllerService", "connectBleDevice remote");
            Message m = service.handler.obtainMessage();
            // connect request
            m.what = 116;
            m.obj = address;
            service.handler.sendMessage(m);
        }
    }

    @Override
    public void setEnbleTouchPadKey(boolean touch) {

    }

    /**
     * Checks the static CONNECT_STATUS rather than the instance connectionState, and is true only
     * for deviceType 2 while connected.
     */
    @Override
    public boolean isEnbleTrigger() {
        return (HummingBirdControllerService.CONNECT_STATUS == BluetoothProfile.STATE_CONNECTED) && (HummingBirdControllerService.deviceType == 2);
    }

    @Override
    public void setIsEnbleBackKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleBackKey(enable);
    }

    /**
     * Home key enabling is pushed to two native setters with the same flag.
     */
    @Override
    public void setIsEnbleHomeKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleHomeKey1(enable);
        HummingBirdControllerService.nativeIsEnbleHomeKey2(enable);
    }

    @Override
    public void setIsEnbleConfirmKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleConfirmKey(enable);
    }

    @Override
    public void setIsEnbleTriggerKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleTriggerKey(enable);
    }

    @Override
    public void setIsEnbleVolumeUpKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleVolumeUpKey(enable);
    }

    @Override
    public void setIsEnbleVolumeDownKey(boolean enable) {
        HummingBirdControllerService.nativeIsEnbleVolumeDownKey(enable);
    }

    /**
     * Overwrites the static flag directly, replacing whatever disconnectHummingBird decided
     * earlier.
     */
    @Override
    public void setDisconnectManuallyFlag(boolean enable) {
        HummingBirdControllerService.disconnectManually = enable;
    }

    @Override
    public int getConnectionState() {
        return service.connectionState;
    }

    @Override
    public int getScanState() {
        return service.scanState;
    }

    /**
     * The result always has two comma-separated parts. Type 1 gives "0.0," plus hummingBirdVersion
     * whatever the connection state; type 2 gives stack and app versions only while connected and
     * when both are non-null; every other case keeps "0.0,0.0".
     */
    @Override
    public String getControllerVersion() {
        String res = "0.0,0.0";
        if (1 == HummingBirdControllerService.deviceType) {
            Log.i("HummingBirdControllerService", "mHummingBirdVersion = " + service.hummingBirdVersion);
            res = "0.0," + service.hummingBirdVersion;
        } else if ((2 == HummingBirdControllerService.deviceType) && (HummingBirdControllerService.CONNECT_STATUS ==
                BluetoothProfile.STATE_CONNECTED)) {
            if ((HummingBirdControllerService.stackVersion != null) && (HummingBirdControllerService.appVersion !=
                    null)) {
                res = HummingBirdControllerService.stackVersion + "," + HummingBirdControllerService.appVersion;
            }
        }
        return res;
    }

    /**
     * Null callbacks are ignored so they never reach the callbacks list.
     */
    @Override
    public void registerCallback(IHBAIDLServiceCallback cb) {
        if (cb != null) {
            service.callbacks.register(cb);
        }
    }

    @Override
    public void unregisterCallback(IHBAIDLServiceCallback cb) {
        if (cb != null) {
            service.callbacks.unregister(cb);
        }
    }

    @Override
    public void setPlatformType(int pType) {

    }

    @Override
    public void setPlatformAbility(int pAbility, int setFlag) {

    }

    /**
     * Acts only when neither connected nor connecting. The static bootReconnect flag is set before
     * the scan request, and that request still passes through scanBleDevice below, so it is
     * dropped when hummingbirdEnabled is false while the flag stays set.
     */
    @Override
    public void setBootReconnect() {
        if ((service.connectionState != BluetoothProfile.STATE_CONNECTED) && (service.connectionState != BluetoothProfile.STATE_CONNECTING)) {
            Log.i("HummingBirdControllerService", "setBootReconnect");
            if (service.connectionState != BluetoothProfile.STATE_CONNECTED) {
                Log.i("HummingBirdControllerService", "start scan by setBootReconnect");
                HummingBirdControllerService.bootReconnect = true;
                scanBleDevice(true);
            }
        }
    }

    /**
     * The reset goes to the native function for the current deviceType, and only while the
     * instance state is connected; otherwise nothing happens.
     */
    @Override
    public void resetHBSensor() {
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (1 == HummingBirdControllerService.deviceType) {
                HummingBirdControllerService.ResetHBSensor();
            } else if (2 == HummingBirdControllerService.deviceType) {
                HummingBirdControllerService.ResetHBSensor2();
            }
        }
    }

    /**
     * While connected, the cached keyState is replaced by the native read for the device type;
     * when not connected the previous cache is returned.
     */
    @Override
    public int[] getHBKeyEvent() {
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (HummingBirdControllerService.deviceType == 1) {
                service.keyState = HummingBirdControllerService.GetHBKeyState();
            } else if (HummingBirdControllerService.deviceType == 2) {
                service.keyState = HummingBirdControllerService.GetHBKeyState2();
            }
        }
        // A null cache becomes an eight-slot array of zeros, which later calls then reuse.
        if (service.keyState == null) {
            service.keyState = new int[8];
            service.keyState[0] = 0;
            service.keyState[1] = 0;
            service.keyState[2] = 0;
            service.keyState[3] = 0;
            service.keyState[4] = 0;
            service.keyState[5] = 0;
            service.keyState[6] = 0;
            service.keyState[7] = 0;
        } else {
            // Masking writes into the array held by the service, so slot 2 stays zero there until
            // the next native read replaces the array.
            if (!service.thirdKeyEnabled) {
                service.keyState[2] = 0;
            }
        }
        return service.keyState;
    }

    /**
     * Same caching as getHBKeyEvent: refreshed only while connected, so after a disconnect the
     * last reading keeps being returned; before any reading the default has 1 in the first slot
     * and 0 in the other three.
     */
    @Override
    public float[] getHBSensorState() {
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (1 == HummingBirdControllerService.deviceType) {
                service.sensorState = HummingBirdControllerService.GetHBSensorState();
            } else if (2 == HummingBirdControllerService.deviceType) {
                service.sensorState = HummingBirdControllerService.GetHBSensorState2();
            }
        }
        if (service.sensorState == null) {
            service.sensorState = new float[4];
            service.sensorState[0] = 1;
            service.sensorState[1] = 0;
            service.sensorState[2] = 0;
            service.sensorState[3] = 0;
        }
        return service.sensorState;
    }

    /**
     * Three-element array, refreshed while connected and zero-filled before the first reading.
     */
    @Override
    public float[] getAngularVelocity() {
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (1 == HummingBirdControllerService.deviceType) {
                service.angularVelocity = HummingBirdControllerService.GetAngularVelocity();
            } else if (2 == HummingBirdControllerService.deviceType) {
                service.angularVelocity = HummingBirdControllerService.GetAngularVelocity2();
            }
        }
        if (service.angularVelocity == null) {
            service.angularVelocity = new float[3];
            service.angularVelocity[0] = 0;
            service.angularVelocity[1] = 0;
            service.angularVelocity[2] = 0;
        }
        return service.angularVelocity;
    }

    /**
     * Same pattern as getAngularVelocity, using the acceleration cache and its two native readers.
     */
    @Override
    public float[] getAcceleration() {
        if (service.connectionState == BluetoothProfile.STATE_CONNECTED) {
            if (1 == HummingBirdControllerService.deviceType) {
                service.acceleration = HummingBirdControllerService.GetAcceleration();
            } else if (2 == HummingBirdControllerService.deviceType) {
                service.acceleration = HummingBirdControllerService.GetAcceleration2();
            }
        }
        if (service.acceleration == null) {
            service.acceleration = new float[3];
            service.acceleration[0] = 0;
            service.acceleration[1] = 0;
            service.acceleration[2] = 0;
        }
        return service.acceleration;
    }

    /**
     * Only deviceType 2 has a trigger value; it is refreshed while the static CONNECT_STATUS is
     * connected, so once disconnected the last cached value is returned, and other types always
     * give 0.
     */
    @Override
    public int getTriggerKeyEvent() {
        if (HummingBirdControllerService.deviceType == 2) {
            if (HummingBirdControllerService.CONNECT_STATUS ==
                    BluetoothProfile.STATE_CONNECTED) {
                service.triggerKeyState = HummingBirdControllerService.GetHBTriggerKeyState2();
            }
            return service.triggerKeyState;
        }
        return 0;
    }

    /**
     * The serial number is reported only for deviceType 2 while connected; otherwise an empty
     * string.
     */
    @Override
    public String getHummingBird2SN() {
        if ((HummingBirdControllerService.CONNECT_STATUS ==
                BluetoothProfile.STATE_CONNECTED) &&
                (HummingBirdControllerService.deviceType == 2)) {
            return HummingBirdControllerService.finch2SN;
        }
        return "";
    }

    /**
     * Returns the stored image type only for deviceType 1 and only once it has been set.
     */
    @Override
    public String getBLEImageType() {
        if ((service.bleImageType != null) && (HummingBirdControllerService.deviceType == 1)) {
            return service.bleImageType;
        }
        return "";
    }

    /**
     * Gives the raw hummingBirdVersion for type 1, unlike getFileVersion, which halves the header
     * value; 0 for other types.
     */
    @Override
    public long getBLEVersion() {
        if (1 == HummingBirdControllerService.deviceType) {
            Log.i("HummingBirdControllerService", "mHummingBirdVersion = " + service.hummingBirdVersion);
            return service.hummingBirdVersion;
        }
        return 0;
    }

    /**
     * Type 1 only; dereferences fileImageHeader and its imageType, so both must be set before this
     * is called.
     */
    @Override
    public String getFileImageType() {
        if (HummingBirdControllerService.deviceType == 1) {
            return service.fileImageHeader.imageType.toString();
        }
        return "";
    }

    /**
     * Type 1 stores the path and remote flag on the service, then calls checkRunPathBleService
     * with them; type 2 hands the path to BleOTA; other types ignore the call.
     */
    @Override
    public void setBinPath(String binPath, boolean isremote) {
        if (HummingBirdControllerService.deviceType == 1) {
            service.binPath = binPath;
            service.binPathRemote = isremote;
            HummingBirdControllerService.checkRunPathBleService(service, service.binPath, service.binPathRemote);
        } else if (HummingBirdControllerService.deviceType == 2) {
            BleOTA.setFilePath(binPath);
        }
    }

    /**
     * Type 1 starts nothing here: it queues message 120 for ten seconds later, and the handler
     * then calls readOTAIdentfy. mCharBlock is set during service discovery only when the OAD
     * service has exactly two characteristics, so without that this returns false. Type 2 starts
     * BleOTA at once when connected and not already programming. Every other outcome returns
     * false.
     */
    @Override
    public boolean startUpgrade() {
        if (1 == HummingBirdControllerService.deviceType) {
            if ((!service.otaRunning) && (HummingBirdControllerService.mCharBlock != null)) {
                // MSG_BLE_TEST starts the upgrade after a delay
                service.handler.sendEmptyMessageDelayed(120, (10 * 1000));
                return true;
            } else {
                Log.e("HummingBirdControllerService", "OTA is running or mCharBlock is null");
                return false;
            }
        } else if (2 == HummingBirdControllerService.deviceType) {
            if ((HummingBirdControllerService.CONNECT_STATUS == BluetoothProfile.STATE_CONNECTED) &&
                    !BleOTA.mProgramming) {
                BleOTA.startOTA();
                Log.i("HummingBirdControllerService", "startUpgrade true");
                return true;
            } else {
                Log.i("HummingBirdControllerService", "startUpgrade false");
            }
        }
        return false;
    }

    /**
     * Forwards the stop to the path for the current type and returns true whatever the type or
     * outcome.
     */
    @Override
    public boolean stopUpgrade() {
        if (1 == HummingBirdControllerService.deviceType) {
            HummingBirdControllerService.stopProgramming(service);
        } else if (2 == HummingBirdControllerService.deviceType) {
            BleOTA.stopProgramming();
        }
        return true;
    }

    /**
     * The Boolean goes in msg.obj; when enabling, the handler scans and then schedules a restart
     * every thirty minutes until a disable request arrives.
     */
    @Override
    public void scanBleDevice(boolean enable) {
        if (!HummingBirdControllerService.hummingbirdEnabled) {
            return;
        }
        if (service.handler != null) {
            Log.d("HummingBirdControllerService", "scanBleDevice remote " + enable);
            Message m = service.handler.obtainMessage();
            // scan request
            m.what = 113;
            m.obj = enable;
            service.handler.sendMessage(m);
        }
    }

    /**
     * Reads Handedness from the private HbServiceData preferences, defaulting to 0 when never
     * stored; this is separate from the global setting read by getHbHandness.
     */
    @Override
    public int getHbHandednessBySharedPref() {
        Log.d("HummingBirdControllerService", "getHbHandednessBySharedPref.");
        SharedPreferences mPrefs = service.getSharedPreferences("HbServiceData",
                Context.MODE_PRIVATE);

        int hand = mPrefs.getInt("Handedness", 0);
        Log.d("HummingBirdControllerService", "getHbHandednessBySharedPref hand=" + hand);

        return hand;
    }

    /**
     * commit writes synchronously, so a following getHbHandednessBySharedPref sees the new value;
     * its boolean result is not checked.
     */
    @Override
    public void setHbHandednessInSharedPref(int hand) {
        Log.d("HummingBirdControllerService", "setHbHandednessInSharedPref hand=" + hand);
        SharedPreferences mPrefs = service.getSharedPreferences("HbServiceData",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mPrefs.edit();

        editor.putInt("Handedness", hand);
        editor.commit();
        Log.d("HummingBirdControllerService", "setHbHandednessInSharedPref hand=" + hand);
    }

    /**
     * Gives 0 unless deviceType is 2 and the static CONNECT_STATUS is connected.
     */
    @Override
    public int getTemperature() {
        return ((HummingBirdControllerService.deviceType != 2) || (HummingBirdControllerService.CONNECT_STATUS !=
                BluetoothProfile.STATE_CONNECTED)) ? 0 : HummingBirdControllerService.GetHBTemperature2();
    }

    @Override
    public void setcalibrationIsEnable(boolean enable) {
        byte[] data;
        if (enable) {
            data = new byte[]{};
        } else {
            data = new byte[]{};
        }

        HummingBirdControllerService.writeCalibration(service, data);
    }

    @Override
    public int getServicePID() {
        Log.d("HummingBirdControllerService", "getServicePID " + service.servicePid);
        return service.servicePid;
    }

    @Override
    public String getHBServiceVersion() {
        return service.serviceVersion;
    }

    @Override
    public int getHBServiceVersionCode() {
        return service.serviceVersionCode;
    }

    /**
     * Reports 0 while not connected, so callers never see the type of a disconnected controller.
     */
    @Override
    public int getDeviceType() {
        return (HummingBirdControllerService.CONNECT_STATUS == BluetoothProfile.STATE_CONNECTED) ? HummingBirdControllerService.deviceType : 0;
    }
}

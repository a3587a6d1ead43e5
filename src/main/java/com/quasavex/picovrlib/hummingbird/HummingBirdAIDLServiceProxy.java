/*
 * Turns each HummingBirdAIDLService method into one blocking binder transaction with a fixed code
 * from 1 to 44. Every method goes through the generic call helper. The helper writes the interface
 * token, lets an optional lambda append the arguments, transacts, rethrows any exception the
 * service reported, and lets an optional function read the return value from the reply. Booleans
 * travel as the ints 1 and 0 in both directions. Codes and argument order must match the
 * service-side Stub exactly.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Client side of HummingBirdAIDLService for a service in another process; the transaction codes
 * are those of the Stub's switch.
 */
final class HummingBirdAIDLServiceProxy implements HummingBirdAIDLService {

    /**
     * Written at the head of every request. The receiving Stub rejects a parcel whose token
     * differs, so this string must equal its descriptor.
     */
    private static final String DESCRIPTOR = "com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService";

    private final IBinder remote;

    HummingBirdAIDLServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    /** One synchronous call: writes the arguments, rethrows the service's exception, reads the result. */
    private <T> T call(int code, Consumer<Parcel> arguments, Function<Parcel, T> result) throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, also when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // A null arguments lambda means the request holds only the token.
            if (arguments != null) {
                arguments.accept(data);
            }
            // Flag 0 makes a two-way call that blocks until the service's onTransact returns.
            remote.transact(code, data, reply, 0);
            // Must run before reading the result, because the reply starts with the exception
            // header.
            reply.readException();
            // The result is read before finally recycles the reply. Void methods pass null and get
            // null back, which they discard.
            return result != null ? result.apply(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public float[] getHBSensorState() throws RemoteException {
        // createFloatArray returns null when the service wrote a null array, so callers must
        // handle a null result.
        return call(1, null, Parcel::createFloatArray);
    }

    public int[] getHBKeyEvent() throws RemoteException {
        return call(2, null, Parcel::createIntArray);
    }

    public int getConnectionState() throws RemoteException {
        return call(3, null, Parcel::readInt);
    }

    public void resetHBSensor() throws RemoteException {
        call(4, null, null);
    }

    public String getConnectDeviceMac() throws RemoteException {
        return call(5, null, Parcel::readString);
    }

    public void scanBleDevice(boolean enable) throws RemoteException {
        // The flag is sent as 1 or 0, because the protocol carries booleans as ints.
        call(6, data -> data.writeInt(enable ? 1 : 0), null);
    }

    public int getServicePID() throws RemoteException {
        return call(7, null, Parcel::readInt);
    }

    public void connectHummingBird(String devicemac) throws RemoteException {
        // A null MAC is written as a null string.
        call(8, data -> data.writeString(devicemac), null);
    }

    public void disconnectHummingBird() throws RemoteException {
        call(9, null, null);
    }

    public float[] getAngularVelocity() throws RemoteException {
        return call(10, null, Parcel::createFloatArray);
    }

    public float[] getAcceleration() throws RemoteException {
        return call(11, null, Parcel::createFloatArray);
    }

    public void setDisconnectManuallyFlag(boolean flag) throws RemoteException {
        call(12, data -> data.writeInt(flag ? 1 : 0), null);
    }

    public void setBinPath(String path, boolean reset) throws RemoteException {
        // path goes first and then reset as 1 or 0; the service must read them in this order.
        call(13, data -> {
            data.writeString(path);
            data.writeInt(reset ? 1 : 0);
        }, null);
    }

    public boolean startUpgrade() throws RemoteException {
        // Any nonzero int in the reply counts as true.
        return call(14, null, reply -> reply.readInt() != 0);
    }

    public boolean stopUpgrade() throws RemoteException {
        return call(15, null, reply -> reply.readInt() != 0);
    }

    public String getBLEImageType() throws RemoteException {
        return call(16, null, Parcel::readString);
    }

    public long getBLEVersion() throws RemoteException {
        // The version travels as a 64-bit long, unlike the int codes.
        return call(17, null, Parcel::readLong);
    }

    public String getFileImageType() throws RemoteException {
        return call(18, null, Parcel::readString);
    }

    public long getFileVersion() throws RemoteException {
        return call(19, null, Parcel::readLong);
    }

    public int getScanState() throws RemoteException {
        return call(20, null, Parcel::readInt);
    }

    public void registerCallback(IHBAIDLServiceCallback cb) throws RemoteException {
        // The callback is sent as its binder object, not by value. A null cb writes a null binder.
        call(21, data -> data.writeStrongBinder(cb != null ? cb.asBinder() : null), null);
    }

    public void unregisterCallback(IHBAIDLServiceCallback cb) throws RemoteException {
        // Sends the same cb.asBinder() identity that registerCallback sent, so the callback being
        // removed must be the object that was registered.
        call(22, data -> data.writeStrongBinder(cb != null ? cb.asBinder() : null), null);
    }

    public int getHbHandness() throws RemoteException {
        return call(23, null, Parcel::readInt);
    }

    public String getHBServiceVersion() throws RemoteException {
        return call(24, null, Parcel::readString);
    }

    public int getHBServiceVersionCode() throws RemoteException {
        return call(25, null, Parcel::readInt);
    }

    public void setPlatformType(int type) throws RemoteException {
        call(26, data -> data.writeInt(type), null);
    }

    public void setPlatformAbility(int ability, int enable) throws RemoteException {
        // Writes ability and then enable, both plain ints.
        call(27, data -> {
            data.writeInt(ability);
            data.writeInt(enable);
        }, null);
    }

    public int getTriggerKeyEvent() throws RemoteException {
        return call(28, null, Parcel::readInt);
    }

    public int getTemperature() throws RemoteException {
        return call(29, null, Parcel::readInt);
    }

    public int getDeviceType() throws RemoteException {
        return call(30, null, Parcel::readInt);
    }

    public void setBootReconnect() throws RemoteException {
        // There are no arguments and no result; the reply is read only for its exception header.
        call(31, null, null);
    }

    public String getControllerVersion() throws RemoteException {
        return call(32, null, Parcel::readString);
    }

    public void setcalibrationIsEnable(boolean isEnable) throws RemoteException {
        call(33, data -> data.writeInt(isEnable ? 1 : 0), null);
    }

    public String getHummingBird2SN() throws RemoteException {
        return call(34, null, Parcel::readString);
    }

    public boolean isEnbleTrigger() throws RemoteException {
        return call(35, null, reply -> reply.readInt() != 0);
    }

    public void setIsEnbleHomeKey(boolean isEnble) throws RemoteException {
        call(36, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public int getHbHandednessBySharedPref() throws RemoteException {
        return call(37, null, Parcel::readInt);
    }

    public void setHbHandednessInSharedPref(int hbHandness) throws RemoteException {
        call(38, data -> data.writeInt(hbHandness), null);
    }

    public void setIsEnbleBackKey(boolean isEnble) throws RemoteException {
        call(39, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public void setIsEnbleConfirmKey(boolean isEnble) throws RemoteException {
        call(40, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public void setIsEnbleTriggerKey(boolean isEnble) throws RemoteException {
        call(41, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public void setIsEnbleVolumeUpKey(boolean isEnble) throws RemoteException {
        call(42, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public void setIsEnbleVolumeDownKey(boolean isEnble) throws RemoteException {
        call(43, data -> data.writeInt(isEnble ? 1 : 0), null);
    }

    public void setEnbleTouchPadKey(boolean isEnble) throws RemoteException {
        call(44, data -> data.writeInt(isEnble ? 1 : 0), null);
    }
}

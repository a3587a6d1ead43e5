/*
 * Turns each ICVAIDLServiceCallback call into one blocking binder transaction on a remote object.
 * start obtains a parcel and writes the Stub's token. Each method then appends its arguments in
 * parameter order and hands the parcel and its code to call. call transacts, rethrows any
 * exception the other side reported, and recycles both parcels. Codes and argument layout must
 * stay in step with the Stub's onTransact switch.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ICVAIDLServiceCallback for a client in another process; codes as in its Stub.
 */
final class ICVAIDLServiceCallbackProxy implements ICVAIDLServiceCallback {

    /**
     * The binder this proxy wraps. asBinder hands back this same object, so the proxy is
     * identified by the remote binder, not by itself.
     */
    private final IBinder remote;

    ICVAIDLServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A synchronous call: data holds the arguments after the token; rethrows the client's exception. */
    private void call(int code, Parcel data) throws RemoteException {
        // A reply parcel from the pool. Only its exception header is read, since no callback
        // returns a value.
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the call two-way: this thread waits until the other process's
            // onTransact returns.
            remote.transact(code, data, reply, 0);
            // Reads the header written by writeNoException, or rethrows the exception the other
            // side wrote there.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact throws. data came from start, so
            // the caller must not touch it after call returns.
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        // The token must come first in the parcel, because the Stub's enforceInterface checks it
        // before reading any argument.
        data.writeInterfaceToken(Stub.DESCRIPTOR);
        return data;
    }

    @Override
    public void feedbackConnectStatus(int deviceId, int status) throws RemoteException {
        Parcel data = start();
        data.writeInt(deviceId);
        data.writeInt(status);
        // Writes deviceId and then status, the order case 1 reads them.
        call(1, data);
    }

    @Override
    public void feedbackMainControllerSerialNumChanged(int deviceId) throws RemoteException {
        Parcel data = start();
        data.writeInt(deviceId);
        call(2, data);
    }

    @Override
    public void feedbackHandNessSerialNumChanged(int deviceId) throws RemoteException {
        Parcel data = start();
        data.writeInt(deviceId);
        call(3, data);
    }

    @Override
    public void feedbackDeviceInfo(String version, String sn, int deviceId) throws RemoteException {
        Parcel data = start();
        // Writes version, sn and then deviceId, because case 4 reads two strings before the int.
        data.writeString(version);
        data.writeString(sn);
        data.writeInt(deviceId);
        call(4, data);
    }

    @Override
    public void feedbackOTAComplete(int status) throws RemoteException {
        Parcel data = start();
        data.writeInt(status);
        call(5, data);
    }

    @Override
    public void feedbackControllerOTAProgress(int controllerId, int currentOtaProgress, int otaProgress) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeInt(currentOtaProgress);
        data.writeInt(otaProgress);
        call(6, data);
    }

    @Override
    public void feedbackControllerOTAErroCode(int controllerId, int errCode, int currentOtaProgress) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeInt(errCode);
        data.writeInt(currentOtaProgress);
        call(7, data);
    }

    @Override
    public void feedbackStationOTAProgress(int currentOtaProgress) throws RemoteException {
        Parcel data = start();
        data.writeInt(currentOtaProgress);
        call(8, data);
    }

    @Override
    public void feedbackStationOTAErroCode(int errCode) throws RemoteException {
        Parcel data = start();
        data.writeInt(errCode);
        call(9, data);
    }

    @Override
    public void feedbackControllerOTAStatusCode(int controllerId, int statusCode) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeInt(statusCode);
        call(10, data);
    }

    @Override
    public void feedbackControllerUnbind(int controllerId) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        call(11, data);
    }

    @Override
    public void feedbackControllerCombinedKeyUnbind(int controllerId) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        call(12, data);
    }

    @Override
    public void feedbackControllerStatus(int status) throws RemoteException {
        Parcel data = start();
        data.writeInt(status);
        call(13, data);
    }

    @Override
    public void feedbackControllerDeviceVersion(int controllerId, String version) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeString(version);
        call(14, data);
    }

    @Override
    public void feedbackControllerControllerSn(int controllerId, String sn) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeString(sn);
        call(15, data);
    }

    @Override
    public void feedbackControllerDeviceVersionSN(int controllerId, String version) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeString(version);
        call(16, data);
    }

    @Override
    public void feedbackControllerNDIVersion(int controllerId, String version) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeString(version);
        call(17, data);
    }

    @Override
    public void feedbackControllerDeviceBleMac(int controllerId, String mac) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        data.writeString(mac);
        call(18, data);
    }

    @Override
    public void feedbackControllerBusyStatus(int state) throws RemoteException {
        Parcel data = start();
        data.writeInt(state);
        call(19, data);
    }

    @Override
    public void feedbackControllerThreadStarted() throws RemoteException {
        Parcel data = start();
        // There are no arguments, so the parcel holds only the token.
        call(20, data);
    }

    @Override
    public void feedbackControllerBlePacketLossRate(int controllerId, float rate) throws RemoteException {
        Parcel data = start();
        data.writeInt(controllerId);
        // writeFloat pairs with readFloat in case 21; an int written here would be misread on the
        // other side.
        data.writeFloat(rate);
        call(21, data);
    }

    @Override
    public void feedbackDeviceChannel(int deviceId, int channelNum) throws RemoteException {
        Parcel data = start();
        data.writeInt(deviceId);
        data.writeInt(channelNum);
        call(22, data);
    }

    @Override
    public void feedbackControllerUniqueIdentifier(String uid) throws RemoteException {
        Parcel data = start();
        data.writeString(uid);
        // A null uid is written as a null string, and readString on the other side returns null.
        call(23, data);
    }
}

/*
 * Declares the 23 feedback calls a controller service makes back to its client, and the binder
 * Stub that receives them. A transaction carries the interface token and then the arguments in
 * parameter order. onTransact checks the token, reads the arguments back in that same order and
 * calls the matching abstract method, so a subclass only implements the feedback methods.
 * asInterface returns the Stub itself when it lives in the caller's process, otherwise an
 * ICVAIDLServiceCallbackProxy that writes the same layout. The proxy's write order and the
 * switch's read order must therefore change together.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callbacks the controller service sends back to a client; codes 1 to 23 follow the order below.
 */
public interface ICVAIDLServiceCallback extends IInterface {

    /**
     * Code 1. When it is called through the proxy, this is a blocking call for the sender, since
     * the proxy transacts with flag 0.
     */
    void feedbackConnectStatus(int deviceId, int status) throws RemoteException;

    void feedbackMainControllerSerialNumChanged(int deviceId) throws RemoteException;

    void feedbackHandNessSerialNumChanged(int deviceId) throws RemoteException;

    void feedbackDeviceInfo(String version, String sn, int deviceId) throws RemoteException;

    void feedbackOTAComplete(int status) throws RemoteException;

    void feedbackControllerOTAProgress(int controllerId, int currentOtaProgress, int otaProgress) throws RemoteException;

    void feedbackControllerOTAErroCode(int controllerId, int errCode, int currentOtaProgress) throws RemoteException;

    void feedbackStationOTAProgress(int currentOtaProgress) throws RemoteException;

    void feedbackStationOTAErroCode(int errCode) throws RemoteException;

    void feedbackControllerOTAStatusCode(int controllerId, int statusCode) throws RemoteException;

    void feedbackControllerUnbind(int controllerId) throws RemoteException;

    void feedbackControllerCombinedKeyUnbind(int controllerId) throws RemoteException;

    void feedbackControllerStatus(int status) throws RemoteException;

    void feedbackControllerDeviceVersion(int controllerId, String version) throws RemoteException;

    void feedbackControllerControllerSn(int controllerId, String sn) throws RemoteException;

    void feedbackControllerDeviceVersionSN(int controllerId, String version) throws RemoteException;

    void feedbackControllerNDIVersion(int controllerId, String version) throws RemoteException;

    void feedbackControllerDeviceBleMac(int controllerId, String mac) throws RemoteException;

    void feedbackControllerBusyStatus(int state) throws RemoteException;

    void feedbackControllerThreadStarted() throws RemoteException;

    void feedbackControllerBlePacketLossRate(int controllerId, float rate) throws RemoteException;

    void feedbackDeviceChannel(int deviceId, int channelNum) throws RemoteException;

    void feedbackControllerUniqueIdentifier(String uid) throws RemoteException;

    abstract class Stub extends Binder implements ICVAIDLServiceCallback {

        /**
         * The proxy writes this very constant as its token, so both sides always agree. Changing
         * the string breaks clients built against the old one.
         */
        static final String DESCRIPTOR = "com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it, and same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** null for null, the local object in this process, else a proxy that parcels each call. */
        public static ICVAIDLServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns non-null only for a Binder that called attachInterface with this descriptor,
            // as the Stub constructor does.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICVAIDLServiceCallback) {
                return (ICVAIDLServiceCallback) local;
            }
            return new ICVAIDLServiceCallbackProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. Answering it with
            // DESCRIPTOR lets the other side check what it is bound to.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1..23 go to Binder's default handling, which answers the framework's
            // other built-in codes and returns false for unknown ones.
            if (code < 1 || code > 23) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the parcel does not start with this interface's token,
            // so a parcel meant for another interface is never decoded.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // Java evaluates the arguments left to right, which reads deviceId before
                    // status, the order the proxy writes them.
                    feedbackConnectStatus(data.readInt(), data.readInt());
                    break;
                case 2:
                    feedbackMainControllerSerialNumChanged(data.readInt());
                    break;
                case 3:
                    feedbackHandNessSerialNumChanged(data.readInt());
                    break;
                case 4:
                    // Two strings and then an int (version, sn, deviceId), unlike the int-first
                    // layout most codes use.
                    feedbackDeviceInfo(data.readString(), data.readString(), data.readInt());
                    break;
                case 5:
                    feedbackOTAComplete(data.readInt());
                    break;
                case 6:
                    feedbackControllerOTAProgress(data.readInt(), data.readInt(), data.readInt());
                    break;
                case 7:
                    feedbackControllerOTAErroCode(data.readInt(), data.readInt(), data.readInt());
                    break;
                case 8:
                    feedbackStationOTAProgress(data.readInt());
                    break;
                case 9:
                    feedbackStationOTAErroCode(data.readInt());
                    break;
                case 10:
                    feedbackControllerOTAStatusCode(data.readInt(), data.readInt());
                    break;
                case 11:
                    feedbackControllerUnbind(data.readInt());
                    break;
                case 12:
                    feedbackControllerCombinedKeyUnbind(data.readInt());
                    break;
                case 13:
                    feedbackControllerStatus(data.readInt());
                    break;
                case 14:
                    feedbackControllerDeviceVersion(data.readInt(), data.readString());
                    break;
                case 15:
                    feedbackControllerControllerSn(data.readInt(), data.readString());
                    break;
                case 16:
                    feedbackControllerDeviceVersionSN(data.readInt(), data.readString());
                    break;
                case 17:
                    feedbackControllerNDIVersion(data.readInt(), data.readString());
                    break;
                case 18:
                    feedbackControllerDeviceBleMac(data.readInt(), data.readString());
                    break;
                case 19:
                    feedbackControllerBusyStatus(data.readInt());
                    break;
                case 20:
                    // Code 20 carries only the token, so no argument is read.
                    feedbackControllerThreadStarted();
                    break;
                case 21:
                    // An int and then a float, read with readFloat to match the proxy's
                    // writeFloat.
                    feedbackControllerBlePacketLossRate(data.readInt(), data.readFloat());
                    break;
                case 22:
                    feedbackDeviceChannel(data.readInt(), data.readInt());
                    break;
                case 23:
                    feedbackControllerUniqueIdentifier(data.readString());
                    break;
                default:
                    break;
            }
            // Writes the exception-free header that the proxy's readException consumes. A
            // RuntimeException thrown by a feedback method leaves onTransact before this line.
            reply.writeNoException();
            return true;
        }
    }
}

/*
 * Defines the controller service's remote interface and its Binder Stub. A client calls
 * asInterface on the service's IBinder and gets the local object in the same process, or a
 * HummingBirdAIDLServiceProxy otherwise. Each remote call reaches Stub.onTransact as a numbered
 * transaction. onTransact checks the interface token, reads arguments in a fixed order, calls the
 * matching abstract method on the concrete subclass, and writes a no-exception marker followed by
 * any result. Clients register an IHBAIDLServiceCallback through codes 21 and 22 to receive events
 * back.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface HummingBirdAIDLService extends IInterface {
	/**
	 * Served by transaction code 1. Declaration order does not match the codes: resetHBSensor is
	 * code 4, while getHBKeyEvent and getConnectionState are codes 2 and 3.
	 */
	public abstract float[] getHBSensorState() throws RemoteException;

	public abstract void resetHBSensor() throws RemoteException;

	public abstract int[] getHBKeyEvent() throws RemoteException;

	public abstract int getConnectionState() throws RemoteException;

	public abstract String getConnectDeviceMac() throws RemoteException;

	/**
	 * Code 6. The Stub decodes this flag from an int, so any nonzero value the caller writes means
	 * true.
	 */
	public abstract void scanBleDevice(boolean enable) throws RemoteException;

	public abstract int getServicePID() throws RemoteException;

	/**
	 * Code 8. The address string is passed on exactly as read from the parcel; a caller that wrote
	 * null delivers null here.
	 */
	public abstract void connectHummingBird(String devicemac)
			throws RemoteException;

	public abstract void disconnectHummingBird() throws RemoteException;

	public abstract float[] getAngularVelocity() throws RemoteException;

	public abstract float[] getAcceleration() throws RemoteException;

	/**
	 * Code 12. The flag is decoded from an int, with nonzero meaning true.
	 */
	public abstract void setDisconnectManuallyFlag(boolean flag)
			throws RemoteException;

	/**
	 * Code 13. The path is read before the reset flag, so a caller must write the string first and
	 * then the int.
	 */
	public abstract void setBinPath(String path, boolean reset)
			throws RemoteException;

	/**
	 * Codes 14 and 15 return booleans that cross the Binder as the int 1 or 0.
	 */
	public abstract boolean startUpgrade() throws RemoteException;

	public abstract boolean stopUpgrade() throws RemoteException;

	public abstract String getBLEImageType() throws RemoteException;

	/**
	 * Codes 17 and 19 reply with a 64-bit long, so the reading side must use readLong.
	 */
	public abstract long getBLEVersion() throws RemoteException;

	public abstract String getFileImageType() throws RemoteException;

	public abstract long getFileVersion() throws RemoteException;

	public abstract int getScanState() throws RemoteException;

	/**
	 * Code 21. The callback arrives as a binder and is wrapped by
	 * IHBAIDLServiceCallback.Stub.asInterface. A callback in this process arrives as the same
	 * object, a remote one as a new proxy, and a null binder as null.
	 */
	public abstract void registerCallback(IHBAIDLServiceCallback cb)
			throws RemoteException;

	/**
	 * Code 22 wraps the callback the same way as registration. A remote callback therefore arrives
	 * as a different proxy object on each call, while that proxy's asBinder returns the binder it
	 * wraps.
	 */
	public abstract void unregisterCallback(IHBAIDLServiceCallback cb)
			throws RemoteException;

	public abstract int getHbHandness() throws RemoteException;

	public abstract String getHBServiceVersion() throws RemoteException;

	public abstract int getHBServiceVersionCode() throws RemoteException;

	public abstract void setPlatformType(int type) throws RemoteException;

	/**
	 * Code 27. ability is read first and enable second, because Java evaluates the two readInt
	 * calls left to right.
	 */
	public abstract void setPlatformAbility(int ability, int enable)
			throws RemoteException;

	/**
	 * Codes 28, 29 and 30 each reply with a single int.
	 */
	public abstract int getTriggerKeyEvent() throws RemoteException;

	public abstract int getTemperature() throws RemoteException;

	public abstract int getDeviceType() throws RemoteException;

	/**
	 * Code 31 takes no arguments and replies with only the no-exception marker.
	 */
	public abstract void setBootReconnect() throws RemoteException;

	public abstract String getControllerVersion() throws RemoteException;

	/**
	 * Code 33. The flag is decoded from an int, with nonzero meaning true.
	 */
	public abstract void setcalibrationIsEnable(boolean isEnable)
			throws RemoteException;

	public abstract String getHummingBird2SN() throws RemoteException;

	/**
	 * Code 35. The boolean result is sent as 1 or 0.
	 */
	public abstract boolean isEnbleTrigger() throws RemoteException;

	/**
	 * Code 36, and codes 39 to 44 for the key setters below, each read one int, with nonzero
	 * meaning true.
	 */
	public abstract void setIsEnbleHomeKey(boolean isEnble)
			throws RemoteException;

	/**
	 * Code 37 replies with an int; code 38 passes the int it reads straight to the setter below.
	 */
	public abstract int getHbHandednessBySharedPref() throws RemoteException;

	public abstract void setHbHandednessInSharedPref(int hbHandness)
			throws RemoteException;

	public abstract void setIsEnbleBackKey(boolean isEnble)
			throws RemoteException;

	public abstract void setIsEnbleConfirmKey(boolean isEnble)
			throws RemoteException;

	public abstract void setIsEnbleTriggerKey(boolean isEnble)
			throws RemoteException;

	public abstract void setIsEnbleVolumeUpKey(boolean isEnble)
			throws RemoteException;

	public abstract void setIsEnbleVolumeDownKey(boolean isEnble)
			throws RemoteException;

	public abstract void setEnbleTouchPadKey(boolean isEnble)
			throws RemoteException;

    /**
     * Binder base class the service implements. The constructor registers this object under the
     * interface descriptor so that queryLocalInterface in the same process finds it.
     */
    public static abstract class Stub extends Binder implements HummingBirdAIDLService {
        public Stub() {
            this.attachInterface(this, "com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
        }
    
        /**
         * Returns null for a null binder. If queryLocalInterface finds an object of this type
         * under the descriptor, that object is returned. Otherwise a new proxy is returned that
         * forwards each call across the binder.
         */
        public static HummingBirdAIDLService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
            if (queryLocalInterface != null && queryLocalInterface instanceof HummingBirdAIDLService) {
                return (HummingBirdAIDLService)queryLocalInterface;
            }
            return new HummingBirdAIDLServiceProxy(binder);
        }
    
        /**
         * The stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }
    
        /**
         * Dispatches one incoming transaction by code and returns true once the code is handled.
         * Each handled case first calls enforceInterface, which throws SecurityException when the
         * caller's token is not this descriptor. It writes writeNoException before any result, so
         * the reading side checks for an exception before reading the value. An exception thrown
         * by an implementation method is not caught here and leaves before the marker is written.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, final int flags) throws RemoteException {
            // Both flags start false and are set only by the case that reads them. Every case
            // returns, so no value carries from one case to another.
            boolean touchPadEnabled = false;
            boolean enabled = false;
            switch (code) {
                default: {
                    // Codes not listed here, including other system transactions, are left to the
                    // Binder base class, which returns false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
                // INTERFACE_TRANSACTION
                case 1598968902: {
                    // Answers the interface query with the descriptor without calling
                    // enforceInterface, so a caller can learn the interface name before it sends a
                    // token.
                    reply.writeString("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The array is written as returned. Parcel writes a null array as length -1,
                    // and the reader gets it back as null.
                    final float[] hbSensorState = this.getHBSensorState();
                    reply.writeNoException();
                    reply.writeFloatArray(hbSensorState);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int[] hbKeyEvent = this.getHBKeyEvent();
                    reply.writeNoException();
                    reply.writeIntArray(hbKeyEvent);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int connectionState = this.getConnectionState();
                    reply.writeNoException();
                    reply.writeInt(connectionState);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // Code 4 has no result, so the reply holds only the no-exception marker.
                    this.resetHBSensor();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String connectDeviceMac = this.getConnectDeviceMac();
                    reply.writeNoException();
                    reply.writeString(connectDeviceMac);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // Booleans arrive as ints: 0 gives false, and any other value, for example 1
                    // or -1, gives true.
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.scanBleDevice(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int servicePID = this.getServicePID();
                    reply.writeNoException();
                    reply.writeInt(servicePID);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The address string is read straight into the call; nothing here checks it
                    // for null or format.
                    this.connectHummingBird(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    this.disconnectHummingBird();
                    reply.writeNoException();
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // Codes 10 and 11 send their arrays the same way as code 1, so a null array
                    // also arrives as null.
                    final float[] angularVelocity = this.getAngularVelocity();
                    reply.writeNoException();
                    reply.writeFloatArray(angularVelocity);
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final float[] acceleration = this.getAcceleration();
                    reply.writeNoException();
                    reply.writeFloatArray(acceleration);
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setDisconnectManuallyFlag(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The path must be read before the int, because parcel reads consume values in
                    // the order the caller wrote them. Swapping the two reads would misparse both
                    // values.
                    final String path = data.readString();
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setBinPath(path, enabled);
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final boolean startUpgrade = this.startUpgrade();
                    reply.writeNoException();
                    // The result is encoded as 1 for true and 0 for false, the same mapping the
                    // incoming flags are decoded with.
                    int startResult;
                    if (startUpgrade) {
                        startResult = 1;
                    }
                    else {
                        startResult = 0;
                    }
                    reply.writeInt(startResult);
                    return true;
                }
                case 15: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final boolean stopUpgrade = this.stopUpgrade();
                    reply.writeNoException();
                    int stopResult;
                    if (stopUpgrade) {
                        stopResult = 1;
                    }
                    else {
                        stopResult = 0;
                    }
                    reply.writeInt(stopResult);
                    return true;
                }
                case 16: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String bleImageType = this.getBLEImageType();
                    reply.writeNoException();
                    reply.writeString(bleImageType);
                    return true;
                }
                case 17: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The version goes out as a long, so a reader that used readInt would get only
                    // part of it.
                    final long bleVersion = this.getBLEVersion();
                    reply.writeNoException();
                    reply.writeLong(bleVersion);
                    return true;
                }
                case 18: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String fileImageType = this.getFileImageType();
                    reply.writeNoException();
                    reply.writeString(fileImageType);
                    return true;
                }
                case 19: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final long fileVersion = this.getFileVersion();
                    reply.writeNoException();
                    reply.writeLong(fileVersion);
                    return true;
                }
                case 20: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int scanState = this.getScanState();
                    reply.writeNoException();
                    reply.writeInt(scanState);
                    return true;
                }
                case 21: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // readStrongBinder yields the caller's callback binder. asInterface turns a
                    // null binder into null, and that null is passed on to registerCallback
                    // unchanged.
                    this.registerCallback(IHBAIDLServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // Unwrapping mirrors code 21. For a remote callback this produces a different
                    // proxy object than registration did; only its asBinder is the same binder.
                    this.unregisterCallback(IHBAIDLServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int hbHandness = this.getHbHandness();
                    reply.writeNoException();
                    reply.writeInt(hbHandness);
                    return true;
                }
                case 24: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String hbServiceVersion = this.getHBServiceVersion();
                    reply.writeNoException();
                    reply.writeString(hbServiceVersion);
                    return true;
                }
                case 25: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int hbServiceVersionCode = this.getHBServiceVersionCode();
                    reply.writeNoException();
                    reply.writeInt(hbServiceVersionCode);
                    return true;
                }
                case 26: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The platform type int is passed through unchanged; no range is checked here.
                    this.setPlatformType(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 27: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // Java evaluates arguments left to right, so the first int written becomes
                    // ability and the second becomes enable.
                    this.setPlatformAbility(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int triggerKeyEvent = this.getTriggerKeyEvent();
                    reply.writeNoException();
                    reply.writeInt(triggerKeyEvent);
                    return true;
                }
                case 29: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int temperature = this.getTemperature();
                    reply.writeNoException();
                    reply.writeInt(temperature);
                    return true;
                }
                case 30: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int deviceType = this.getDeviceType();
                    reply.writeNoException();
                    reply.writeInt(deviceType);
                    return true;
                }
                case 31: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    this.setBootReconnect();
                    reply.writeNoException();
                    return true;
                }
                case 32: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String controllerVersion = this.getControllerVersion();
                    reply.writeNoException();
                    reply.writeString(controllerVersion);
                    return true;
                }
                case 33: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setcalibrationIsEnable(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 34: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final String hummingBird2SN = this.getHummingBird2SN();
                    reply.writeNoException();
                    reply.writeString(hummingBird2SN);
                    return true;
                }
                case 35: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The boolean is returned as 1 for true and 0 for false, so the reading side
                    // must compare the int with zero.
                    final boolean enbleTrigger = this.isEnbleTrigger();
                    reply.writeNoException();
                    int triggerResult;
                    if (enbleTrigger) {
                        triggerResult = 1;
                    }
                    else {
                        triggerResult = 0;
                    }
                    reply.writeInt(triggerResult);
                    return true;
                }
                case 36: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleHomeKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 37: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    final int hbHandednessBySharedPref = this.getHbHandednessBySharedPref();
                    reply.writeNoException();
                    reply.writeInt(hbHandednessBySharedPref);
                    return true;
                }
                case 38: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    // The handedness int is passed through unchanged; no range is checked here.
                    this.setHbHandednessInSharedPref(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 39: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleBackKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 40: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleConfirmKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 41: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleTriggerKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 42: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleVolumeUpKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 43: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        enabled = true;
                    }
                    this.setIsEnbleVolumeDownKey(enabled);
                    reply.writeNoException();
                    return true;
                }
                case 44: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService");
                    if (data.readInt() != 0) {
                        // This case uses its own flag variable but decodes it the same way, with
                        // nonzero meaning true.
                        touchPadEnabled = true;
                    }
                    this.setEnbleTouchPadKey(touchPadEnabled);
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }
}

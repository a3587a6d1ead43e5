package com.quasavex.picovrlib.hummingbird;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for the controller service; every method can throw RemoteException when the
 * hosting process dies, so callers must handle it even for simple getters.
 */
public abstract interface HummingBirdAIDLService extends IInterface {
	public abstract float[] getHBSensorState() throws RemoteException;

	public abstract void resetHBSensor() throws RemoteException;

	public abstract int[] getHBKeyEvent() throws RemoteException;

	public abstract int getConnectionState() throws RemoteException;

	public abstract String getConnectDeviceMac() throws RemoteException;

	public abstract void scanBleDevice(boolean enable) throws RemoteException;

	public abstract int getServicePID() throws RemoteException;

	public abstract void connectHummingBird(String devicemac)
			throws RemoteException;

	public abstract void disconnectHummingBird() throws RemoteException;

	public abstract float[] getAngularVelocity() throws RemoteException;

	public abstract float[] getAcceleration() throws RemoteException;

	public abstract void setDisconnectManuallyFlag(boolean flag)
			throws RemoteException;

	public abstract void setBinPath(String path, boolean reset)
			throws RemoteException;

	/**
	 * Returns the service's result as a boolean; over Binder it travels as an int, 1 for true and
	 * 0 for false.
	 */
	public abstract boolean startUpgrade() throws RemoteException;

	public abstract boolean stopUpgrade() throws RemoteException;

	public abstract String getBLEImageType() throws RemoteException;

	public abstract long getBLEVersion() throws RemoteException;

	public abstract String getFileImageType() throws RemoteException;

	public abstract long getFileVersion() throws RemoteException;

	public abstract int getScanState() throws RemoteException;

	/**
	 * The callback crosses as a strong binder, so unregistering must pass the same callback object
	 * that was registered.
	 */
	public abstract void registerCallback(IHBAIDLServiceCallback cb)
			throws RemoteException;

	public abstract void unregisterCallback(IHBAIDLServiceCallback cb)
			throws RemoteException;

	public abstract int getHbHandness() throws RemoteException;

	public abstract String getHBServiceVersion() throws RemoteException;

	public abstract int getHBServiceVersionCode() throws RemoteException;

	public abstract void setPlatformType(int type) throws RemoteException;

	public abstract void setPlatformAbility(int ability, int enable)
			throws RemoteException;

	public abstract int getTriggerKeyEvent() throws RemoteException;

	public abstract int getTemperature() throws RemoteException;

	public abstract int getDeviceType() throws RemoteException;

	public abstract void setBootReconnect() throws RemoteException;

	public abstract String getControllerVersion() throws RemoteException;

	public abstract void setcalibrationIsEnable(boolean isEnable)
			throws RemoteException;

	public abstract String getHummingBird2SN() throws RemoteException;

	public abstract boolean isEnbleTrigger() throws RemoteException;

	public abstract void setIsEnbleHomeKey(boolean isEnble)
			throws RemoteException;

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
}

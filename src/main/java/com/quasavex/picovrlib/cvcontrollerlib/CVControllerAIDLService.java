package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for the controller service; every call may fail with RemoteException when the
 * service process dies or the binder link breaks, so callers must handle it on each call.
 */
public abstract interface CVControllerAIDLService
  extends IInterface
{
  public abstract int GetControllerDofAbilityState(int controllerIndex)
    throws RemoteException;
  
  /**
   * Both arrays travel by value through the parcel, so changes the service makes to them never
   * reach the caller's arrays.
   */
  public abstract void SetCenterTransfer(float[] firstTransfer, float[] secondTransfer, int controllerIndex)
    throws RemoteException;
  
  /**
   * Stores head data and a prediction time that getControllerSensorStateWithHeadDataAndPreTime
   * later uses, so this call should come first.
   */
  public abstract void SetHeadDataAndPreTime(float[] headData, float preTime)
    throws RemoteException;
  
  public abstract void enterPairMode(int mode)
    throws RemoteException;
  
  /**
   * Either string may arrive as null on the service side, because Parcel strings carry null
   * through.
   */
  public abstract void enterUSBPairMode(String first, String second)
    throws RemoteException;
  
  public abstract int getCV2ControllerConnectionState(int controllerIndex)
    throws RemoteException;
  
  public abstract int[] getCV2ControllerKeyEvent(int controllerIndex)
    throws RemoteException;
  
  public abstract String getConnectDeviceMac()
    throws RemoteException;
  
  public abstract float[] getController6dofPose(int controllerIndex)
    throws RemoteException;
  
  public abstract long getController6dofPoseTime(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerAcceleration(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerAngularVelocity(int controllerIndex)
    throws RemoteException;
  
  public abstract int getControllerBindingState(int controllerIndex)
    throws RemoteException;
  
  public abstract int getControllerConnectionState(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerDistanceInfo(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerFixedSensorState(int controllerIndex)
    throws RemoteException;
  
  public abstract int getControllerHandness()
    throws RemoteException;
  
  public abstract int[] getControllerKeyEvent(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerLinearVelocity(int controllerIndex)
    throws RemoteException;
  
  public abstract int getControllerOtaUpdateProgress()
    throws RemoteException;
  
  /**
   * The data array is only sent in; the service's changes come back as the returned array, not in
   * the argument.
   */
  public abstract float[] getControllerSensorData(int controllerIndex, float[] data)
    throws RemoteException;
  
  /**
   * Like getControllerSensorData, the data array is input only and the prediction time travels as
   * a float.
   */
  public abstract float[] getControllerSensorDataPredict(int controllerIndex, float[] data, float predictTime)
    throws RemoteException;
  
  public abstract float[] getControllerSensorDataTransfer(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerSensorState(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerSensorStatePredict(int controllerIndex, float predictTime)
    throws RemoteException;
  
  public abstract float[] getControllerSensorStateWithHeadDataAndPreTime(int controllerIndex)
    throws RemoteException;
  
  /**
   * Returns nothing, so any serial number must come back some other way, such as through a
   * registered callback.
   */
  public abstract void getControllerSn(int controllerIndex)
    throws RemoteException;
  
  public abstract int getCtrChannel(int controllerIndex)
    throws RemoteException;
  
  public abstract int getCtrlerPoseStateStatus(int controllerIndex)
    throws RemoteException;
  
  /**
   * No return value; any address the service produces has to reach the caller some other way, such
   * as through a callback.
   */
  public abstract void getDeviceBleMac(int controllerIndex)
    throws RemoteException;
  
  /**
   * No return value; any version the service produces has to reach the caller some other way, such
   * as through a callback.
   */
  public abstract void getDeviceVersion(int deviceType)
    throws RemoteException;
  
  public abstract float[] getHeadSensorState()
    throws RemoteException;
  
  public abstract int getMainControllerSerialNum()
    throws RemoteException;
  
  public abstract void getNDIVersion(int controllerIndex)
    throws RemoteException;
  
  public abstract int getServicePID()
    throws RemoteException;
  
  public abstract int getStationOtaUpdateProgress()
    throws RemoteException;
  
  public abstract int getStationPairState()
    throws RemoteException;
  
  public abstract void getStationWhiteListNumber()
    throws RemoteException;
  
  public abstract int getType()
    throws RemoteException;
  
  public abstract void interruptPairMode()
    throws RemoteException;
  
  public abstract boolean isChargeing(int controllerIndex)
    throws RemoteException;
  
  public abstract boolean isEnbleTrigger()
    throws RemoteException;
  
  public abstract void queryControllerVersionSN(int controllerIndex)
    throws RemoteException;
  
  public abstract void queryUniqueIdentifier()
    throws RemoteException;
  
  /**
   * The callback crosses as a binder, so the service sees a proxy and cannot compare it by Java
   * identity to the caller's object.
   */
  public abstract void registerCallback(ICVAIDLServiceCallback callback)
    throws RemoteException;
  
  public abstract int resetChannel()
    throws RemoteException;
  
  public abstract void resetControllerSensor(int controllerIndex)
    throws RemoteException;
  
  public abstract void resetHeadSensorForController()
    throws RemoteException;
  
  public abstract void resetStationPower()
    throws RemoteException;
  
  public abstract int setAllControllerChannel(int value1, int value2)
    throws RemoteException;
  
  public abstract int setControllerChannel(int controllerIndex, int channel)
    throws RemoteException;
  
  public abstract void setControllerShutdown(int controllerIndex)
    throws RemoteException;
  
  public abstract void setControllerUnbind(int controllerIndex)
    throws RemoteException;
  
  /**
   * Sent across the binder as an int, where 0 means false and any other value means true.
   */
  public abstract void setIsEnbleHomeKey(boolean enable)
    throws RemoteException;
  
  public abstract void setMainControllerSerialNum(int serialNum)
    throws RemoteException;
  
  public abstract void setRFFixedFrequency(int frequency)
    throws RemoteException;
  
  public abstract void setStationRestart()
    throws RemoteException;
  
  public abstract void setUnityVersion(String version)
    throws RemoteException;
  
  public abstract void startBlePacketLossRate(int controllerIndex)
    throws RemoteException;
  
  public abstract void startCV2ControllerOtaUpdate(int controllerIndex, int value, String path)
    throws RemoteException;
  
  public abstract void startCV2StationOtaUpdate(String path)
    throws RemoteException;
  
  public abstract void startCVControllerThread(int value1, int value2)
    throws RemoteException;
  
  public abstract void startControllerOtaUpdate(int controllerIndex, int value)
    throws RemoteException;
  
  public abstract void startPairingMode(int controllerIndex)
    throws RemoteException;
  
  public abstract void startStationOtaUpdate()
    throws RemoteException;
  
  public abstract void stopBlePacketLossRate(int controllerIndex)
    throws RemoteException;
  
  public abstract void stopCVControllerThread(int value1, int value2)
    throws RemoteException;
  
  public abstract void stopPairingMode(int controllerIndex)
    throws RemoteException;
  
  /**
   * Pass the same callback object that was registered, because the binder is what links the two
   * calls.
   */
  public abstract void unregisterCallback(ICVAIDLServiceCallback callback)
    throws RemoteException;
  
  public abstract void vibrateCV2ControllerStrength(float strength, int time, int controllerIndex)
    throws RemoteException;
  
  public abstract void vibrateControllerStrength(int strength, int time)
    throws RemoteException;
}

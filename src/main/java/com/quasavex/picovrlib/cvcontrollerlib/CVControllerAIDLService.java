/*
 * Defines the binder contract between a client and a controller-tracking service, along with the
 * server-side Stub that turns incoming transactions back into calls on a local implementation. A
 * client gets the interface from an IBinder through Stub.asInterface. That method returns the
 * implementation itself when it lives in the same process and otherwise wraps the binder in
 * CVControllerAIDLServiceProxy. On the service side, onTransact picks the method by transaction
 * code, checks the descriptor token, reads the arguments from the request parcel in parameter
 * order, calls the method, and writes a no-exception marker followed by any result. Both sides
 * must agree on the code numbering and the argument order, so changing either on one side alone
 * breaks the affected calls across processes.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a caller holding a proxy reaches the
 * implementation across processes. The order of declarations here is not the wire order, which is
 * fixed only by the case numbers in Stub.onTransact.
 */
public abstract interface CVControllerAIDLService
  extends IInterface
{
  /**
   * Served as transaction 32, which reads one int and replies with the int through
   * Parcel.writeInt, so its meaning is whatever the implementation assigns.
   */
  public abstract int GetControllerDofAbilityState(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 52 reads both float arrays before the int, so a caller must write firstTransfer,
   * secondTransfer and controllerIndex in exactly that order; writing the int first would shift
   * every later value.
   */
  public abstract void SetCenterTransfer(float[] firstTransfer, float[] secondTransfer, int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 59 returns nothing. getControllerSensorStateWithHeadDataAndPreTime (transaction
   * 60) takes only an index, so whatever head data or time it relies on cannot arrive through its
   * own arguments.
   */
  public abstract void SetHeadDataAndPreTime(float[] headData, float preTime)
    throws RemoteException;
  
  /**
   * Transaction 23; the reply holds only the no-exception marker, so a caller learns nothing about
   * the outcome from this call's result.
   */
  public abstract void enterPairMode(int mode)
    throws RemoteException;
  
  /**
   * Transaction 43 reads the two strings with readString in parameter order, and either may arrive
   * as null.
   */
  public abstract void enterUSBPairMode(String first, String second)
    throws RemoteException;
  
  public abstract int getCV2ControllerConnectionState(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 46 replies through writeIntArray, which also accepts a null array, so a null
   * result reaches the caller as null rather than failing.
   */
  public abstract int[] getCV2ControllerKeyEvent(int controllerIndex)
    throws RemoteException;
  
  public abstract String getConnectDeviceMac()
    throws RemoteException;
  
  public abstract float[] getController6dofPose(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 67 is the only call whose reply is a long, written with writeLong, so a caller
   * must read it back with readLong rather than readInt.
   */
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
  
  /**
   * Transaction 33 reads no arguments, unlike most controller queries here, which take an index.
   */
  public abstract int getControllerHandness()
    throws RemoteException;
  
  public abstract int[] getControllerKeyEvent(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerLinearVelocity(int controllerIndex)
    throws RemoteException;
  
  public abstract int getControllerOtaUpdateProgress()
    throws RemoteException;
  
  /**
   * Transaction 31 reads the index, then builds a fresh array with createFloatArray. Across
   * processes the implementation therefore sees a copy, and the caller sees changes only through
   * the returned array. In the same process, asInterface returns the implementation directly, so
   * the caller's own array is passed.
   */
  public abstract float[] getControllerSensorData(int controllerIndex, float[] data)
    throws RemoteException;
  
  /**
   * Transaction 35 reads the index, the array and the float in that order, matching the
   * parameters.
   */
  public abstract float[] getControllerSensorDataPredict(int controllerIndex, float[] data, float predictTime)
    throws RemoteException;
  
  public abstract float[] getControllerSensorDataTransfer(int controllerIndex)
    throws RemoteException;
  
  public abstract float[] getControllerSensorState(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 34 reads the index first and then the prediction time as a float.
   */
  public abstract float[] getControllerSensorStatePredict(int controllerIndex, float predictTime)
    throws RemoteException;
  
  public abstract float[] getControllerSensorStateWithHeadDataAndPreTime(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 18; despite the get prefix, the reply carries only the no-exception marker, so
   * nothing is returned through this call. The same holds for getDeviceBleMac, getDeviceVersion,
   * getNDIVersion, getStationWhiteListNumber, queryControllerVersionSN and queryUniqueIdentifier.
   */
  public abstract void getControllerSn(int controllerIndex)
    throws RemoteException;
  
  public abstract int getCtrChannel(int controllerIndex)
    throws RemoteException;
  
  public abstract int getCtrlerPoseStateStatus(int controllerIndex)
    throws RemoteException;
  
  public abstract void getDeviceBleMac(int controllerIndex)
    throws RemoteException;
  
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
  
  /**
   * Transaction 47 takes no arguments and replies with a single int.
   */
  public abstract int getType()
    throws RemoteException;
  
  public abstract void interruptPairMode()
    throws RemoteException;
  
  /**
   * Transaction 62 carries the boolean as an int, 1 for true and 0 for false.
   */
  public abstract boolean isChargeing(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 36 uses the same 1/0 int encoding for its boolean as isChargeing.
   */
  public abstract boolean isEnbleTrigger()
    throws RemoteException;
  
  public abstract void queryControllerVersionSN(int controllerIndex)
    throws RemoteException;
  
  public abstract void queryUniqueIdentifier()
    throws RemoteException;
  
  /**
   * Transaction 12 carries only the callback's binder. The Stub converts it back through
   * ICVAIDLServiceCallback.Stub.asInterface before calling the implementation, and
   * unregisterCallback (transaction 13) goes through the same conversion.
   */
  public abstract void registerCallback(ICVAIDLServiceCallback callback)
    throws RemoteException;
  
  /**
   * Transaction 69 takes no arguments and returns the implementation's int unchanged.
   */
  public abstract int resetChannel()
    throws RemoteException;
  
  public abstract void resetControllerSensor(int controllerIndex)
    throws RemoteException;
  
  public abstract void resetHeadSensorForController()
    throws RemoteException;
  
  public abstract void resetStationPower()
    throws RemoteException;
  
  /**
   * Transaction 71 reads value1 and then value2, and returns one int.
   */
  public abstract int setAllControllerChannel(int value1, int value2)
    throws RemoteException;
  
  /**
   * Transaction 68 reads the index before the channel; a caller writing them the other way round
   * silently swaps the two parameters.
   */
  public abstract int setControllerChannel(int controllerIndex, int channel)
    throws RemoteException;
  
  public abstract void setControllerShutdown(int controllerIndex)
    throws RemoteException;
  
  public abstract void setControllerUnbind(int controllerIndex)
    throws RemoteException;
  
  /**
   * Transaction 56 sends the boolean as an int, and the Stub treats any nonzero value as true, so
   * 1, 2 or -1 all pass true.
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
  
  /**
   * Transaction 41 reads the index, the int value and then the path string, in that order.
   */
  public abstract void startCV2ControllerOtaUpdate(int controllerIndex, int value, String path)
    throws RemoteException;
  
  public abstract void startCV2StationOtaUpdate(String path)
    throws RemoteException;
  
  /**
   * Transaction 7; stopCVControllerThread (transaction 8) reads the same two ints in the same
   * order.
   */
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
  
  public abstract void unregisterCallback(ICVAIDLServiceCallback callback)
    throws RemoteException;
  
  /**
   * Transaction 53 reads the float strength first, then time and index. vibrateControllerStrength
   * (transaction 11) instead takes two ints and no controller index.
   */
  public abstract void vibrateCV2ControllerStrength(float strength, int time, int controllerIndex)
    throws RemoteException;
  
  public abstract void vibrateControllerStrength(int strength, int time)
    throws RemoteException;

  /**
   * A service subclasses this class, implements the interface methods and hands the instance out
   * as its binder. The object is both the Binder that receives transactions and the local
   * implementation they are dispatched to.
   */
  public static abstract class Stub
    extends Binder
    implements CVControllerAIDLService
  {
    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface on the same binder
      // return it. That is what allows asInterface to skip the parcel path for callers in the same
      // process.
      attachInterface(this, "com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
    }
  
    public static CVControllerAIDLService asInterface(IBinder binder)
    {
      // A null binder yields null rather than a proxy, so callers must check the result before
      // use.
      if (binder == null) {
        return null;
      }
      // The instanceof check returns a local object only if it really implements this interface.
      // Every other case, including any binder from another process, gets a new proxy on each
      // call.
      IInterface localInterface = binder.queryLocalInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      if ((localInterface != null) && ((localInterface instanceof CVControllerAIDLService))) {
        return (CVControllerAIDLService)localInterface;
      }
      return new CVControllerAIDLServiceProxy(binder);
    }
  
    @Override
    public IBinder asBinder()
    {
      // The stub is its own binder, so no separate object is returned.
      return this;
    }
  
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // These result holders are shared by all cases; each case assigns only the one matching its
      // method's return type before writing it.
      boolean flag;
      int result;
      float[] floatResult;
      int[] intArrayResult;
      String stringResult;
      // Each case follows the same order: check the token, read the arguments in parameter order,
      // call the method, write the no-exception marker, then write any result. Because the marker
      // is written only after the call returns, an exception from the implementation leaves it
      // unwritten and propagates out of onTransact.
      switch (code)
      {
      default: 
        // Codes this interface does not define go to Binder's own handling, which decides how to
        // answer them.
        return super.onTransact(code, data, reply, flags);
      // Replies with the descriptor string without calling enforceInterface, since this query
      // identifies the interface instead of invoking one of its methods.
      case 1598968902: 
        reply.writeString("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        return true;
      case 1: 
        // enforceInterface reads the token the caller wrote first and throws SecurityException on
        // a mismatch before any argument is read. A parcel written for another interface therefore
        // never reaches the implementation.
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // For example, a caller that writes the token and the int 1 gets
        // getControllerSensorState(1), with the array returned after the marker.
        floatResult = getControllerSensorState(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 2: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        intArrayResult = getControllerKeyEvent(data.readInt());
        reply.writeNoException();
        reply.writeIntArray(intArrayResult);
        return true;
      case 3: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getControllerConnectionState(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 4: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        resetControllerSensor(data.readInt());
        reply.writeNoException();
        return true;
      case 5: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        stringResult = getConnectDeviceMac();
        reply.writeNoException();
        reply.writeString(stringResult);
        return true;
      case 6: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getServicePID();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 7: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // Java evaluates arguments left to right, so the first readInt becomes value1 and the
        // second value2; the caller's write order alone decides which is which.
        startCVControllerThread(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 8: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        stopCVControllerThread(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 9: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerAngularVelocity(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 10: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerAcceleration(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 11: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        vibrateControllerStrength(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 12: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        registerCallback(ICVAIDLServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 13: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        unregisterCallback(ICVAIDLServiceCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 14: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setMainControllerSerialNum(data.readInt());
        reply.writeNoException();
        return true;
      case 15: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getMainControllerSerialNum();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 16: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        resetHeadSensorForController();
        reply.writeNoException();
        return true;
      case 17: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        getDeviceVersion(data.readInt());
        reply.writeNoException();
        return true;
      case 18: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        getControllerSn(data.readInt());
        reply.writeNoException();
        return true;
      case 19: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setControllerUnbind(data.readInt());
        reply.writeNoException();
        return true;
      case 20: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setStationRestart();
        reply.writeNoException();
        return true;
      case 21: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startStationOtaUpdate();
        reply.writeNoException();
        return true;
      case 22: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startControllerOtaUpdate(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 23: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        enterPairMode(data.readInt());
        reply.writeNoException();
        return true;
      case 24: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setControllerShutdown(data.readInt());
        reply.writeNoException();
        return true;
      case 25: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getStationPairState();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 26: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getStationOtaUpdateProgress();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 27: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getControllerOtaUpdateProgress();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 28: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        interruptPairMode();
        reply.writeNoException();
        return true;
      case 29: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        queryControllerVersionSN(data.readInt());
        reply.writeNoException();
        return true;
      case 30: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        queryUniqueIdentifier();
        reply.writeNoException();
        return true;
      case 31: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // createFloatArray returns a new array, or null when the caller wrote a null array, and
        // the implementation receives that value as is.
        floatResult = getControllerSensorData(data.readInt(), data.createFloatArray());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 32: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = GetControllerDofAbilityState(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 33: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getControllerHandness();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 34: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerSensorStatePredict(data.readInt(), data.readFloat());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 35: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // Arguments are consumed as int, float array, float. For example, a caller writing 0,
        // {1,2,3} and 0.02 results in getControllerSensorDataPredict(0, {1,2,3}, 0.02f).
        floatResult = getControllerSensorDataPredict(data.readInt(), data.createFloatArray(), data.readFloat());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 36: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        flag = isEnbleTrigger();
        reply.writeNoException();
        // The boolean travels as an int: true is sent as 1, false as 0.
        result = flag ? 1 : 0;
        reply.writeInt(result);
        return true;
      case 37: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerDistanceInfo(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 38: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setRFFixedFrequency(data.readInt());
        reply.writeNoException();
        return true;
      case 39: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        getDeviceBleMac(data.readInt());
        reply.writeNoException();
        return true;
      case 40: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startCV2StationOtaUpdate(data.readString());
        reply.writeNoException();
        return true;
      case 41: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startCV2ControllerOtaUpdate(data.readInt(), data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 42: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        resetStationPower();
        reply.writeNoException();
        return true;
      case 43: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        enterUSBPairMode(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 44: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getController6dofPose(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 45: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getCV2ControllerConnectionState(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 46: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        intArrayResult = getCV2ControllerKeyEvent(data.readInt());
        reply.writeNoException();
        reply.writeIntArray(intArrayResult);
        return true;
      case 47: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getType();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 48: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startBlePacketLossRate(data.readInt());
        reply.writeNoException();
        return true;
      case 49: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        stopBlePacketLossRate(data.readInt());
        reply.writeNoException();
        return true;
      case 50: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        startPairingMode(data.readInt());
        reply.writeNoException();
        return true;
      case 51: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        stopPairingMode(data.readInt());
        reply.writeNoException();
        return true;
      case 52: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // Both arrays are taken before the int, matching the parameter list of SetCenterTransfer.
        SetCenterTransfer(data.createFloatArray(), data.createFloatArray(), data.readInt());
        reply.writeNoException();
        return true;
      case 53: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // The float is read before the two ints, so strength, time and controllerIndex must be
        // written in that order.
        vibrateCV2ControllerStrength(data.readFloat(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 54: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        setUnityVersion(data.readString());
        reply.writeNoException();
        return true;
      case 55: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerSensorDataTransfer(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 56: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // Any nonzero int becomes true; only 0 yields false.
        setIsEnbleHomeKey(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 57: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        getStationWhiteListNumber();
        reply.writeNoException();
        return true;
      case 58: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getControllerBindingState(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 59: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        SetHeadDataAndPreTime(data.createFloatArray(), data.readFloat());
        reply.writeNoException();
        return true;
      case 60: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerSensorStateWithHeadDataAndPreTime(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 61: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        getNDIVersion(data.readInt());
        reply.writeNoException();
        return true;
      case 62: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        flag = isChargeing(data.readInt());
        reply.writeNoException();
        // Same 1/0 encoding as transaction 36, written as an if statement instead of a conditional
        // expression.
        result = 0;
        if (flag) {
          result = 1;
        }
        reply.writeInt(result);
        return true;
      case 63: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getCtrChannel(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 64: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerFixedSensorState(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 65: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = getCtrlerPoseStateStatus(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 66: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getControllerLinearVelocity(data.readInt());
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 67: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // The pose time is written as a long, the only 64-bit reply value in this switch.
        long poseTime = getController6dofPoseTime(data.readInt());
        reply.writeNoException();
        reply.writeLong(poseTime);
        return true;
      case 68: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // The int returned by setControllerChannel is passed back unchanged.
        result = setControllerChannel(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 69: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        result = resetChannel();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 70: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        floatResult = getHeadSensorState();
        reply.writeNoException();
        reply.writeFloatArray(floatResult);
        return true;
      case 71: 
        data.enforceInterface("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
        // value1 and value2 are read in order, and the result goes back as a single int.
        result = setAllControllerChannel(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
    }
  }
}

/*
 * Client-side Binder proxy that turns each call on the controller service interface into one
 * synchronous transaction on a wrapped IBinder. Every method follows the same sequence: obtain a
 * request and a reply Parcel, write the interface descriptor token, write the arguments in
 * declaration order, transact with a fixed code, let readException rethrow any error the service
 * reported, unmarshal the result if there is one, and finally recycle both parcels. The only
 * shared state is the wrapped binder, which nothing here reassigns after construction. The codes
 * and the argument order form a wire contract with the receiving side, so each must stay exactly
 * as the service reads it.
 */
package com.quasavex.picovrlib.cvcontrollerlib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private and final; it adds no caching, batching or retry, so every method call costs
 * exactly one blocking binder transaction and returns only what that transaction's reply holds.
 */
final class CVControllerAIDLServiceProxy implements CVControllerAIDLService {
  /**
   * Binder that every transaction goes through; it must be non-null, because each method
   * dereferences it without a check.
   */
  private IBinder remote;

  /**
   * Stores the binder as given; the object is usable as soon as this returns, with no handshake or
   * setup call required before the first method.
   */
  CVControllerAIDLServiceProxy(IBinder remote) {
    this.remote = remote;
  }

  /**
   * Sends the controller id and returns the single int the service writes back; the proxy passes
   * the value through without interpreting it.
   */
  @Override
  public final int GetControllerDofAbilityState(int controller_id)
      throws RemoteException {
    // Transaction code that the receiving binder's onTransact dispatches on, so it must equal the
    // service's entry for this method; a wrong code reaches a different handler or none.
    final int _call = 32;
    int _ret;
    // Parcels come from a shared pool rather than being allocated, which is why each must be
    // recycled in the finally block below.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      // The descriptor token goes first so the receiver can check with enforceInterface that the
      // request targets this interface; any argument written before it would break that check.
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      // Flag 0 makes the call synchronous: this thread blocks until the service has filled the
      // reply, and a dead remote makes transact throw instead.
      remote.transact(_call, data, reply, 0);
      // Must come before readInt: the reply starts with a header that is zero on success or
      // describes an exception, which this call rethrows so no int is read from an error reply.
      reply.readException();
      _ret = reply.readInt();
    } finally {
      // Runs even when transact or readException throws, returning both parcels to the pool; the
      // result has already been copied into _ret, so nothing touches the parcels afterwards.
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Writes the two float arrays and then the id; the service reads the parcel positionally, so
   * this order must match its reads exactly.
   */
  @Override
  public final void SetCenterTransfer(float[] ct,
                                      float[] cr,
                                      int controller_id)
      throws RemoteException {
    final int _call = 52;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      // A three-element array is written as the length 3 followed by three floats, and a null
      // array as the length -1 with no elements, so null arrives on the other side as null.
      data.writeFloatArray(ct);
      data.writeFloatArray(cr);
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends the array before the float; if these writes were swapped, the service would read the
   * array's length prefix as the float and every later read would be misaligned.
   */
  @Override
  public final void SetHeadDataAndPreTime(float[] HeadData, float fPreTime)
      throws RemoteException {
    final int _call = 59;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeFloatArray(HeadData);
      data.writeFloat(fPreTime);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Returns the wrapped binder itself, so writing this proxy with writeStrongBinder passes the
   * same remote reference rather than a new object.
   */
  @Override
  public final IBinder asBinder() {
    return remote;
  }

  /**
   * Sends one int under code 23; the reply carries only the exception header, so success is
   * signalled simply by returning without a throw.
   */
  @Override
  public final void enterPairMode(final int Typemode)
      throws RemoteException {
    final int _call = 23;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(Typemode);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes two strings in order, version then serial number; writeString accepts null, and such a
   * value arrives as null on the reading side.
   */
  @Override
  public final void enterUSBPairMode(String Ver, String SN) throws RemoteException {
    final int _call = 43;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeString(Ver);
      data.writeString(SN);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Same parcel shape as getControllerConnectionState but under code 45, so the two are separate
   * service entries even though both take an id and return an int.
   */
  @Override
  public final int getCV2ControllerConnectionState(int controller_id)
      throws RemoteException {
    final int _call = 45;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * The reply's int array is built by createIntArray from its length prefix, so a length of -1
   * from the service yields a null return that callers must handle.
   */
  @Override
  public final int[] getCV2ControllerKeyEvent(int controller_id)
      throws RemoteException {
    final int _call = 46;
    int[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      // Allocates a fresh array sized from the prefix; for example a prefix of 4 yields a new
      // int[4] filled from the next four ints.
      _ret = reply.createIntArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Takes no arguments, so only the token is written; readString returns null when the service
   * wrote a null string.
   */
  @Override
  public final String getConnectDeviceMac()
      throws RemoteException {
    final int _call = 5;
    String _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Returns an array of whatever length the service chose; the proxy checks neither the length nor
   * null, so callers that index into it depend on the service's layout.
   */
  @Override
  public final float[] getController6dofPose(int controller_id)
      throws RemoteException {
    final int _call = 44;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * The result is read with readLong, so the service must write exactly one 64-bit value at this
   * position; reading it as an int would take only half of it and shift any later reads.
   */
  @Override
  public final long getController6dofPoseTime(final int Controllerid)
      throws RemoteException {
    final int _call = 67;
    long _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(Controllerid);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readLong();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * One of several per-controller float-array queries that differ only in their code; here the id
   * is the only argument.
   */
  @Override
  public final float[] getControllerAcceleration(int controller_id)
      throws RemoteException {
    final int _call = 10;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Has the same shape as getControllerAcceleration under the adjacent code, so swapping the two
   * constants would silently return the other quantity with no error.
   */
  @Override
  public final float[] getControllerAngularVelocity(int controller_id)
      throws RemoteException {
    final int _call = 9;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Returns the raw int from the service; no mapping to named states happens in the proxy.
   */
  @Override
  public final int getControllerBindingState(int controller_id)
      throws RemoteException {
    final int _call = 58;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id under code 3 and returns the service's int unchanged; each call is a fresh query
   * with no cached value.
   */
  @Override
  public final int getControllerConnectionState(int controller_id)
      throws RemoteException {
    final int _call = 3;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * The argument is called edgeId rather than a controller id, but it is marshalled the same way,
   * as one int after the token.
   */
  @Override
  public final float[] getControllerDistanceInfo(int edgeId)
      throws RemoteException {
    final int _call = 37;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(edgeId);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id and returns a freshly allocated float array, or null if the service wrote a null
   * array.
   */
  @Override
  public final float[] getControllerFixedSensorState(final int Controllerid)
      throws RemoteException {
    final int _call = 64;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(Controllerid);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * No argument is written, so the result depends only on the service's state at the moment of the
   * call.
   */
  @Override
  public final int getControllerHandness()
      throws RemoteException {
    final int _call = 33;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Returns a new int array per call; repeated calls give independent arrays, so a caller holding
   * an earlier result sees no later changes in it.
   */
  @Override
  public final int[] getControllerKeyEvent(int controller_id)
      throws RemoteException {
    final int _call = 2;
    int[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createIntArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Writes one int and reads one float array; the parameter name differs from other methods, but
   * the wire layout is the same as the other per-controller queries.
   */
  @Override
  public final float[] getControllerLinearVelocity(final int Controllerid)
      throws RemoteException {
    final int _call = 66;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(Controllerid);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Each call is a separate blocking query, so polling progress in a loop issues one transaction
   * per iteration.
   */
  @Override
  public final int getControllerOtaUpdateProgress()
      throws RemoteException {
    final int _call = 27;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * The input array is only written into the request; the result is a separate array from
   * createFloatArray, so the caller's sensorData is not filled in by this call.
   */
  @Override
  public final float[] getControllerSensorData(int controller_id,
                                               float[] sensorData)
      throws RemoteException {
    final int _call = 31;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeFloatArray(sensorData);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Writes the id, then the array, then the float; the service must read them in this same order,
   * since a parcel holds no field names.
   */
  @Override
  public final float[] getControllerSensorDataPredict(int controller_id,
                                                      float[] sensorData,
                                                      float fPreTime)
      throws RemoteException {
    final int _call = 35;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeFloatArray(sensorData);
      data.writeFloat(fPreTime);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends one int and returns the float array the service produced, or null if it wrote a null
   * array.
   */
  @Override
  public final float[] getControllerSensorDataTransfer(final int lastControllerID)
      throws RemoteException {
    final int _call = 55;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(lastControllerID);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Code 1 equals IBinder.FIRST_CALL_TRANSACTION, the lowest code available for user-defined
   * calls, so no method here can use a lower one.
   */
  @Override
  public final float[] getControllerSensorState(int controller_id)
      throws RemoteException {
    final int _call = 1;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Writes the id before the float time; the returned array is built fresh from the reply.
   */
  @Override
  public final float[] getControllerSensorStatePredict(int controller_id,
                                                       float fPreTime)
      throws RemoteException {
    final int _call = 34;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeFloat(fPreTime);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends only the id; any head data or time the result depends on is not part of this request.
   */
  @Override
  public final float[] getControllerSensorStateWithHeadDataAndPreTime(int controller_id)
      throws RemoteException {
    final int _call = 60;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Returns nothing: only the exception header is read, so the caller learns whether the call
   * succeeded but receives no value from it.
   */
  @Override
  public final void getControllerSn(int controller_id)
      throws RemoteException {
    final int _call = 18;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends the id and returns the service's int as is.
   */
  @Override
  public final int getCtrChannel(int controller_id)
      throws RemoteException {
    final int _call = 63;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Writes one int and reads one int; the value is not checked or mapped here.
   */
  @Override
  public final int getCtrlerPoseStateStatus(final int Controllerid)
      throws RemoteException {
    final int _call = 65;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(Controllerid);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Void call: the service acknowledges through the exception header only, and no data comes back
   * through this method.
   */
  @Override
  public final void getDeviceBleMac(int controller_id)
      throws RemoteException {
    final int _call = 39;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Like getDeviceBleMac, it carries the id and returns nothing to the caller.
   */
  @Override
  public final void getDeviceVersion(int controller_id)
      throws RemoteException {
    final int _call = 17;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Takes no id, so the request is only the token; the result is a new float array or null.
   */
  @Override
  public final float[] getHeadSensorState()
      throws RemoteException {
    final int _call = 70;
    float[] _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.createFloatArray();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Reads one int with no arguments; it shares a name with setMainControllerSerialNum, but the two
   * travel under different codes.
   */
  @Override
  public final int getMainControllerSerialNum()
      throws RemoteException {
    final int _call = 15;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id and reads only the exception header, returning nothing.
   */
  @Override
  public final void getNDIVersion(int controller_id)
      throws RemoteException {
    final int _call = 61;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Returns whatever int the service writes; the proxy does not compare it with any locally known
   * process id.
   */
  @Override
  public final int getServicePID()
      throws RemoteException {
    final int _call = 6;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Progress query with no arguments; each call makes a separate blocking transaction.
   */
  @Override
  public final int getStationOtaUpdateProgress()
      throws RemoteException {
    final int _call = 26;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * No arguments; returns the service's int without interpreting it.
   */
  @Override
  public final int getStationPairState()
      throws RemoteException {
    final int _call = 25;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Takes and returns nothing: the transaction carries only the token, and the reply only the
   * exception header.
   */
  @Override
  public final void getStationWhiteListNumber()
      throws RemoteException {
    final int _call = 57;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Returns one int from the service with nothing written after the token.
   */
  @Override
  public final int getType()
      throws RemoteException {
    final int _call = 47;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends only the token under code 28 and returns once the service acknowledges.
   */
  @Override
  public final void interruptPairMode()
      throws RemoteException {
    final int _call = 28;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * The boolean travels as an int, because the parcel calls used here have no boolean form.
   */
  @Override
  public final boolean isChargeing(int controller_id)
      throws RemoteException {
    final int _call = 62;
    boolean _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      // Any non-zero int counts as true, so a reply of 2 still yields true; only 0 gives false.
      _ret = (0 != reply.readInt());
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Decodes the reply int exactly as isChargeing does, with zero meaning false and any other value
   * true.
   */
  @Override
  public final boolean isEnbleTrigger()
      throws RemoteException {
    final int _call = 36;
    boolean _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = (0 != reply.readInt());
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id and reads only the exception header; no version or serial is returned through
   * this call.
   */
  @Override
  public final void queryControllerVersionSN(int controller_id)
      throws RemoteException {
    final int _call = 29;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Carries only the token; nothing is read back apart from the exception header.
   */
  @Override
  public final void queryUniqueIdentifier()
      throws RemoteException {
    final int _call = 30;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Registration passes the callback's binder to the service, giving it a reference it can use to
   * call back into this process.
   */
  @Override
  public final void registerCallback(ICVAIDLServiceCallback cb)
      throws RemoteException {
    final int _call = 12;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      // A null callback is sent as a null binder instead of failing here; a non-null one is sent
      // as whatever its asBinder returns.
      data.writeStrongBinder((((null != cb)) ? (cb.asBinder()) : (null)));
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends only the token and returns the int the service writes back.
   */
  @Override
  public final int resetChannel()
      throws RemoteException {
    final int _call = 69;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id and returns after the service acknowledges; no result value is read.
   */
  @Override
  public final void resetControllerSensor(int controller_id)
      throws RemoteException {
    final int _call = 4;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * No arguments; the reply holds only the exception header.
   */
  @Override
  public final void resetHeadSensorForController()
      throws RemoteException {
    final int _call = 16;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Carries only the token; success is shown by returning without a throw.
   */
  @Override
  public final void resetStationPower()
      throws RemoteException {
    final int _call = 42;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes num and then channel; both are ints, so swapping arguments at a call site compiles and
   * is sent without complaint.
   */
  @Override
  public final int setAllControllerChannel(int num, int channel)
      throws RemoteException {
    final int _call = 71;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(num);
      data.writeInt(channel);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Same two-int shape as setAllControllerChannel, with the id first and channel second, returning
   * the service's int.
   */
  @Override
  public final int setControllerChannel(int controller_id,
                                        int channel)
      throws RemoteException {
    final int _call = 68;
    int _ret;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(channel);
      remote.transact(_call, data, reply, 0);
      reply.readException();
      _ret = reply.readInt();
    } finally {
      reply.recycle();
      data.recycle();
    }
    return _ret;
  }

  /**
   * Sends the id under code 24 and reads only the exception header.
   */
  @Override
  public final void setControllerShutdown(int controller_id)
      throws RemoteException {
    final int _call = 24;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends one int and returns nothing; any failure arrives as an exception from readException.
   */
  @Override
  public final void setControllerUnbind(int controller_id)
      throws RemoteException {
    final int _call = 19;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * The boolean is sent as the int 1 or 0, which matches how isChargeing decodes booleans from
   * replies.
   */
  @Override
  public final void setIsEnbleHomeKey(boolean IsEnbleHomeKey)
      throws RemoteException {
    final int _call = 56;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      // true becomes 1 and false becomes 0; a reader that treats non-zero as true recovers the
      // value exactly.
      data.writeInt((IsEnbleHomeKey) ? (1) : (0));
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends one int under code 14, next to getMainControllerSerialNum's 15; the proxy keeps no copy
   * of the value.
   */
  @Override
  public final void setMainControllerSerialNum(int numControllerSerialNum)
      throws RemoteException {
    final int _call = 14;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(numControllerSerialNum);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes the channel as one int and returns once the service acknowledges.
   */
  @Override
  public final void setRFFixedFrequency(final int channel)
      throws RemoteException {
    final int _call = 38;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(channel);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Carries only the token and waits for the service's acknowledgement.
   */
  @Override
  public final void setStationRestart()
      throws RemoteException {
    final int _call = 20;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends one string; null is accepted by writeString and arrives as null.
   */
  @Override
  public final void setUnityVersion(String version)
      throws RemoteException {
    final int _call = 54;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeString(version);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Paired with stopBlePacketLossRate under the adjacent code; both send only the id.
   */
  @Override
  public final void startBlePacketLossRate(int controller_id)
      throws RemoteException {
    final int _call = 48;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes the id, the count and then the path string in this order, which the service must mirror
   * when reading.
   */
  @Override
  public final void startCV2ControllerOtaUpdate(int controller_id, int num, String path)
      throws RemoteException {
    final int _call = 41;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(num);
      data.writeString(path);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends a single path string; a null path is written as null.
   */
  @Override
  public final void startCV2StationOtaUpdate(String path)
      throws RemoteException {
    final int _call = 40;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeString(path);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Takes the id and a frequency, the same layout that stopCVControllerThread sends under code 8.
   */
  @Override
  public final void startCVControllerThread(int controller_id,
                                            int freq)
      throws RemoteException {
    final int _call = 7;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(freq);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes the id and then num; unlike startCV2ControllerOtaUpdate, no path is sent.
   */
  @Override
  public final void startControllerOtaUpdate(int controller_id, int num)
      throws RemoteException {
    final int _call = 22;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(num);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends the mode as one int; stopPairingMode uses the same layout under the next code.
   */
  @Override
  public final void startPairingMode(int mode)
      throws RemoteException {
    final int _call = 50;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(mode);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * No arguments; waits for the service's acknowledgement and returns nothing.
   */
  @Override
  public final void startStationOtaUpdate()
      throws RemoteException {
    final int _call = 21;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Mirrors startBlePacketLossRate, sending only the id under code 49.
   */
  @Override
  public final void stopBlePacketLossRate(int controller_id)
      throws RemoteException {
    final int _call = 49;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends the same two ints as startCVControllerThread, id first and frequency second.
   */
  @Override
  public final void stopCVControllerThread(int controller_id,
                                           int freq)
      throws RemoteException {
    final int _call = 8;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(freq);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Sends the mode as one int and reads only the exception header.
   */
  @Override
  public final void stopPairingMode(int mode)
      throws RemoteException {
    final int _call = 51;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(mode);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Marshals the callback exactly as registerCallback does, with null becoming a null binder.
   */
  @Override
  public final void unregisterCallback(ICVAIDLServiceCallback cb)
      throws RemoteException {
    final int _call = 13;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeStrongBinder((((null != cb)) ? (cb.asBinder()) : (null)));
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes the float frequency first, then the id and duration; the id's position differs from
   * vibrateControllerStrength, so the two layouts are not interchangeable.
   */
  @Override
  public final void vibrateCV2ControllerStrength(float frequency,
                                                 int controller_id,
                                                 int duration)
      throws RemoteException {
    final int _call = 53;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeFloat(frequency);
      data.writeInt(controller_id);
      data.writeInt(duration);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Writes the id first and the strength second, both as ints, and returns once the service
   * acknowledges.
   */
  @Override
  public final void vibrateControllerStrength(int controller_id, int strength)
      throws RemoteException {
    final int _call = 11;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService");
      data.writeInt(controller_id);
      data.writeInt(strength);
      remote.transact(_call, data, reply, 0);
      reply.readException();
    } finally {
      reply.recycle();
      data.recycle();
    }
  }
}

package com.quasavex.picovrlib.hummingbird;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks the service sends back to a client; each call blocks until the client has handled it.
 */
public abstract interface IHBAIDLServiceCallback
  extends IInterface
{
  public abstract void feedbackConnectStatus(int status)
    throws RemoteException;
  
  public abstract void feedbackControllerHandness(int handness)
    throws RemoteException;
  
  public abstract void feedbackDeviceInfo(String deviceName, String deviceMac, int deviceType)
    throws RemoteException;
}

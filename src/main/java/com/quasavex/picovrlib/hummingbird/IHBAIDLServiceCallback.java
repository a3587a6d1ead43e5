/*
 * Declares the three events the service reports back to a registered client, and the Binder Stub a
 * client extends to receive them. The service wraps the client's binder with Stub.asInterface and
 * calls a method. Across processes, HBAIDLServiceCallbackProxy parcels the arguments and
 * onTransact here unpacks them by code before calling the client's implementation. The codes are 1
 * for connect status, 2 for device info and 3 for handedness, so they do not follow the
 * declaration order.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IHBAIDLServiceCallback
  extends IInterface
{
  public abstract void feedbackConnectStatus(int status)
    throws RemoteException;
  
  public abstract void feedbackControllerHandness(int handness)
    throws RemoteException;
  
  public abstract void feedbackDeviceInfo(String deviceName, String deviceMac, int deviceType)
    throws RemoteException;

    /**
     * The constructor attaches this object under the callback descriptor, so asInterface in the
     * same process returns it directly without parceling.
     */
    public static abstract class Stub extends Binder implements IHBAIDLServiceCallback {
        public Stub() {
            this.attachInterface(this, "com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
        }
    
        /**
         * A null binder gives null. A local IHBAIDLServiceCallback found under the descriptor is
         * returned as is. Any other binder is wrapped in a new HBAIDLServiceCallbackProxy.
         */
        public static IHBAIDLServiceCallback asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof IHBAIDLServiceCallback) {
                return (IHBAIDLServiceCallback)queryLocalInterface;
            }
            return new HBAIDLServiceCallbackProxy(binder);
        }
    
        public IBinder asBinder() {
            return this;
        }
    
        /**
         * Unknown codes go to Binder.onTransact. Each known code checks the token, reads its
         * arguments in the order the proxy writes them, and replies with only the no-exception
         * marker.
         */
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                // INTERFACE_TRANSACTION
                case 1598968902: {
                    reply.writeString("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
                    return true;
                }
                case 1: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
                    this.feedbackConnectStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
                    // Arguments are read as name, MAC and then type, matching the proxy's write
                    // order, because Java evaluates the three reads left to right.
                    this.feedbackDeviceInfo(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
                    this.feedbackControllerHandness(data.readInt());
                    reply.writeNoException();
                    return true;
                }
            }
        }
    }
}

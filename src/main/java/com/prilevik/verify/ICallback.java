/*
 * Binder interface with one method that passes a single int result. Stub is the receiving side: it
 * registers under the interface descriptor and turns transaction code 1 into a call to callback.
 * asInterface gives callers the local object when the binder lives in the same process, and a
 * proxy otherwise. The proxy sends the int as transaction 1 and waits for the reply.
 */
package com.prilevik.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void callback(int result) throws RemoteException;

    public static abstract class Stub extends Binder implements ICallback {

        private static class CallbackProxy implements ICallback {
            private IBinder remote;

            CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void callback(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prilevik.verify.ICallback");
                    _data.writeInt(result);
                    // Code 1 must match the case in onTransact. Flags 0 makes the call wait for
                    // the reply, and readException rethrows any exception reported by the
                    // receiving side.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registering the descriptor lets queryLocalInterface return this object to same-process
         * callers.
         */
        public Stub() {
            attachInterface(this, "com.prilevik.verify.ICallback");
        }

        /**
         * A null binder gives null; a binder without a matching local interface is wrapped in a
         * proxy.
         */
        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.prilevik.verify.ICallback");
            if (iin == null || !(iin instanceof ICallback)) {
                return new CallbackProxy(obj);
            }
            return (ICallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose token differs from this descriptor
                    // before anything is read.
                    data.enforceInterface("com.prilevik.verify.ICallback");
                    callback(data.readInt());
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                case 1598968902:
                    reply.writeString("com.prilevik.verify.ICallback");
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

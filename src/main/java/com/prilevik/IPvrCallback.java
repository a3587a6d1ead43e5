/*
 * Binder glue for a single event callback. The Stub side unparcels incoming calls and dispatches
 * them to onEventChanged. Proxy writes the same layout for a remote object and waits for the
 * reply.
 */
package com.prilevik;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback that PvrManagerService calls with each message: a Bundle of the key and its value; transaction codes 1 to 1 follow the order below.
 */
public interface IPvrCallback extends IInterface {

    void onEventChanged(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IPvrCallback {

        static final String DESCRIPTOR = "com.prilevik.IPvrCallback";

        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface find this object in the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** null for null, the local Stub in this process, else a Proxy that parcels each call. */
        public static IPvrCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPvrCallback) {
                return (IPvrCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor queries are answered before any interface check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < 1 || code > 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // The call is rejected unless the caller wrote the same interface token that Proxy
            // writes first.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // readTypedObject pairs with writeTypedObject, so a null bundle arrives as
                    // null.
                    onEventChanged(data.readTypedObject(Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPvrCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEventChanged(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(bundle, 0);
                    // Flag 0 makes the call synchronous: it waits for the reply, and readException
                    // rethrows any exception the callee reported.
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

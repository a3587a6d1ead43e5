/*
 * Binder interface for two verification calls, each taking a package name, a program name and a
 * code string. verify returns an int from the reply, and verifyAsync also sends an ICallback
 * binder and reads no result. VerifyProxy packs the arguments under transaction codes 1 and 2, and
 * Stub.onTransact unpacks them in the same order and calls the implementation. asInterface chooses
 * between the local object and the proxy.
 */
package com.prilevik.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVerify extends IInterface {
    int verify(String packageName, String programName, String code) throws RemoteException;

    void verifyAsync(String packageName, String programName, String code, ICallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IVerify {

        private static class VerifyProxy implements IVerify {
            private IBinder remote;

            VerifyProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Strings go out in the order packageName, programName, code; onTransact reads them
             * back in that order, so the order must not change.
             */
            public int verify(String packageName, String programName, String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prilevik.verify.IVerify");
                    _data.writeString(packageName);
                    _data.writeString(programName);
                    _data.writeString(code);
                    // Flags 0 make this call wait for onTransact to finish; the int is read only
                    // after readException finds no remote exception.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void verifyAsync(String packageName, String programName, String code, ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.prilevik.verify.IVerify");
                    _data.writeString(packageName);
                    _data.writeString(programName);
                    _data.writeString(code);
                    // A null callback is sent as a null binder, and the receiving side then gets
                    // null from ICallback.Stub.asInterface.
                    IBinder callbackBinder = callback != null ? callback.asBinder() : null;
                    _data.writeStrongBinder(callbackBinder);
                    // Also sent with flags 0, so the caller blocks until the remote verifyAsync
                    // returns, though nothing but exception status is read back.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.prilevik.verify.IVerify");
        }

        public static IVerify asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.prilevik.verify.IVerify");
            if (iin == null || !(iin instanceof IVerify)) {
                return new VerifyProxy(obj);
            }
            return (IVerify) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.prilevik.verify.IVerify");
                    // Java evaluates arguments left to right, so the three readString calls take
                    // packageName, programName and code in the order the proxy wrote them.
                    int _result = verify(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    // The exception status goes first because the proxy calls readException before
                    // readInt.
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.prilevik.verify.IVerify");
                    // The callback binder comes back as a proxy when it lives in another process,
                    // or as the caller's own object in the same process.
                    verifyAsync(data.readString(), data.readString(), data.readString(), com.prilevik.verify.ICallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                case 1598968902:
                    reply.writeString("com.prilevik.verify.IVerify");
                    return true;
                default:
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

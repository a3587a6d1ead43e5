/*
 * Binder glue for the system manager service. Proxy turns each method call into one numbered
 * transaction, and Stub.onTransact reads the arguments back and calls the implementation. The
 * reads in onTransact must match the writes in Proxy in order and type for each code, or the
 * arguments are misread. Booleans travel as an int, 1 or 0, and binders travel as strong
 * references. A callback binder is rewrapped with IPvrCallback.Stub.asInterface, so the service
 * can call back into the client process.
 */
package com.prilevik;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Binder interface of the system manager service (PvrManagerService); transaction codes 1 to 9 follow the order below.
 */
public interface IPvrManagerService extends IInterface {

    boolean addSystemService(String name, IBinder binder, IBinder perm) throws RemoteException;

    int[] getScreenBrightnessLevel() throws RemoteException;

    String getSystemFeatures(int type, IBinder perm) throws RemoteException;

    void addPvrCallback(String key, IPvrCallback callback, int index) throws RemoteException;

    void removePvrCallback(String key) throws RemoteException;

    void sendPvrMessage(String key, String value, int index) throws RemoteException;

    boolean setSystemFeatures(int type, String value, IBinder perm) throws RemoteException;

    void setCurrentScreenBrightnessLevel(int mode, int setLevel) throws RemoteException;

    void updateUserSettings(String countryCode) throws RemoteException;

    abstract class Stub extends Binder implements IPvrManagerService {

        static final String DESCRIPTOR = "com.prilevik.IPvrManagerService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /** null for null, the local Stub in this process, else a Proxy that parcels each call. */
        public static IPvrManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPvrManagerService) {
                return (IPvrManagerService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 9 go to the default Binder handling rather than to the switch.
            if (code < 1 || code > 9) {
                return super.onTransact(code, data, reply, flags);
            }
            // The interface check comes before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // The three reads mirror Proxy.addSystemService: the name, then the service
                    // binder, then the perm binder.
                    boolean result1 = addSystemService(data.readString(), data.readStrongBinder(), data.readStrongBinder());
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0, and Proxy reads any non-zero int as true.
                    reply.writeInt(result1 ? 1 : 0);
                    return true;
                case 2:
                    int[] result2 = getScreenBrightnessLevel();
                    reply.writeNoException();
                    // writeIntArray also encodes a null array, which createIntArray on the Proxy
                    // side gives back as null.
                    reply.writeIntArray(result2);
                    return true;
                case 3:
                    String result3 = getSystemFeatures(data.readInt(), data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeString(result3);
                    return true;
                case 4:
                    // The callback arrives as a raw binder; asInterface yields a Proxy for a
                    // remote caller, or null if none was sent.
                    addPvrCallback(data.readString(), IPvrCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    removePvrCallback(data.readString());
                    reply.writeNoException();
                    return true;
                case 6:
                    sendPvrMessage(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 7:
                    boolean result7 = setSystemFeatures(data.readInt(), data.readString(), data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(result7 ? 1 : 0);
                    return true;
                case 8:
                    setCurrentScreenBrightnessLevel(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 9:
                    updateUserSettings(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPvrManagerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** One synchronous call: the arguments, the service's exception rethrown, the result. */
            private <T> T call(int code, Consumer<Parcel> arguments, Function<Parcel, T> result) throws RemoteException {
                // Every method funnels through this one helper: interface token, arguments, a
                // blocking transact, the rethrown exception, then the optional result. A null
                // result reader returns null, which the void methods ignore.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    arguments.accept(data);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return result != null ? result.apply(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean addSystemService(String name, IBinder binder, IBinder perm) throws RemoteException {
                // Writes in the same order onTransact case 1 reads.
                return call(1, data -> {
                    data.writeString(name);
                    data.writeStrongBinder(binder);
                    data.writeStrongBinder(perm);
                }, reply -> reply.readInt() != 0);
            }

            @Override
            public int[] getScreenBrightnessLevel() throws RemoteException {
                // No arguments: only the interface token is sent.
                return call(2, data -> { }, Parcel::createIntArray);
            }

            @Override
            public String getSystemFeatures(int type, IBinder perm) throws RemoteException {
                return call(3, data -> {
                    data.writeInt(type);
                    data.writeStrongBinder(perm);
                }, Parcel::readString);
            }

            @Override
            public void addPvrCallback(String key, IPvrCallback callback, int index) throws RemoteException {
                call(4, data -> {
                    data.writeString(key);
                    // The callback is sent as its binder, so the service can call it across
                    // processes; null is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(index);
                }, null);
            }

            @Override
            public void removePvrCallback(String key) throws RemoteException {
                call(5, data -> data.writeString(key), null);
            }

            @Override
            public void sendPvrMessage(String key, String value, int index) throws RemoteException {
                call(6, data -> {
                    data.writeString(key);
                    data.writeString(value);
                    data.writeInt(index);
                }, null);
            }

            @Override
            public boolean setSystemFeatures(int type, String value, IBinder perm) throws RemoteException {
                // Unlike getSystemFeatures, the int type is followed by the value string and only
                // then the perm binder, the order case 7 reads.
                return call(7, data -> {
                    data.writeInt(type);
                    data.writeString(value);
                    data.writeStrongBinder(perm);
                }, reply -> reply.readInt() != 0);
            }

            @Override
            public void setCurrentScreenBrightnessLevel(int mode, int setLevel) throws RemoteException {
                // Mode is written before level, matching the two readInt calls in case 8.
                call(8, data -> {
                    data.writeInt(mode);
                    data.writeInt(setLevel);
                }, null);
            }

            @Override
            public void updateUserSettings(String countryCode) throws RemoteException {
                call(9, data -> data.writeString(countryCode), null);
            }
        }
    }
}

/*
 * Declares a Binder interface of 38 calls and carries both ends of it. Stub is extended by the
 * service; its onTransact checks the token, reads each call's arguments and passes them to the
 * matching method. Proxy is what asInterface hands a client for a remote binder; it packs each
 * call into a Parcel, sends it with transact and unpacks the reply. Both ends share DESCRIPTOR and
 * the numbering 1 to 38, so each code, its argument order and its reply layout must change on both
 * sides together. Each reply to codes 1 to 38 holds the exception header first, then the return
 * value if there is one.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Binder interface of the headset's VR service (com.prilevik.pvrservice/.PvrService), in the
 * pattern of IClientListener; transaction codes 1 to 38 follow the order below.
 */
public interface IPvrServiceInterface extends IInterface {

    /**
     * Code 1; the listener is sent as a strong binder, or a null binder when the listener is null.
     */
    void registerListener(IClientListener listener) throws RemoteException;

    /**
     * Code 2; the listener is sent as its binder, exactly as for registerListener.
     */
    void unregisterListener(IClientListener listener) throws RemoteException;

    /**
     * Code 3; the result travels as a typed object, so a null result arrives as null.
     */
    DisplayInfo getDisplayInfo() throws RemoteException;

    /**
     * Code 4; same typed-object reply as getDisplayInfo.
     */
    DeviceInfo getDeviceInfo() throws RemoteException;

    /**
     * Code 5; same typed-object reply as getDisplayInfo.
     */
    VersionInfo getVersionInfo() throws RemoteException;

    /**
     * Code 6; same typed-object reply as getDisplayInfo.
     */
    BatteryInfo getBatteryInfo() throws RemoteException;

    /**
     * Code 7; time goes out as a long, and the result comes back as a typed object.
     */
    TrackingData getTrackingDataExt(long time) throws RemoteException;

    /**
     * Code 8; typed-object reply.
     */
    LensParameters getLensInfo() throws RemoteException;

    /**
     * Code 9; the ints are written and read in the order type, x, y.
     */
    int touchControl(int type, int x, int y) throws RemoteException;

    /**
     * Code 10; no arguments, int reply.
     */
    int getVRMode() throws RemoteException;

    /**
     * Code 11; one int argument, int reply.
     */
    int resetTracking(int type) throws RemoteException;

    /**
     * Code 12; no arguments and no value, but the caller still waits for the reply, so an
     * exception recorded by the service reaches it.
     */
    void onResume() throws RemoteException;

    /**
     * Code 13; same shape as onResume.
     */
    void onPause() throws RemoteException;

    /**
     * Code 14; no arguments, int reply.
     */
    int getSupportedTrackingMode() throws RemoteException;

    /**
     * Code 15; one int argument, int reply.
     */
    int setTrackingMode(int mode) throws RemoteException;

    /**
     * Code 16; no arguments, int reply.
     */
    int startVRMode() throws RemoteException;

    /**
     * Code 17; no arguments, int reply.
     */
    int stopVRMode() throws RemoteException;

    /**
     * Code 18; the boolean goes as an int, 1 for true and 0 for false, and Stub reads any nonzero
     * int as true.
     */
    int setThreadAffinity(int pid, int tid, boolean isAffinity) throws RemoteException;

    /**
     * Code 19; pid, tid and priority as three ints in that order.
     */
    int setThreadPriority(int pid, int tid, int priority) throws RemoteException;

    /**
     * Code 20; the callback is sent as its binder, or null, and an int comes back.
     */
    int setClientStatusCallback(IClientStatusCallback callback) throws RemoteException;

    /**
     * Code 21; sent like setClientStatusCallback.
     */
    int setDisplayInterruptCallback(IDisplayInterruptCallback callback) throws RemoteException;

    /**
     * Code 22; the key and the result travel as strings, and either may be null.
     */
    String getParameter(String key) throws RemoteException;

    /**
     * Code 23; the key is written before the value, and Stub reads them in the same order.
     */
    int setParameter(String key, String value) throws RemoteException;

    /**
     * Code 24; one string argument, int reply.
     */
    int hasFeature(String key) throws RemoteException;

    /**
     * Code 25; the array is written with its length, so a null array arrives as null.
     */
    int hmdSetFeature(byte[] data) throws RemoteException;

    /**
     * Code 26; a byte array each way, and null is kept as null in both directions.
     */
    byte[] hmdGetFeature(byte[] data) throws RemoteException;

    /**
     * Code 27; no arguments, int reply.
     */
    int hmdIsExist() throws RemoteException;

    /**
     * Code 28; one int argument, int reply.
     */
    int hmdSetMouseStatus(int status) throws RemoteException;

    /**
     * Code 29; no arguments, int reply.
     */
    int hmdGetMouseStatus() throws RemoteException;

    /**
     * Code 30; x, y and flags as three ints in that order.
     */
    int hmdSetMouseControl(int x, int y, int flags) throws RemoteException;

    /**
     * Code 31; one int argument, int reply.
     */
    int hmdSetAudioStatus(int status) throws RemoteException;

    /**
     * Code 32; one int argument, int reply.
     */
    int hmdSetScreenBrightness(int value) throws RemoteException;

    /**
     * Code 33; no arguments, int reply.
     */
    int hmdGetScreenBrightness() throws RemoteException;

    /**
     * Code 34; no arguments, int reply.
     */
    int hmdGetProximitySensorStatus() throws RemoteException;

    /**
     * Code 35; one int argument, int reply.
     */
    int hmdSetProximitySensorStatus(int status) throws RemoteException;

    /**
     * Code 36; no arguments, int reply.
     */
    int hmdGetProximitySensorDelayTime() throws RemoteException;

    /**
     * Code 37; one int argument, int reply.
     */
    int hmdSetProximitySensorDelayTime(int time) throws RemoteException;

    /**
     * Code 38; the descriptor is written with PARCELABLE_WRITE_RETURN_VALUE, which makes the
     * service's copy close once it has been written into the reply.
     */
    ParcelFileDescriptor getShareMemoryFd() throws RemoteException;

    /**
     * Service-side base class; a subclass supplies the 38 methods, and onTransact maps incoming
     * codes onto them.
     */
    abstract class Stub extends Binder implements IPvrServiceInterface {

        /**
         * The token Proxy writes at the head of every call and onTransact enforces; both sides
         * must use the same string.
         */
        static final String DESCRIPTOR = "com.prilevik.pvrservice.IPvrServiceInterface";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so a caller
            // in the same process gets it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** null for null, the local Stub in this process, else a Proxy that parcels each call. */
        public static IPvrServiceInterface asInterface(IBinder obj) {
            // A null binder yields null, not a Proxy.
            if (obj == null) {
                return null;
            }
            // In the process that holds the Stub, this returns the Stub itself, and calls then run
            // as plain method calls with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPvrServiceInterface) {
                return (IPvrServiceInterface) iin;
            }
            // Any other binder is wrapped without a check here; a binder of another interface is
            // refused only when its onTransact enforces the token.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers which interface this binder implements; it is handled before the token check
            // because this request carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 38 go to Binder's default handling before the token check, so the
            // data parcel is never read for them.
            if (code < 1 || code > 38) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token sits ahead of the arguments in the parcel, so it must be checked before
            // any of them is read.
            data.enforceInterface(DESCRIPTOR);
            // Each case reads the arguments in the order Proxy wrote them, calls the method,
            // writes the no-exception header, then writes any result.
            switch (code) {
                case 1:
                    // The listener is rebuilt from the strong binder Proxy wrote, which is null
                    // when the caller passed null.
                    registerListener(IClientListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    unregisterListener(IClientListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    DisplayInfo result3 = getDisplayInfo();
                    reply.writeNoException();
                    // The return-value flag is passed so a parcelable result can release resources
                    // after it is written.
                    reply.writeTypedObject(result3, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 4:
                    DeviceInfo result4 = getDeviceInfo();
                    reply.writeNoException();
                    reply.writeTypedObject(result4, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 5:
                    VersionInfo result5 = getVersionInfo();
                    reply.writeNoException();
                    reply.writeTypedObject(result5, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 6:
                    BatteryInfo result6 = getBatteryInfo();
                    reply.writeNoException();
                    reply.writeTypedObject(result6, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 7:
                    // readLong matches the writeLong in Proxy; a readInt here would take only part
                    // of the value and misalign anything after it.
                    TrackingData result7 = getTrackingDataExt(data.readLong());
                    reply.writeNoException();
                    reply.writeTypedObject(result7, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 8:
                    LensParameters result8 = getLensInfo();
                    reply.writeNoException();
                    reply.writeTypedObject(result8, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 9:
                    // Java evaluates arguments left to right, so the three readInt calls yield
                    // type, x and y in the order Proxy wrote them.
                    int result9 = touchControl(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result9);
                    return true;
                case 10:
                    int result10 = getVRMode();
                    reply.writeNoException();
                    reply.writeInt(result10);
                    return true;
                case 11:
                    int result11 = resetTracking(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result11);
                    return true;
                case 12:
                    onResume();
                    reply.writeNoException();
                    return true;
                case 13:
                    onPause();
                    reply.writeNoException();
                    return true;
                case 14:
                    int result14 = getSupportedTrackingMode();
                    reply.writeNoException();
                    reply.writeInt(result14);
                    return true;
                case 15:
                    int result15 = setTrackingMode(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result15);
                    return true;
                case 16:
                    int result16 = startVRMode();
                    reply.writeNoException();
                    reply.writeInt(result16);
                    return true;
                case 17:
                    int result17 = stopVRMode();
                    reply.writeNoException();
                    reply.writeInt(result17);
                    return true;
                case 18:
                    // Any nonzero int counts as true; Proxy sends only 1 or 0.
                    int result18 = setThreadAffinity(data.readInt(), data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result18);
                    return true;
                case 19:
                    int result19 = setThreadPriority(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result19);
                    return true;
                case 20:
                    // The callback is rebuilt from the binder Proxy wrote, which may be null.
                    int result20 = setClientStatusCallback(IClientStatusCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result20);
                    return true;
                case 21:
                    int result21 = setDisplayInterruptCallback(IDisplayInterruptCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result21);
                    return true;
                case 22:
                    String result22 = getParameter(data.readString());
                    reply.writeNoException();
                    reply.writeString(result22);
                    return true;
                case 23:
                    int result23 = setParameter(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result23);
                    return true;
                case 24:
                    int result24 = hasFeature(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result24);
                    return true;
                case 25:
                    // createByteArray reads the length first and gives null when Proxy wrote a
                    // null array.
                    int result25 = hmdSetFeature(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(result25);
                    return true;
                case 26:
                    byte[] result26 = hmdGetFeature(data.createByteArray());
                    reply.writeNoException();
                    // A null result is written as length -1, which Proxy's createByteArray turns
                    // back into null.
                    reply.writeByteArray(result26);
                    return true;
                case 27:
                    int result27 = hmdIsExist();
                    reply.writeNoException();
                    reply.writeInt(result27);
                    return true;
                case 28:
                    int result28 = hmdSetMouseStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result28);
                    return true;
                case 29:
                    int result29 = hmdGetMouseStatus();
                    reply.writeNoException();
                    reply.writeInt(result29);
                    return true;
                case 30:
                    int result30 = hmdSetMouseControl(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result30);
                    return true;
                case 31:
                    int result31 = hmdSetAudioStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result31);
                    return true;
                case 32:
                    int result32 = hmdSetScreenBrightness(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result32);
                    return true;
                case 33:
                    int result33 = hmdGetScreenBrightness();
                    reply.writeNoException();
                    reply.writeInt(result33);
                    return true;
                case 34:
                    int result34 = hmdGetProximitySensorStatus();
                    reply.writeNoException();
                    reply.writeInt(result34);
                    return true;
                case 35:
                    int result35 = hmdSetProximitySensorStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result35);
                    return true;
                case 36:
                    int result36 = hmdGetProximitySensorDelayTime();
                    reply.writeNoException();
                    reply.writeInt(result36);
                    return true;
                case 37:
                    int result37 = hmdSetProximitySensorDelayTime(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result37);
                    return true;
                case 38:
                    ParcelFileDescriptor result38 = getShareMemoryFd();
                    reply.writeNoException();
                    // With the return-value flag, the service's descriptor is closed after it is
                    // written; the client receives its own descriptor.
                    reply.writeTypedObject(result38, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client end for a remote binder; each method passes its code, an argument writer and a
         * result reader to call.
         */
        private static class Proxy implements IPvrServiceInterface {
            /**
             * The remote service's binder, returned by asBinder.
             */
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
                // Both parcels come from the pool and go back in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Written first because onTransact enforces the token before it reads any
                    // arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Calls without parameters pass null and send only the token.
                    if (arguments != null) {
                        arguments.accept(data);
                    }
                    // Flag 0 makes the call synchronous: the thread blocks until the service has
                    // filled the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service recorded; it must come before the result
                    // is read, since the header precedes the value.
                    reply.readException();
                    // A null reader means the call has no value; for a code-38 reply of 7 the
                    // reader would run, for onResume it does not and null is returned.
                    return result != null ? result.apply(reply) : null;
                } finally {
                    // The result has already been copied out of the reply by the reader, so
                    // recycling here does not affect the returned value.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(IClientListener listener) throws RemoteException {
                // A null listener is sent as a null binder rather than failing here.
                call(1, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void unregisterListener(IClientListener listener) throws RemoteException {
                call(2, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public DisplayInfo getDisplayInfo() throws RemoteException {
                return call(3, null, reply -> reply.readTypedObject(DisplayInfo.CREATOR));
            }

            @Override
            public DeviceInfo getDeviceInfo() throws RemoteException {
                return call(4, null, reply -> reply.readTypedObject(DeviceInfo.CREATOR));
            }

            @Override
            public VersionInfo getVersionInfo() throws RemoteException {
                return call(5, null, reply -> reply.readTypedObject(VersionInfo.CREATOR));
            }

            @Override
            public BatteryInfo getBatteryInfo() throws RemoteException {
                return call(6, null, reply -> reply.readTypedObject(BatteryInfo.CREATOR));
            }

            @Override
            public TrackingData getTrackingDataExt(long time) throws RemoteException {
                // The long goes out as 8 bytes, matching Stub's readLong.
                return call(7, data -> data.writeLong(time), reply -> reply.readTypedObject(TrackingData.CREATOR));
            }

            @Override
            public LensParameters getLensInfo() throws RemoteException {
                return call(8, null, reply -> reply.readTypedObject(LensParameters.CREATOR));
            }

            @Override
            public int touchControl(int type, int x, int y) throws RemoteException {
                return call(9, data -> {
                    data.writeInt(type);
                    data.writeInt(x);
                    // readInt's value is boxed to Integer through the generic call and unboxed on
                    // return; readInt never yields null, so the unboxing cannot fail.
                    data.writeInt(y);
                }, Parcel::readInt);
            }

            @Override
            public int getVRMode() throws RemoteException {
                return call(10, null, Parcel::readInt);
            }

            @Override
            public int resetTracking(int type) throws RemoteException {
                return call(11, data -> data.writeInt(type), Parcel::readInt);
            }

            @Override
            public void onResume() throws RemoteException {
                // Neither arguments nor a reader: only the token is sent, and only the exception
                // header is read.
                call(12, null, null);
            }

            @Override
            public void onPause() throws RemoteException {
                call(13, null, null);
            }

            @Override
            public int getSupportedTrackingMode() throws RemoteException {
                return call(14, null, Parcel::readInt);
            }

            @Override
            public int setTrackingMode(int mode) throws RemoteException {
                return call(15, data -> data.writeInt(mode), Parcel::readInt);
            }

            @Override
            public int startVRMode() throws RemoteException {
                return call(16, null, Parcel::readInt);
            }

            @Override
            public int stopVRMode() throws RemoteException {
                return call(17, null, Parcel::readInt);
            }

            @Override
            public int setThreadAffinity(int pid, int tid, boolean isAffinity) throws RemoteException {
                return call(18, data -> {
                    data.writeInt(pid);
                    data.writeInt(tid);
                    // The boolean is sent as 1 or 0, since Stub reads it back as an int.
                    data.writeInt(isAffinity ? 1 : 0);
                }, Parcel::readInt);
            }

            @Override
            public int setThreadPriority(int pid, int tid, int priority) throws RemoteException {
                return call(19, data -> {
                    data.writeInt(pid);
                    data.writeInt(tid);
                    data.writeInt(priority);
                }, Parcel::readInt);
            }

            @Override
            public int setClientStatusCallback(IClientStatusCallback callback) throws RemoteException {
                // A null callback is sent as a null binder, which Stub turns back into a null
                // callback.
                return call(20, data -> data.writeStrongBinder(callback != null ? callback.asBinder() : null), Parcel::readInt);
            }

            @Override
            public int setDisplayInterruptCallback(IDisplayInterruptCallback callback) throws RemoteException {
                return call(21, data -> data.writeStrongBinder(callback != null ? callback.asBinder() : null), Parcel::readInt);
            }

            @Override
            public String getParameter(String key) throws RemoteException {
                // Both the key and the result may be null strings.
                return call(22, data -> data.writeString(key), Parcel::readString);
            }

            @Override
            public int setParameter(String key, String value) throws RemoteException {
                // The key is written before the value, in the order Stub reads them.
                return call(23, data -> {
                    data.writeString(key);
                    data.writeString(value);
                }, Parcel::readInt);
            }

            @Override
            public int hasFeature(String key) throws RemoteException {
                return call(24, data -> data.writeString(key), Parcel::readInt);
            }

            @Override
            public int hmdSetFeature(byte[] data) throws RemoteException {
                // The lambda parameter is named parcel because it may not reuse the name of the
                // method parameter data.
                return call(25, parcel -> parcel.writeByteArray(data), Parcel::readInt);
            }

            @Override
            public byte[] hmdGetFeature(byte[] data) throws RemoteException {
                // createByteArray gives null when the service wrote a null array.
                return call(26, parcel -> parcel.writeByteArray(data), Parcel::createByteArray);
            }

            @Override
            public int hmdIsExist() throws RemoteException {
                return call(27, null, Parcel::readInt);
            }

            @Override
            public int hmdSetMouseStatus(int status) throws RemoteException {
                return call(28, data -> data.writeInt(status), Parcel::readInt);
            }

            @Override
            public int hmdGetMouseStatus() throws RemoteException {
                return call(29, null, Parcel::readInt);
            }

            @Override
            public int hmdSetMouseControl(int x, int y, int flags) throws RemoteException {
                // Written as x, y, flags, matching the order Stub reads them.
                return call(30, data -> {
                    data.writeInt(x);
                    data.writeInt(y);
                    data.writeInt(flags);
                }, Parcel::readInt);
            }

            @Override
            public int hmdSetAudioStatus(int status) throws RemoteException {
                return call(31, data -> data.writeInt(status), Parcel::readInt);
            }

            @Override
            public int hmdSetScreenBrightness(int value) throws RemoteException {
                return call(32, data -> data.writeInt(value), Parcel::readInt);
            }

            @Override
            public int hmdGetScreenBrightness() throws RemoteException {
                return call(33, null, Parcel::readInt);
            }

            @Override
            public int hmdGetProximitySensorStatus() throws RemoteException {
                return call(34, null, Parcel::readInt);
            }

            @Override
            public int hmdSetProximitySensorStatus(int status) throws RemoteException {
                return call(35, data -> data.writeInt(status), Parcel::readInt);
            }

            @Override
            public int hmdGetProximitySensorDelayTime() throws RemoteException {
                return call(36, null, Parcel::readInt);
            }

            @Override
            public int hmdSetProximitySensorDelayTime(int time) throws RemoteException {
                return call(37, data -> data.writeInt(time), Parcel::readInt);
            }

            @Override
            public ParcelFileDescriptor getShareMemoryFd() throws RemoteException {
                // The descriptor is read back as a typed object, null when the service returned
                // null.
                return call(38, null, reply -> reply.readTypedObject(ParcelFileDescriptor.CREATOR));
            }
        }
    }
}

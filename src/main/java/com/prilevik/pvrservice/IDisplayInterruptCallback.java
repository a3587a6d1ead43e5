/*
 * A Binder interface that delivers a display interrupt with a long time value. Proxy writes the
 * interface token and the time and transacts without the one-way flag, so the caller blocks until
 * the receiver returns. Stub.onTransact verifies the token, reads the long and calls the
 * subclass's onDisplayInterrupt. asInterface picks the local object or a Proxy, depending on
 * whether the binder was registered in this process.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDisplayInterruptCallback extends IInterface {
	public static abstract class Stub extends Binder implements IDisplayInterruptCallback {


		private static final String DESCRIPTOR =
			       "com.prilevik.pvrservice.IDisplayInterruptCallback";
		
		public Stub() {
	        // Registration under DESCRIPTOR is what lets queryLocalInterface in asInterface return
	        // this object.
	        this.attachInterface(this, DESCRIPTOR);	
	    }
		

		/**
		 * Returns null for a null binder, the local object when registered, and otherwise a new
		 * Proxy.
		 */
		public static IDisplayInterruptCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IDisplayInterruptCallback))) {
				return ((IDisplayInterruptCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IDisplayInterruptCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onDisplayInterrupt(long currentTime)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					// The token goes first because enforceInterface reads it first on the
					// receiving side.
					_data.writeInterfaceToken(DESCRIPTOR);
					// Written as a 64-bit long, and read back with readLong in onTransact.
					_data.writeLong(currentTime);
					mRemote.transact(TRANSACTION_onDisplayInterrupt, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					// Both parcels are recycled even if transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {

			switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
			// The receiving side expects the token, then a single long, in the same order as the
			// Proxy writes them.
			case TRANSACTION_onDisplayInterrupt: {
				data.enforceInterface(DESCRIPTOR);
				long time = data.readLong();
				onDisplayInterrupt(time);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

	/**
	 * Both the Proxy and onTransact use this code, the first value available for user
	 * transactions.
	 */
	static final int TRANSACTION_onDisplayInterrupt = IBinder.FIRST_CALL_TRANSACTION + 0;

	public void onDisplayInterrupt(long currentTime) throws RemoteException;
}

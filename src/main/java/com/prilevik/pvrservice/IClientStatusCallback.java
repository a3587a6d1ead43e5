/*
 * A Binder interface that reports a client status event together with an array of client ids.
 * Proxy writes the interface token, the event int and the id array in that order and transacts
 * synchronously. Stub.onTransact checks the token, reads the values in the same order and passes
 * them to the subclass's onClientStatusChanged. asInterface chooses between the local object and a
 * Proxy according to whether the binder is registered in this process.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientStatusCallback extends IInterface{
	abstract class Stub extends Binder implements IClientStatusCallback {

		 private static final String DESCRIPTOR = "com.prilevik.pvrservice.IClientStatusCallback";
		 
		 public Stub() {
		        // Registration under DESCRIPTOR lets asInterface hand same-process callers this
		        // object directly.
		        this.attachInterface(this, DESCRIPTOR);	
		 }

		 /**
		  * Returns null for a null binder, the local object if one is found, and otherwise a fresh
		  * Proxy.
		  */
		 public static IClientStatusCallback asInterface(IBinder obj) {
		        if ((obj == null)) {
		            return null;
		        }
		        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		        if (((iin != null) && (iin instanceof IClientStatusCallback))) {
		            return ((IClientStatusCallback) iin);
		        }
		        return new Proxy(obj);
		 }
		 
		@Override
		public IBinder asBinder() {
			return this;
		}
		 
	    private static class Proxy implements IClientStatusCallback {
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
			public void onClientStatusChanged(int clientEvt, int[] clientId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(clientEvt);
					// writeIntArray records the length before the elements, so any length,
					// including an empty array, arrives intact.
					_data.writeIntArray(clientId);
					mRemote.transact(TRANSACTION_onClientStatusChanged, _data,
							_reply, 0);
					// Rethrows an exception that the receiving side wrote into the reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
	             
	    }

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
			// Reads the event and then the ids, mirroring the Proxy's write order.
			case TRANSACTION_onClientStatusChanged: {
				data.enforceInterface(DESCRIPTOR);
				int clientEvt = data.readInt();
				// createIntArray allocates a new array of the written length, so the receiver does
				// not need to know the size in advance.
				int[] clientId = data.createIntArray();
				onClientStatusChanged(clientEvt, clientId);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
	
	/**
	 * The one transaction code, shared by Proxy and onTransact.
	 */
	static final int TRANSACTION_onClientStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
	
	
	public void onClientStatusChanged(int clientEvt, int[] clientId) throws RemoteException;
}

/*
 * A Binder interface with a single call, onNewClientArrived, which carries no arguments. Stub is
 * the receiving side: a subclass implements the method, and onTransact checks the interface token
 * before dispatching the transaction code to it. asInterface returns the object itself when the
 * binder lives in the same process, and otherwise a Proxy that marshals the call and transacts it
 * on the remote binder. Calls use flag 0, so the caller waits for the reply, and an exception
 * written by the receiver is rethrown through readException.
 */
package com.prilevik.pvrservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientListener extends IInterface{
	public static abstract class Stub extends Binder implements IClientListener {

		 private static final String DESCRIPTOR = "com.prilevik.pvrservice.IClientListener";
		 
		 public Stub() {
		        // Registers this object under DESCRIPTOR so that queryLocalInterface in
		        // asInterface can find it and skip marshalling for callers in the same process.
		        this.attachInterface(this, DESCRIPTOR);	
		 }

		 /**
		  * Returns null for a null binder, the local object when one is registered under
		  * DESCRIPTOR, and otherwise a new Proxy on each call.
		  */
		 public static IClientListener asInterface(IBinder obj) {
		        if ((obj == null)) {
		            return null;
		        }
		        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		        if (((iin != null) && (iin instanceof IClientListener))) {
		            return ((IClientListener) iin);
		        }
		        return new Proxy(obj);
		 }
		 
		@Override
		public IBinder asBinder() {
			return this;
		}
		 
	    private static class Proxy implements IClientListener {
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
			public void onNewClientArrived() throws RemoteException {
				   Parcel _data = Parcel.obtain();
		        	Parcel _reply = Parcel.obtain();
		        	try {
		                // The token must come first, because enforceInterface on the receiving
		                // side reads it before anything else and rejects a parcel written for
		                // another descriptor.
		                _data.writeInterfaceToken(DESCRIPTOR);
		                mRemote.transact(Stub.TRANSACTION_onNewClientArrived, _data, _reply, 0); 
		                _reply.readException();
		            } finally {
		            	_reply.recycle();
		            	_data.recycle();
		            }		
			}
	             
	    }

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
            // Answers the framework's query for the interface descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
			case TRANSACTION_onNewClientArrived: {
				data.enforceInterface(DESCRIPTOR);
				onNewClientArrived();
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
	
	/**
	 * Proxy sends this code and onTransact matches it, so both sides depend on this single value.
	 */
	static final int TRANSACTION_onNewClientArrived = IBinder.FIRST_CALL_TRANSACTION + 0;
	
	
	public void onNewClientArrived() throws RemoteException;
}

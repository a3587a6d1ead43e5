/*
 * Forwards IHBAIDLServiceCallback calls to a callback object in another process. Each method
 * writes the interface token and its arguments into a Parcel and makes a blocking transact call
 * with the code the Stub dispatches on. It then rethrows any exception the remote side reported.
 * Both parcels are obtained per call and recycled in finally, so they are returned even when
 * transact or readException throws.
 */
package com.quasavex.picovrlib.hummingbird;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class HBAIDLServiceCallbackProxy implements IHBAIDLServiceCallback {
	private IBinder remote;

	HBAIDLServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	public final void feedbackConnectStatus(int status)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
			data.writeInt(status);
			// Flags 0 make this a two-way call that waits for the reply. Code 1 selects
			// feedbackConnectStatus on the receiving side.
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final void feedbackControllerHandness(int handness)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
			data.writeInt(handness);
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final void feedbackDeviceInfo(String deviceName,
			String deviceMac, int deviceType) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data
					.writeInterfaceToken("com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback");
			data.writeString(deviceName);
			data.writeString(deviceMac);
			data.writeInt(deviceType);
			remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}

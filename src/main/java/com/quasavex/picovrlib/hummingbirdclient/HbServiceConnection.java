/*
 * Handles binding to the service. On connect it stores the AIDL proxy in HbClientActivity's static
 * fields, registers HbServiceCallback, configures the platform, announces the bind by broadcast
 * and to bindCallback, and may start auto-connecting. On disconnect it clears the proxy and
 * announces the unbind. Each remote step has its own try block, so one RemoteException does not
 * stop the later steps.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService;

final class HbServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName ComponentName, IBinder iBinder) {
        Log.i("HbClientActivity", "Jar Version 2.8.5.6");
        Log.i("HbClientActivity", "ServiceConnection Connected ");
        HbClientActivity.msHbService = HummingBirdAIDLService.Stub.asInterface(iBinder);
        HbClientActivity.bound = true;

        try {
            HbClientActivity.msHbService.registerCallback(new HbServiceCallback(this));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            // UnityClient.bindService sets configFromUnityClient and stores its config number and
            // the property value, which are passed on here; otherwise HbClientActivity sets up the
            // platform itself.
            if (HbClientActivity.configFromUnityClient) {
                HbClientActivity.msHbService.setPlatformAbility(UnityClient.myconfigfile,UnityClient.mysysproc);
            } else {
                HbClientActivity.setupPlatform(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // If HbClientReceiver is registered, it turns this broadcast into setHbServiceBindState
        // "1" for Unity.
        Intent intent = new Intent(HbClientReceiver.ACION_BLE_HBSERVICE_BINDED);
        intent.putExtra("bindState", "1");
        if(HbClientActivity.mContext != null)
            HbClientActivity.mContext.sendBroadcast(intent);
        if(HbClientActivity.bindCallback != null)
            HbClientActivity.bindCallback.bindSuccess();
        // Auto-connect, passing 5000, runs only when platformTypeMode is 0 and getConnectionState
        // returns 0. With a Unity object the state goes to that object; otherwise, if a
        // bindCallback exists, the marker name "mPrivateUnityObjectName" routes it to HbStatusCb.
        if ((HbClientReceiver.unityObjectName != null) && !HbClientReceiver.unityObjectName.equals("")) {
            try {
                if(HbClientActivity.platformTypeMode==0 && HbClientActivity.msHbService.getConnectionState() == 0)
                    HbClientActivity.autoConnectHbController(5000, HbClientReceiver.unityObjectName);
            } catch (RemoteException e) {
                Log.e("HbClientActivity", "RemoteException:" + e.getMessage());
            }
        }else{
            if(HbClientActivity.bindCallback != null) {
                try {
                    if (HbClientActivity.platformTypeMode == 0 && HbClientActivity.msHbService.getConnectionState() == 0)
                        HbClientActivity.autoConnectHbController(5000, "mPrivateUnityObjectName");
                } catch (RemoteException e) {
                    Log.e("HbClientActivity", "RemoteException:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.i("HbClientActivity", "ServiceConnection Disconnected ");
        // Nulling the proxy makes later callers see the service as gone. The unbinded broadcast
        // becomes setHbServiceBindState "0" in Unity.
        HbClientActivity.msHbService = null;
        HbClientActivity.bound = false;
        Intent intent = new Intent(HbClientReceiver.ACION_BLE_HBSERVICE_UNBINDED);
        intent.putExtra("bindState", "0");
        if(HbClientActivity.mContext != null)
            HbClientActivity.mContext.sendBroadcast(intent);
        if(HbClientActivity.bindCallback != null)
            HbClientActivity.bindCallback.unbindSuccess();
    }

}

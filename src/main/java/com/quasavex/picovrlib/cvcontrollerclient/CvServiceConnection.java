/*
 * Tracks the binding to the controller service. On connect it publishes the binder proxy and a
 * bound flag into ControllerClient statics, registers a CvServiceCallback for events, then
 * notifies the bind callback and sends Unity "1". On disconnect it clears both statics and reports
 * "0" the same way. CvServiceCallback checks these statics before it queries the service.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService;
import com.unity3d.player.UnityPlayer;

final class CvServiceConnection implements ServiceConnection {
    @Override
    public final void onServiceConnected(ComponentName name,
            IBinder service) {
        Log.i("ControllerClient", "scv ServiceConnection Connected ");
        ControllerClient.msCVService = CVControllerAIDLService.Stub.asInterface(service);
        ControllerClient.msIsBinded = true;
        try {
            // Registration comes after the statics are set, so an early event can already find the
            // service bound. If registration fails, the error is only printed and the bind is
            // still reported as a success.
            ControllerClient.msCVService.registerCallback(new CvServiceCallback(this));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (ControllerClient.bindCallback != null) {
            ControllerClient.bindCallback.bindSuccess();
        }
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "setControllerServiceBindState", "1");
        } else {
            Log.d("ControllerClient", "bind unityObjectName == null");
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.i("ControllerClient", "scv ServiceConnection Disconnected ");
        // Cleared before any listener runs, so the listeners see the unbound state.
        ControllerClient.msCVService = null;
        ControllerClient.msIsBinded = false;
        if (ControllerClient.bindCallback != null) {
            ControllerClient.bindCallback.unbindSuccess();
        }
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "setControllerServiceBindState", "0");
        } else {
            Log.d("ControllerClient", "unbind unityObjectName == null");
        }
    }
}

/*
 * Receives calls from the bound service through the AIDL callback stub. Only handedness changes
 * are forwarded, as text, to the Unity object named in HbClientReceiver.unityObjectName;
 * connection-status and device-info calls are accepted and ignored.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.util.Log;

import com.quasavex.picovrlib.hummingbird.IHBAIDLServiceCallback;
import com.unity3d.player.UnityPlayer;

final class HbServiceCallback extends IHBAIDLServiceCallback.Stub {

    HbServiceCallback(HbServiceConnection connection) {
    }

    @Override
    public final void feedbackControllerHandness(int Hstats) {

        // When no Unity object name is registered, the handedness value is only logged and then
        // dropped.
        if ((HbClientReceiver.unityObjectName != null) && !HbClientReceiver.unityObjectName.equals("")) {
            Log.i("HbClientActivity", "feedbackHandNessSerialNumChanged  controller= " + Hstats);
            UnityPlayer.UnitySendMessage(HbClientReceiver.unityObjectName, "changeHandnessCallback", "" + Hstats);
        } else {
            Log.d("HbClientActivity", "feedbackHandNessSerialNumChanged unityObjectName == null");
        }
    }

    @Override
    public final void feedbackConnectStatus(int Cstate) {
    }

    @Override
    public final void feedbackDeviceInfo(String Address, String devName, int rssi) {
    }

}

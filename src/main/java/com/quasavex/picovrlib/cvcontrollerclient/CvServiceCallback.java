/*
 * Receives controller-service events over the binder interface and fans each one out to the static
 * CvStateCb or CvOTACb forwarders, to a Unity object through UnitySendMessage, and, for connect
 * status, to the ControllerClient bind callback. Unity messages are sent only when
 * ControllerClient.unityObjectName is non-null and non-empty; otherwise a debug line is logged.
 * Payloads are strings joined from the arguments, mostly with commas. It reads the service handle
 * and bind flag that CvServiceConnection maintains, so the ability query back to the service works
 * only while bound.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

import android.os.RemoteException;
import android.util.Log;

import com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback;
import com.unity3d.player.UnityPlayer;

/**
 * CvServiceConnection creates and registers an instance once the service connects; the constructor
 * stores nothing from its argument.
 */
final class CvServiceCallback extends ICVAIDLServiceCallback.Stub{
    CvServiceCallback(CvServiceConnection cvServiceConnection) {
    }

    /**
     * Listener first, then two Unity messages when an object is named. For example, device 1 with
     * status 2 and ability 6 sends "1,2" to setControllerStateChanged and then "1,6,2" to
     * setControllerAbility.
     */
    @Override
    public final void feedbackConnectStatus(int deviceId, int Status) throws RemoteException {
        CvStateCb.ControllerConnectStateChanged(deviceId,Status);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackConnectStatus  controller= "+deviceId+" status = "+Status);
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "setControllerStateChanged", deviceId + "," + Status);
            // Stays 0 when the service is unbound or the query throws, so Unity still gets
            // setControllerAbility, just with ability 0.
            int getcontrollerdofability=0;
            int getconnectstatus=Status;
            // Both the handle and the flag are checked because CvServiceConnection clears them on
            // disconnect; this queries the service from inside one of its own callbacks.
            if(ControllerClient.msCVService != null&&ControllerClient.msIsBinded){
                try {
                    getcontrollerdofability=ControllerClient.msCVService.GetControllerDofAbilityState(deviceId);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }else{
                Log.d("ControllerClient","Can not getcontrollerdofability cause CvService not binded.");
            }
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "setControllerAbility", deviceId + "," + getcontrollerdofability+","+getconnectstatus);
        } 
        // Runs whether or not a Unity object is named, and after any Unity messages have been
        // sent.
        if(ControllerClient.bindCallback!= null){
            ControllerClient.bindCallback.controllerConnectStateChanged(deviceId, Status);
        }
    }

    /**
     * The Unity payload is the bare device id as text; the state listener receives the same id
     * before Unity does.
     */
    @Override
    public final void feedbackMainControllerSerialNumChanged(int deviceId) throws RemoteException {
        CvStateCb.ControllerSerialNumChanged(deviceId);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackMainControllerSerialNumChanged  controller= "+deviceId);
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "changeMainControllerCallback", deviceId + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackMainControllerSerialNumChanged unityObjectName == null");
        }
    }

    /**
     * Same pattern as the main-controller change, targeting the Unity method
     * changeHandnessCallback.
     */
    @Override
    public final void feedbackHandNessSerialNumChanged(int deviceId) throws RemoteException {
        CvStateCb.HandNessControllerSerialNumChanged(deviceId);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackHandNessSerialNumChanged  controller= "+deviceId);
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "changeHandnessCallback", deviceId + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackHandNessSerialNumChanged unityObjectName == null");
        }
    }

	@Override
	public void feedbackDeviceInfo(String version, String sn, int deviceId) {

	}

	/**
	 * This and the next four OTA reports reach CvOTACb only; none of them sends a Unity message.
	 */
	@Override
    public void feedbackOTAComplete(int status) {
        CvOTACb.OTAInitComplete(status);
    }

    /**
     * The service's ota_progress argument lands in the listener's ota_percent parameter; the order
     * of the three values is kept.
     */
    @Override
    public void feedbackControllerOTAProgress(int controllerId,int current_OTA_Progress, int ota_progress) {
        CvOTACb.ControllerOTAProgress(controllerId, current_OTA_Progress, ota_progress);
    }

    @Override
    public void feedbackControllerOTAErroCode(int controllerId,int err_code, int current_ota_progress) {
        CvOTACb.ControllerOTAErroCode(controllerId, err_code, current_ota_progress);
    }

    @Override
    public void feedbackStationOTAProgress(int current_OTA_Progress) {
        CvOTACb.StationOTAProgress(current_OTA_Progress);
    }

    @Override
    public void feedbackStationOTAErroCode(int err_code) {
        CvOTACb.StationOTAErroCode(err_code);
    }

    /**
     * Unlike the other OTA reports, this status code also reaches Unity, as
     * "controllerId,status_code" on controllerOTAStartCodeCallback, and reaches the OTA listener
     * through FileStatusErro.
     */
    @Override
    public void feedbackControllerOTAStatusCode(int controllerId,int status_code) {
        CvOTACb.FileStatusErro(controllerId, status_code);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerOTAStatusCode");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerOTAStartCodeCallback", controllerId+","+status_code);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerOTAStatusCode unityObjectName == null");
        }
    }

    /**
     * The listener gets the id first; Unity then gets the id alone as text on
     * controllerUnbindCallback.
     */
    @Override
    public void feedbackControllerUnbind(int controllerId) throws RemoteException {
        CvStateCb.ControllerUnbind(controllerId);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerUnbind");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerUnbindCallback", controllerId + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerUnbind unityObjectName == null");
        }
    }

    /**
     * Same shape as a plain unbind, but routed to ControllerCombinedKeyUnbind and
     * controllerCombinedKeyUnbindCallback.
     */
    @Override
    public void feedbackControllerCombinedKeyUnbind(int controllerId) throws RemoteException {
        CvStateCb.ControllerCombinedKeyUnbind(controllerId);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerCombinedKeyUnbind");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerCombinedKeyUnbindCallback", controllerId + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerCombinedKeyUnbind unityObjectName == null");
        }
    }

    /**
     * Station-wide status carries no controller id, so the Unity payload is just the status
     * number.
     */
    @Override
    public void feedbackControllerStatus(int status) throws RemoteException {
        CvStateCb.StationStatus(status);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerStatus");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerStationStatusCallback", status + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerStatus unityObjectName == null");
        }
    }

    /**
     * The version string is appended unchanged, so a null version is sent to Unity as the text
     * "null".
     */
    @Override
    public void feedbackControllerDeviceVersion(int controllerId,String version) {
        CvStateCb.ControllerDeviceVersion(controllerId, version);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerDeviceVersion");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerDeviceVersionCallback", controllerId+","+version);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerDeviceVersion unityObjectName == null");
        }
    }

    /**
     * Same shape as the version report: "controllerId,sn" goes to controllerSnCodeCallback.
     */
    @Override
    public void feedbackControllerControllerSn(int controllerId,String sn) {
        CvStateCb.ControllerSN(controllerId, sn);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerControllerSn");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerSnCodeCallback", controllerId+","+sn);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerControllerSn unityObjectName == null");
        }
    }

    /**
     * The second field is whatever combined version and SN string the service supplies; it is
     * passed through unsplit.
     */
    @Override
    public void feedbackControllerDeviceVersionSN(int controllerId,String version) {
        CvStateCb.ControllerDeviceVersionSN(controllerId, version);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerDeviceVersionSN");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerDeviceVersionAndSNCallback", controllerId+","+version);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerDeviceVersionSN unityObjectName == null");
        }
    }

    /**
     * Same shape as the device version report, targeting controllerNDIVersionCallback.
     */
    @Override
    public void feedbackControllerNDIVersion(int controllerId,String version)  {
        CvStateCb.ControllerNDIVersion(controllerId, version);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerNDIVersion");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerNDIVersionCallback", controllerId+","+version);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerNDIVersion unityObjectName == null");
        }
    }

    /**
     * The MAC string is forwarded unchanged to both the listener and Unity.
     */
    @Override
    public void feedbackControllerDeviceBleMac(int controllerId,String mac) {
        CvStateCb.ControllerDeviceBleMac(controllerId, mac);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerDeviceBleMac");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerDeviceBleMacCallback", controllerId+","+mac);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerDeviceBleMac unityObjectName == null");
        }
    }

    /**
     * Busy state has no controller id; Unity receives the bare number on
     * controllerStationBusyCallback.
     */
    @Override
    public void feedbackControllerBusyStatus(int state)  {
        CvStateCb.ControllerBusyStatus(state);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerBusyStatus");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerStationBusyCallback", state + "");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerBusyStatus unityObjectName == null");
        }
    }

    /**
     * Only Unity is told, with an empty payload; no state listener or bind callback is notified of
     * this event.
     */
    @Override
    public void feedbackControllerThreadStarted()  {
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerThreadStarted");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerThreadStartedCallback", "");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerThreadStarted unityObjectName == null");
        }
    }
    
    /**
     * The separator here is a space then a comma, so id 2 with rate 0.05 gives "2 ,0.05", unlike
     * the plain comma used by the other messages.
     */
    @Override
    public void feedbackControllerBlePacketLossRate(int controllerId,float rate) {
        CvStateCb.ControllerBlePacketLossRate(controllerId, rate);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerBlePacketLossRate");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "ControllerBlePacketLossRate", controllerId+" ,"+rate);
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerBlePacketLossRate unityObjectName == null");
        }
        
    }


	/**
	 * Channel reports are logged and passed to CvStateCb only; Unity receives no message.
	 */
	@Override
	public void feedbackDeviceChannel(int deviceId, int channelNum) {
		Log.d("ControllerClient", "feedbackDeviceChannel  device "+deviceId+" channel "+channelNum);
		CvStateCb.ControllerChannelReport(deviceId, channelNum);
    }

    /**
     * Appending "" turns a null uid into the text "null" for Unity, while CvStateCb receives the
     * original reference.
     */
    @Override
    public void feedbackControllerUniqueIdentifier(String uid) {
        CvStateCb.ControllerUniqueIdentifier(uid);
        if (ControllerClient.unityObjectName != null
                && !ControllerClient.unityObjectName.equals("")) {
            Log.i("ControllerClient", "feedbackControllerUniqueIdentifier");
            UnityPlayer.UnitySendMessage(ControllerClient.unityObjectName,
                    "controllerUniqueIDCallback", uid+"");
        } else {
            Log.d("ControllerClient",
                    "feedbackControllerUniqueIdentifier unityObjectName == null");
        }
    }

}

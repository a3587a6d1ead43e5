/*
 * Stand-in for the CV controller service, another app on the headset (package
 * com.quasavex.picovrlib.cvcontroller) that drives the controllers, a device. It keeps what its
 * clients set (center, head data, vibration, main controller, handedness, channels, pairing),
 * answers the getters from that state and from what the start says of the controllers (connection,
 * keys, pose, motion), and calls the registered callbacks as the service would.
 */
package host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService;
import com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback;

import java.util.Arrays;

public class CvControllerService extends Service {

    private static final int CONTROLLERS = 2;

    static CvControllerService running;

    final RemoteCallbackList<ICVAIDLServiceCallback> callbacks = new RemoteCallbackList<>();
    final int[] connection = new int[CONTROLLERS];
    final int[][] keys = {new int[9], new int[9]};
    final float[][] pose = {{0, 0, 0, 1, 0, 0, 0}, {0, 0, 0, 1, 0, 0, 0}};
    /** Each controller's angular velocity, acceleration and linear velocity, x,y,z each. */
    final float[][][] motion = {new float[3][3], new float[3][3]};
    final float[][] center = new float[CONTROLLERS][];
    final int[] channel = new int[CONTROLLERS];
    float[] headData = new float[7];
    float predictTime;
    int mainController;
    int handedness;
    int pairingController = -1;
    String vibration = "";
    boolean homeKeyEnabled = true;
    String unityVersion = "";

    /** What one callback call does, for each registered callback. */
    interface Call {
        void on(ICVAIDLServiceCallback callback) throws RemoteException;
    }

    void each(Call call) {
        for (int i = callbacks.beginBroadcast() - 1; i >= 0; i--) {
            try {
                call.on(callbacks.getBroadcastItem(i));
            } catch (RemoteException e) {
                // the client is gone
            }
        }
        callbacks.finishBroadcast();
    }

    /** The start's part: a controller connects (state 1) or disconnects (0). */
    public static void controller(int index, int state) {
        running.connection[index] = state;
        running.each(callback -> callback.feedbackConnectStatus(index, state));
    }

    /** The start's part: the keys of a controller, nine comma-separated values. */
    public static void keys(int index, String values) {
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length && i < 9; i++) {
            running.keys[index][i] = Integer.parseInt(parts[i].trim());
        }
    }

    /** The start's part: a controller's pose, x,y,z,w and position x,y,z. */
    public static void pose(int index, String values) {
        read(running.pose[index], values);
    }

    /** The start's part: a controller's angular velocity, acceleration and linear velocity, each x,y,z. */
    public static void motion(int index, String angularVelocity, String acceleration, String linearVelocity) {
        read(running.motion[index][0], angularVelocity);
        read(running.motion[index][1], acceleration);
        read(running.motion[index][2], linearVelocity);
    }

    private static void read(float[] into, String values) {
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length && i < into.length; i++) {
            into[i] = Float.parseFloat(parts[i].trim());
        }
    }

    /** The start's part: the user switches hands. */
    public static void handedness(int hand) {
        running.handedness = hand;
        running.each(callback -> callback.feedbackHandNessSerialNumChanged(hand));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final CVControllerAIDLService.Stub binder = new CVControllerAIDLService.Stub() {

        @Override
        public int GetControllerDofAbilityState(int index) {
            return connection[index] == 0 ? 0 : 2;
        }

        @Override
        public void SetCenterTransfer(float[] first, float[] second, int index) {
            center[index % CONTROLLERS] = second.clone();
        }

        @Override
        public void SetHeadDataAndPreTime(float[] data, float time) {
            headData = data.clone();
            predictTime = time;
        }

        @Override
        public void enterPairMode(int mode) {
            pairingController = mode;
        }

        @Override
        public void enterUSBPairMode(String first, String second) {
            pairingController = 0;
        }

        @Override
        public int getCV2ControllerConnectionState(int index) {
            return connection[index];
        }

        @Override
        public int[] getCV2ControllerKeyEvent(int index) {
            return Arrays.copyOf(keys[index], 4);
        }

        @Override
        public String getConnectDeviceMac() {
            return "";
        }

        @Override
        public float[] getController6dofPose(int index) {
            return pose[index].clone();
        }

        @Override
        public long getController6dofPoseTime(int index) {
            return System.nanoTime();
        }

        @Override
        public float[] getControllerAcceleration(int index) {
            return motion[index][1].clone();
        }

        @Override
        public float[] getControllerAngularVelocity(int index) {
            return motion[index][0].clone();
        }

        @Override
        public int getControllerBindingState(int index) {
            return connection[index] == 0 ? 0 : 1;
        }

        @Override
        public int getControllerConnectionState(int index) {
            return connection[index];
        }

        @Override
        public float[] getControllerDistanceInfo(int index) {
            return Arrays.copyOfRange(pose[index], 4, 7);
        }

        @Override
        public float[] getControllerFixedSensorState(int index) {
            return pose[index].clone();
        }

        @Override
        public int getControllerHandness() {
            return handedness;
        }

        @Override
        public int[] getControllerKeyEvent(int index) {
            return keys[index].clone();
        }

        @Override
        public float[] getControllerLinearVelocity(int index) {
            return motion[index][2].clone();
        }

        @Override
        public int getControllerOtaUpdateProgress() {
            return 0;
        }

        @Override
        public float[] getControllerSensorData(int index, float[] data) {
            return pose[index].clone();
        }

        @Override
        public float[] getControllerSensorDataPredict(int index, float[] data, float time) {
            return pose[index].clone();
        }

        @Override
        public float[] getControllerSensorDataTransfer(int index) {
            return pose[index].clone();
        }

        @Override
        public float[] getControllerSensorState(int index) {
            return pose[index].clone();
        }

        @Override
        public float[] getControllerSensorStatePredict(int index, float time) {
            return pose[index].clone();
        }

        @Override
        public float[] getControllerSensorStateWithHeadDataAndPreTime(int index) {
            return pose[index].clone();
        }

        @Override
        public void getControllerSn(int index) {
            each(callback -> callback.feedbackControllerControllerSn(index, "CV-SN-" + index));
        }

        @Override
        public int getCtrChannel(int index) {
            return channel[index];
        }

        @Override
        public int getCtrlerPoseStateStatus(int index) {
            return connection[index];
        }

        @Override
        public void getDeviceBleMac(int index) {
            each(callback -> callback.feedbackControllerDeviceBleMac(index, "00:00:00:00:00:0" + index));
        }

        @Override
        public void getDeviceVersion(int deviceType) {
            each(callback -> callback.feedbackControllerDeviceVersion(deviceType, "1.0." + deviceType));
        }

        @Override
        public float[] getHeadSensorState() {
            return headData.clone();
        }

        @Override
        public int getMainControllerSerialNum() {
            return mainController;
        }

        @Override
        public void getNDIVersion(int index) {
            each(callback -> callback.feedbackControllerNDIVersion(index, "ndi-1.0"));
        }

        @Override
        public int getServicePID() {
            return Process.myPid();
        }

        @Override
        public int getStationOtaUpdateProgress() {
            return 0;
        }

        @Override
        public int getStationPairState() {
            return pairingController >= 0 ? 1 : 0;
        }

        @Override
        public void getStationWhiteListNumber() {
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public void interruptPairMode() {
            pairingController = -1;
        }

        @Override
        public boolean isChargeing(int index) {
            return false;
        }

        @Override
        public boolean isEnbleTrigger() {
            return connection[0] != 0 || connection[1] != 0;
        }

        @Override
        public void queryControllerVersionSN(int index) {
            each(callback -> callback.feedbackControllerDeviceVersionSN(index, "1.0,CV-SN-" + index));
        }

        @Override
        public void queryUniqueIdentifier() {
            each(callback -> callback.feedbackControllerUniqueIdentifier("CV-STATION"));
        }

        @Override
        public void registerCallback(ICVAIDLServiceCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public int resetChannel() {
            Arrays.fill(channel, 0);
            return 0;
        }

        @Override
        public void resetControllerSensor(int index) {
            pose[index] = new float[]{0, 0, 0, 1, 0, 0, 0};
        }

        @Override
        public void resetHeadSensorForController() {
            headData = new float[7];
        }

        @Override
        public void resetStationPower() {
        }

        @Override
        public int setAllControllerChannel(int first, int second) {
            channel[0] = first;
            channel[1] = second;
            return 0;
        }

        @Override
        public int setControllerChannel(int index, int value) {
            channel[index] = value;
            return 0;
        }

        @Override
        public void setControllerShutdown(int index) {
            controller(index, 0);
        }

        @Override
        public void setControllerUnbind(int index) {
            connection[index] = 0;
            each(callback -> callback.feedbackControllerUnbind(index));
        }

        @Override
        public void setIsEnbleHomeKey(boolean enable) {
            homeKeyEnabled = enable;
        }

        @Override
        public void setMainControllerSerialNum(int serialNum) {
            mainController = serialNum;
            each(callback -> callback.feedbackMainControllerSerialNumChanged(serialNum));
        }

        @Override
        public void setRFFixedFrequency(int frequency) {
        }

        @Override
        public void setStationRestart() {
        }

        @Override
        public void setUnityVersion(String version) {
            unityVersion = version;
        }

        @Override
        public void startBlePacketLossRate(int index) {
            each(callback -> callback.feedbackControllerBlePacketLossRate(index, 0f));
        }

        @Override
        public void startCV2ControllerOtaUpdate(int index, int value, String path) {
            startControllerOtaUpdate(index, value);
        }

        @Override
        public void startCV2StationOtaUpdate(String path) {
            startStationOtaUpdate();
        }

        @Override
        public void startCVControllerThread(int first, int second) {
            each(ICVAIDLServiceCallback::feedbackControllerThreadStarted);
        }

        /** The update runs through at once: progress to 100, then complete. */
        @Override
        public void startControllerOtaUpdate(int index, int value) {
            for (int progress = 0; progress <= 100; progress += 50) {
                int step = progress;
                each(callback -> callback.feedbackControllerOTAProgress(index, step, step));
            }
            each(callback -> callback.feedbackOTAComplete(0));
        }

        @Override
        public void startPairingMode(int index) {
            pairingController = index;
        }

        @Override
        public void startStationOtaUpdate() {
            each(callback -> callback.feedbackStationOTAProgress(100));
            each(callback -> callback.feedbackOTAComplete(0));
        }

        @Override
        public void stopBlePacketLossRate(int index) {
        }

        @Override
        public void stopCVControllerThread(int first, int second) {
        }

        @Override
        public void stopPairingMode(int index) {
            pairingController = -1;
        }

        @Override
        public void unregisterCallback(ICVAIDLServiceCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public void vibrateCV2ControllerStrength(float strength, int time, int index) {
            vibration = strength + "," + time + "," + index;
        }

        @Override
        public void vibrateControllerStrength(int strength, int time) {
            vibration = strength + "," + time;
        }
    };
}

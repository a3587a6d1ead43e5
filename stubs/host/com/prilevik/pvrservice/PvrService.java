/*
 * Stand-in for the headset's VR service (com.prilevik.pvrservice/.PvrService, another app on the
 * headset that drives the displays and tracking). Its binder answers from the state it keeps:
 * display, device, version, battery and lens info, tracking, VR mode, parameters, brightness and
 * the proximity sensor; the start makes it call the registered client callbacks.
 */
package com.prilevik.pvrservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvrService extends Service {

    static PvrService running;

    final List<IClientListener> listeners = new ArrayList<>();
    final Map<String, String> parameters = new HashMap<>();
    IClientStatusCallback clientStatusCallback;
    IDisplayInterruptCallback displayInterruptCallback;
    int trackingMode = 1;
    int vrMode;
    int brightness = 128;
    int proximityStatus = 1;
    int proximityDelay = 5;
    int mouseStatus;
    int audioStatus;
    int resets;
    int batteryLevel = 80;
    boolean resumed;
    final Map<String, Integer> threads = new HashMap<>();

    /** The start's part: the service reports a client status (event, then its arguments). */
    public static void clientStatus(int event, String args) throws RemoteException {
        String[] parts = args.isEmpty() ? new String[0] : args.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        running.clientStatusCallback.onClientStatusChanged(event, values);
    }

    /** The start's part: the display interrupts at that time. */
    public static void displayInterrupt(long time) throws RemoteException {
        running.displayInterruptCallback.onDisplayInterrupt(time);
    }

    /** The start's part: the HMD battery level. */
    public static void battery(int level) {
        running.batteryLevel = level;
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

    private final IPvrServiceInterface.Stub binder = new IPvrServiceInterface.Stub() {

        @Override
        public void registerListener(IClientListener listener) throws RemoteException {
            listeners.add(listener);
            listener.onNewClientArrived();
        }

        @Override
        public void unregisterListener(IClientListener listener) {
            listeners.remove(listener);
        }

        @Override
        public DisplayInfo getDisplayInfo() {
            return new DisplayInfo(1, 0, 2560, 1440, 538f, 538f, 72f, 0, 0, 0.12f, 0.068f, brightness, 0f,
                    new int[1], "stand-in", 1, 0.011f, new float[]{0.011f, 0.011f, 0.011f, 0.011f});
        }

        @Override
        public DeviceInfo getDeviceInfo() {
            return new DeviceInfo("stand-in", "HMD", "headset", 4, 4, new int[4]);
        }

        @Override
        public VersionInfo getVersionInfo() {
            return new VersionInfo("1.0.0", 1, "PVR-0001", "", "", "");
        }

        @Override
        public BatteryInfo getBatteryInfo() {
            return new BatteryInfo(2, batteryLevel, 30.5f, 0, 0, 0);
        }

        @Override
        public TrackingData getTrackingDataExt(long time) {
            return new TrackingData(new float[]{0, 0, 0, 1}, new float[]{0, 1.6f, 0}, trackingMode, new byte[0]);
        }

        @Override
        public LensParameters getLensInfo() {
            return new LensParameters(0.064f, 101f, 0.036f, 1, new float[20], new float[4], new int[4]);
        }

        @Override
        public int touchControl(int type, int x, int y) {
            return type;
        }

        @Override
        public int getVRMode() {
            return vrMode;
        }

        @Override
        public int resetTracking(int type) {
            resets++;
            return 0;
        }

        @Override
        public void onResume() {
            resumed = true;
        }

        @Override
        public void onPause() {
            resumed = false;
        }

        @Override
        public int getSupportedTrackingMode() {
            return 3;
        }

        @Override
        public int setTrackingMode(int mode) {
            trackingMode = mode;
            return 0;
        }

        @Override
        public int startVRMode() {
            vrMode = 1;
            return 0;
        }

        @Override
        public int stopVRMode() {
            vrMode = 0;
            return 0;
        }

        @Override
        public int setThreadAffinity(int pid, int tid, boolean isAffinity) {
            threads.put("affinity " + tid, isAffinity ? 1 : 0);
            return 0;
        }

        @Override
        public int setThreadPriority(int pid, int tid, int priority) {
            threads.put("priority " + tid, priority);
            return 0;
        }

        @Override
        public int setClientStatusCallback(IClientStatusCallback callback) {
            clientStatusCallback = callback;
            return 0;
        }

        @Override
        public int setDisplayInterruptCallback(IDisplayInterruptCallback callback) {
            displayInterruptCallback = callback;
            return 0;
        }

        @Override
        public String getParameter(String key) {
            return parameters.get(key);
        }

        @Override
        public int setParameter(String key, String value) {
            parameters.put(key, value);
            return 0;
        }

        @Override
        public int hasFeature(String key) {
            return parameters.containsKey(key) ? 1 : 0;
        }

        @Override
        public int hmdSetFeature(byte[] data) {
            return data.length;
        }

        @Override
        public byte[] hmdGetFeature(byte[] data) {
            return data.clone();
        }

        @Override
        public int hmdIsExist() {
            return 1;
        }

        @Override
        public int hmdSetMouseStatus(int status) {
            mouseStatus = status;
            return 0;
        }

        @Override
        public int hmdGetMouseStatus() {
            return mouseStatus;
        }

        @Override
        public int hmdSetMouseControl(int x, int y, int flags) {
            return 0;
        }

        @Override
        public int hmdSetAudioStatus(int status) {
            audioStatus = status;
            return 0;
        }

        @Override
        public int hmdSetScreenBrightness(int value) {
            brightness = value;
            return 0;
        }

        @Override
        public int hmdGetScreenBrightness() {
            return brightness;
        }

        @Override
        public int hmdGetProximitySensorStatus() {
            return proximityStatus;
        }

        @Override
        public int hmdSetProximitySensorStatus(int status) {
            proximityStatus = status;
            return 0;
        }

        @Override
        public int hmdGetProximitySensorDelayTime() {
            return proximityDelay;
        }

        @Override
        public int hmdSetProximitySensorDelayTime(int time) {
            proximityDelay = time;
            return 0;
        }

        /** The memory that the service shares the head pose in with the runtime: a file here. */
        @Override
        public ParcelFileDescriptor getShareMemoryFd() throws RemoteException {
            try {
                return ParcelFileDescriptor.open(new File(getCacheDir(), "tracking"),
                        ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
            } catch (FileNotFoundException e) {
                throw new RemoteException(e.getMessage());
            }
        }
    };
}

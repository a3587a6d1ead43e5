/*
 * Stand-in for the headset's native VR runtime (the native libraries behind the native methods of
 * QuasavexSDK, PvrClient, PvrServiceManager, VRActivity, HomeKeyReceiver, HomeKeyReceiverNative
 * and BatteryReceiver; not in the tree). Robolectric puts one shadow per class in place of those
 * methods: each call is recorded in calls, and the values that the runtime answers with are kept
 * here (config values, CPU and GPU levels, the HMD battery) and handed back.
 */
package host;

import com.brilerel.aosoperation.BatteryReceiver;
import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.HomeKeyReceiverNative;
import com.brilerel.vrlib.PvrClient;
import com.brilerel.vrlib.QuasavexSDK;
import com.prilevik.pvrservice.PvrServiceManager;
import com.prilevik.pvrservice.TrackingData;
import com.quasavex.vractivity.VRActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VrRuntime {

    /** Each call into the runtime, as "method arg,arg". */
    public static final List<String> calls = new ArrayList<>();
    /** The runtime's config values by key (GetIntConfig); 0 when not set. */
    public static final Map<Integer, Integer> config = new HashMap<>();
    public static int dialogState;
    public static int platformType;
    public static int cpuLevel;
    public static int gpuLevel;
    public static int hmdBatteryLevel = 100;
    public static int hmdBatteryStatus;
    /** The head pose that the runtime tracks (rotation x,y,z,w and position), once it reads the service's memory. */
    public static float[] rotation = {0, 0, 0, 1};
    public static float[] position = {0, 1.6f, 0};
    static int sharedMemoryFd = -1;

    private VrRuntime() {
    }

    static synchronized void call(String method, Object... args) {
        calls.add(method + (args.length == 0 ? "" : " " + Arrays.deepToString(args).replaceAll("^\\[|]$", "")));
    }

    /** The start's part: sets a config value of the runtime. */
    public static void setConfig(int key, int value) {
        config.put(key, value);
    }

    /** The start's part: the HMD's battery level. */
    public static void setHmdBatteryLevel(int level) {
        hmdBatteryLevel = level;
    }

    public static synchronized void reset() {
        calls.clear();
        config.clear();
        dialogState = 0;
        platformType = 0;
        cpuLevel = 0;
        gpuLevel = 0;
        hmdBatteryLevel = 100;
        hmdBatteryStatus = 0;
        rotation = new float[]{0, 0, 0, 1};
        position = new float[]{0, 1.6f, 0};
        sharedMemoryFd = -1;
    }

    /** The start's part: the head turns or moves. */
    public static void setHeadPose(String rotationCsv, String positionCsv) {
        rotation = floats(rotationCsv);
        position = floats(positionCsv);
    }

    private static float[] floats(String csv) {
        String[] parts = csv.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    @Implements(QuasavexSDK.class)
    public static class ShadowQuasavexSDK {

        @Resetter
        public static void resetRuntime() {
            VrRuntime.reset();
        }

        @Implementation
        protected static int GetIntConfig(int key) {
            return config.getOrDefault(key, 0);
        }

        @Implementation
        protected static int GetDialogState() {
            return dialogState;
        }

        @Implementation
        protected static String getSDKVersion() {
            return "stand-in runtime 1.0";
        }

        @Implementation
        protected static int getCurrentPlatformType() {
            return platformType;
        }

        @Implementation
        protected static int getCpuLevel() {
            return cpuLevel;
        }

        @Implementation
        protected static void setCpuLevel(int level) {
            cpuLevel = level;
        }

        @Implementation
        protected static int getGpuLevel() {
            return gpuLevel;
        }

        @Implementation
        protected static void setGpuLevel(int level) {
            gpuLevel = level;
        }

        @Implementation
        protected static void nativeInitPortalSdk(int flags) {
            call("nativeInitPortalSdk", flags);
        }
    }

    @Implements(PvrClient.class)
    public static class ShadowPvrClient {

        @Implementation
        protected void updateDisplayInfo() {
            call("updateDisplayInfo");
        }

        @Implementation
        protected void displayInterrupt(long timestamp) {
            call("displayInterrupt", timestamp);
        }

        @Implementation
        protected void initNative() {
            call("initNative");
        }

        @Implementation
        protected void clientStatusNotify(int status, int[] args, int isOk) {
            call("clientStatusNotify", status, args, isOk);
        }

        @Implementation
        protected static void resetTrackingForHmd(int mode) {
            call("resetTrackingForHmd", mode);
        }

        @Implementation
        protected static int getHmdBatteryStatus() {
            return hmdBatteryStatus;
        }

        @Implementation
        protected static int getHmdBatteryLevel() {
            return hmdBatteryLevel;
        }
    }

    @Implements(VRActivity.class)
    public static class ShadowVRActivity extends ShadowActivity {

        @Implementation
        protected long getNativePtr() {
            return 1L;
        }

        @Implementation
        protected void nativesurfaceCreated(long ptr) {
            call("nativesurfaceCreated");
        }

        @Implementation
        protected void nativesurfaceChanged(long ptr) {
            call("nativesurfaceChanged");
        }

        @Implementation
        protected void nativesurfaceDestroyed(long ptr) {
            call("nativesurfaceDestroyed");
        }

        @Implementation
        protected void nativePause(long ptr) {
            call("nativePause");
        }

        @Implementation
        protected void nativeResume(long ptr) {
            call("nativeResume");
        }

        @Implementation
        protected void nativeDestroy(long ptr) {
            call("nativeDestroy");
        }

        @Implementation
        protected void nativesurTouchEvent(long ptr) {
            call("nativesurTouchEvent");
        }

        @Implementation
        protected void nativeSetMultisamples(long ptr, int samples) {
            call("nativeSetMultisamples", samples);
        }

        @Implementation
        protected void nativeRenderEventPush(long ptr, int event) {
            call("nativeRenderEventPush", event);
        }

        @Implementation
        protected String stringFromJNI() {
            return "stand-in runtime";
        }
    }

    @Implements(HomeKeyReceiver.class)
    public static class ShadowHomeKeyReceiver extends ShadowBroadcastReceiver {

        @Implementation
        protected static void nativeConsoleCommand(long handle, String command) {
            call("HomeKeyReceiver.nativeConsoleCommand", handle, command);
        }
    }

    @Implements(HomeKeyReceiverNative.class)
    public static class ShadowHomeKeyReceiverNative extends ShadowBroadcastReceiver {

        @Implementation
        protected static void nativePicoHomeReset() {
            call("nativePicoHomeReset");
        }
    }

    @Implements(BatteryReceiver.class)
    public static class ShadowBatteryReceiver extends ShadowBroadcastReceiver {

        @Implementation
        protected static void nativeConsoleCommand(long instance, String command) {
            call("BatteryReceiver.nativeConsoleCommand", instance, command);
        }
    }

    /** The native client of the headset service, used only when the service app cannot be bound. */
    @Implements(PvrServiceManager.class)
    public static class ShadowPvrServiceManager {

        @Implementation
        protected void nativeInitPvrServiceClient() {
            call("nativeInitPvrServiceClient");
        }

        @Implementation
        protected void nativeConnectSocket() {
            call("nativeConnectSocket");
        }

        @Implementation
        protected void nativeCloseSocket() {
            call("nativeCloseSocket");
        }

        @Implementation
        protected void nativeSetShareMemoryFd(int fd) {
            call("nativeSetShareMemoryFd");
            sharedMemoryFd = fd;
        }

        /** The head pose from the service's shared memory; null until the runtime has its descriptor. */
        @Implementation
        protected TrackingData nativeGetTrackingData(long time) {
            return sharedMemoryFd == -1 ? null : new TrackingData(rotation.clone(), position.clone(), 0, new byte[0]);
        }
    }
}

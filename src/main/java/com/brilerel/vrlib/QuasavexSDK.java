package com.brilerel.vrlib;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry points for the VR runtime: its config values, dialog state, CPU and GPU levels
 * and portal set-up come from the runtime (native); the HMD's presence, brightness and parameters
 * are those of the headset service, through the PvrClient that Unity created.
 */
public class QuasavexSDK {

    /** True while the Unity logo shows, when the back key is left to Unity. */
    public static boolean isunitylogo = false;

    /** The client that Unity created last; PvrClient sets it. */
    static PvrClient pvrClient;

    /**
     * Guarded by the class lock through the two synchronized methods. A key never set reads as
     * false.
     */
    private static final Map<String, Boolean> showFlags = new HashMap<>();

    /**
     * Native methods need their library loaded before the first call; otherwise they throw
     * UnsatisfiedLinkError.
     */
    public static native int GetIntConfig(int key);

    public static native int GetDialogState();

    public static native String getSDKVersion();

    /** 0 Unity, 1 Unreal, 2 native. */
    public static native int getCurrentPlatformType();

    public static native int getCpuLevel();

    public static native void setCpuLevel(int level);

    public static native int getGpuLevel();

    public static native void setGpuLevel(int level);

    public static native void nativeInitPortalSdk(int flags);

    /**
     * With no client yet, each HMD method falls back: not present, brightness 0, set fails, and
     * parameters are ignored.
     */
    public static boolean isHmdExist() {
        return pvrClient != null && pvrClient.hmdIsExist() == 1;
    }

    public static int getHmdScreenBrightness() {
        return pvrClient == null ? 0 : pvrClient.hmdGetScreenBrightness();
    }

    /** True when the headset service took the brightness. */
    public static boolean setHmdScreenBrightness(int brightness) {
        // The service returns 0 for success.
        return pvrClient != null && pvrClient.hmdSetScreenBrightness(brightness) == 0;
    }

    public static void setParameter(String key, boolean value) {
        if (pvrClient != null) {
            // The service takes string values, so the boolean is sent as "true" or "false".
            pvrClient.setParameter(key, String.valueOf(value));
        }
    }

    /** Whether a one-time notice (such as the overheat warning) is showing. */
    public static synchronized boolean getShowFlag(String key) {
        return Boolean.TRUE.equals(showFlags.get(key));
    }

    public static synchronized void setShowFlag(String key, boolean shown) {
        showFlags.put(key, shown);
    }
}

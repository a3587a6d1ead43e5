/*
 * Wraps integer lookups in QuasavexSDK's config table as typed getters and boolean checks, each
 * comparing one key's value with a fixed number. It also stores the CPU and GPU performance levels
 * in two static fields so they can be put back later. saveCpuGpuLevel must run before
 * restoreCpuGpuLevel, or the restore writes the fields' default of 0. All callers share those two
 * fields, so each new save overwrites the previous one.
 */
package com.brilerel.vrlib;

import android.util.Log;

/**
 * Holds integer keys for QuasavexSDK config lookups. Several keys repeat with different names (11,
 * 12, 31, 32, 33, 51, 52 and others), so each constant only means something within the lookup it
 * is passed to. Don't assume the values are unique, and don't merge constants by value.
 */
public class VRConfigUtils
{
    public static final int TRACKING_MODE = 26;
    public static final int EYE_TEXTURE_FOV_0 = 11;
    public static final int EYE_TEXTURE_FOV_1 = 12;
    public static final int EYE_TEXTURE_RESOLUTION0 = 2;
    public static final int EYE_TEXTURE_RESOLUTION1 = 3;
    public static final int EYE_TEXTURE_RES_HIGH = 34;
    public static final int EYE_TEXTURE_RES_NORMAL = 35;
    public static final int SINGLE_BUFFER = 9;
    public static final int SCREEN_REFRESH_DIRECTION = 6;
    public static final int SCREEN_SETUP_DIRECTION = 7;
    public static final int VSYNC_COUNT = 25;
    public static final int VSYNC_SOURCE = 10;
    public static final int ALG_LOG_LEVEL = 28;
    public static final int MIRACAST_MODE = 41;
    public static final int MIRACAST_SKIP_FRAME = 36;
    public static final int MULTI_SAMPLES = 42;
    public static final int LINE_POINTER_NUMBER = 11;
    public static final int LOGIC_FLOW = 33;
    public static final int TARGET_FRAME_RATE = 31;
    public static final int SHOW_FPS = 32;
    public static final int DUAL_SCREEN_DIFFERENT_VIEW = 24;
    public static final int HUMING_BIRD_SOURCE = 19;
    public static final int SOURCE_6DOF = 21;
    public static final int ENABLE_6DOF = 20;
    public static final int MINIVSYNC_BACKSTEP = 39;
    public static final int ENBLE_HAND6DOF_BY_HEAD = 29;
    public static final int NECK_MODEL_X = 31;
    public static final int NECK_MODEL_Y = 32;
    public static final int NECK_MODEL_Z = 33;
    /**
     * Log tag used by the CPU/GPU level methods at the end of the class.
     */
    public static final String TAG = "VRConfigUtils";
    public static final int FUSION_MODE = 15;
    public static final int USE_SERVICE_PARAMETERS = 50;
    public static final int SERVICE_LOAD_ORDER = 49;
    public static final int METERS_PER_TAN_ANGLE_AT_CENTER = 3;
    public static final int RENDER_THREAD_PRIORITY = 12;
    public static final int RENDER_THREAD_CORE = 13;
    public static final int SCREEN_GAP = 30;

    public static final int CHROMATIC_ABERRATION_0 = 8;
    public static final int CHROMATIC_ABERRATION_1 = 9;
    public static final int CHROMATIC_ABERRATION_2 = 10;
    public static final int CHROMATIC_ABERRATION_3 = 28;
    public static final int CHROMATIC_ABERRATION_4 = 38;
    public static final int CHROMATIC_ABERRATION_5 = 39;

    public static final int CTRL_MODEL_LOADING_PRI = 38;
    public static final int ASYNC = 8;

    public static final int DISTORTION_TYPE = 7;
    public static final int DISTANCE_TO_SHOW_DIALOG1 = 53;
    public static final int DISTANCE_TO_BLACK_SEE_THROUGH = 54;
    public static final int DISTANCE_TO_BLACK_SEE_THROUGH_COMPLETELY = 55;
    public static final int DISTANCE_TO_SHOW_DIALOG3 = 56;
    public static final int UNITY_PREDICT = 57;
    public static final int DISTANCE_TO_SHOW_SEE_THROUGH = 51;
    public static final int DISTANCE_TO_SHOW_SEE_THROUGH_COMPLETELY = 52;
    public static final int ENABLE_BOUNDARY = 51;
    public static final int ENABLE_BACK = 52;

    public static final int DISTORTION_EQN_TYPE = 1;
    public static final int DISTORTION_MODE = 22;
    public static final int DISTORTION_C10_K = 29;
    public static final int DISTORTION_C10_K_0 = 13;
    public static final int DISTORTION_C10_K_1 = 14;
    public static final int DISTORTION_C10_K_2 = 15;
    public static final int DISTORTION_C10_K_3 = 16;

    public static final int FORCE_USE_RENDERANGLE = 40;
    public static final int RENDER_ANGLE = 23;
    public static final int SENSOR_MODE = 14;
    public static final int SENSOR_COUNT = 17;
    public static final int SECOND_SENSOR_MODE = 18;
    public static final int COORD_GRID_IPD = 46;
    public static final int ENBLE_6DOF_GLOBAL_TRACKING = 30;
    public static final int ACTIVITY_ROTATION = 61;
    public static final int ENABLE_CHROMATIC = 37;

    public static final int PHONE_DISPLAY_SHOW_MODE = 45;
    public static final int PHONE_HMD_MODE_ENABLED = 43;


    public static final int PHONE_NO_HMD_APP_LAUNCH_ALLOWED = 44;
    public static final int PHONE_BRIGHTNESS_DISABLED = 46;
    public static final int PHONE_FORCE_CANCEL_UNITY_PAUSE = 48;
    public static final int PHONE_MIRRORING_BYPASS_PRESENTATION = 47;

    public static final int COORD_GRID_HEIGHT_SCALE = 45;
    public static final int COORD_GRID_WIDTH_SCALE = 44;
    public static final int WIDTH_PIXELS = 4;
    public static final int HEIGHT_PIXELS = 5;
    public static final int WIDTH_METERS = 26;
    public static final int HEIGHT_METERS = 27;
    public static final int INV_K = 5;
    public static final int LOG_LEVEL = 27;
    public static final int HMD_TYPE = 0;
    public static final int HORIZONTAL_OFFSET_METERS = 0;
    public static final int LENS_SEPARATION = 2;
    public static final int DISPLAY_REFRESH_RATE = 1;
    public static final int MAX_R = 4;
    public static final int MAX_INV_R = 6;

    public static final int DISTANCE_TO_SHOW_ROOM_BOUNDARY = 47;
    public static final int DISTANCE_TO_SHOW_ROOM_BOUNDARY_COMPLETELY = 48;
    public static final int DISTANCE_TO_SHOW_POINT_BOUNDARY = 49;
    public static final int DISTANCE_TO_SHOW_POINT_BOUNDARY_COMPLETELY = 50;
    public static final int SCREEN_XPPI = 24;
    public static final int SCREEN_YPPI = 25;
    public static final int DISTORTION_C10_K_4 = 17;
    public static final int DISTORTION_C10_K_5 = 18;
    public static final int DISTORTION_C10_K_6 = 19;
    public static final int DISTORTION_C10_K_7 = 20;
    public static final int DISTORTION_C10_K_8 = 21;
    public static final int DISTORTION_C10_K_9 = 22;
    public static final int DISTORTION_C10_K_10 = 23;
    public static final int OPTICAL_OFFSET_LEFT_X = 40;
    public static final int OPTICAL_OFFSET_LEFT_Y = 41;
    public static final int OPTICAL_OFFSET_RIGHT_X = 42;
    public static final int OPTICAL_OFFSET_RIGHT_Y = 43;
    public static final int PREDICT_LEFT_START = 34;
    public static final int PREDICT_LEFT_END = 35;
    public static final int PREDICT_RIGHT_START = 36;
    public static final int PREDICT_RIGHT_END = 37;

    public static final int PLATFORM_TYPE = 16;

    /**
     * Only saveCpuGpuLevel writes these; until it runs they hold 0, and both stay unchanged by
     * resetCpuGpuLevel.
     */
    private static int savedCpuLevel;
    private static int savedGpuLevel;

    public static int getScreenSetupDirection()
    {
        return QuasavexSDK.GetIntConfig(SCREEN_SETUP_DIRECTION);
    }

    /**
     * Returns the raw config value; isUseRenderAngle separately reports whether
     * FORCE_USE_RENDERANGLE is set to 1.
     */
    public static int getRenderAngle()
    {
        return QuasavexSDK.GetIntConfig(RENDER_ANGLE);
    }

    /**
     * True only when SERVICE_LOAD_ORDER reads exactly 2; values such as 0, 1 or 3 all give false.
     */
    public static boolean isJavaService()
    {
        return QuasavexSDK.GetIntConfig(SERVICE_LOAD_ORDER) == 2;
    }

    public static boolean isUseRenderAngle()
    {
        return QuasavexSDK.GetIntConfig(FORCE_USE_RENDERANGLE) == 1;
    }

    /**
     * Unlike most checks here, this one is true when the value is 0, so a config value of 1 makes
     * it return false.
     */
    public static boolean isLaunchAppNoHmd()
    {
        return QuasavexSDK.GetIntConfig(PHONE_NO_HMD_APP_LAUNCH_ALLOWED) == 0;
    }

    /**
     * PHONE_DISPLAY_SHOW_MODE is shared with isHintScreen: 0 makes this true, 1 makes isHintScreen
     * true, and any other value makes both false.
     */
    public static boolean isBlackScreen()
    {
        return QuasavexSDK.GetIntConfig(PHONE_DISPLAY_SHOW_MODE) == 0;
    }

  /**
   * Either condition is enough; because || short-circuits, PLATFORM_TYPE is only read when
   * PHONE_HMD_MODE_ENABLED is not 1. With PLATFORM_TYPE at 300 this returns true while isPhoneMode
   * returns false.
   */
  public static boolean isPhoneHmdMode() {
      return (QuasavexSDK.GetIntConfig(PHONE_HMD_MODE_ENABLED) == 1) || (QuasavexSDK.GetIntConfig(PLATFORM_TYPE) == 300);
  }

    /**
     * Reads key 46 through a literal rather than a named constant (PHONE_BRIGHTNESS_DISABLED and
     * COORD_GRID_IPD share that value), and returns true only when it equals 1.
     */
    public static boolean isBrightnessAdjustable()
    {
        return QuasavexSDK.GetIntConfig(46) == 1;
    }

    /**
     * Returns the raw integer rather than a boolean, so callers decide which values count as on.
     */
    public static int getSingleBuffer()
    {
        return QuasavexSDK.GetIntConfig(SINGLE_BUFFER);
    }

    /**
     * Unlike the other helpers this writes instead of reading, passing the flag under the string
     * key "ShowSafetyTip" rather than a numeric config key.
     */
    public static void enableSafetyTip(boolean b)
    {
        QuasavexSDK.setParameter("ShowSafetyTip", b);
    }

    public static boolean isHintScreen()
    {
        return QuasavexSDK.GetIntConfig(PHONE_DISPLAY_SHOW_MODE) == 1;
    }

    /**
     * Compares the config value PLATFORM_TYPE, which is separate from the getCurrentPlatformType
     * value used by the three SDK checks below.
     */
    public static boolean isPhoneMode()
    {
        return QuasavexSDK.GetIntConfig(PLATFORM_TYPE) == 0;
    }

    /**
     * getCurrentPlatformType maps 0, 1 and 2 to these three checks in turn; any other value makes
     * all three return false.
     */
    public static boolean isUnitySDK()
    {
        return QuasavexSDK.getCurrentPlatformType() == 0;
    }

    public static boolean isUnrealSDK()
    {
        return QuasavexSDK.getCurrentPlatformType() == 1;
    }

    public static boolean isNativeSDK()
    {
        return QuasavexSDK.getCurrentPlatformType() == 2;
    }

    public static boolean isVR9()
    {
        return QuasavexSDK.GetIntConfig(LOGIC_FLOW) == 1;
    }

  public static boolean isActivityRotationEnable()
  {
      return QuasavexSDK.GetIntConfig(ACTIVITY_ROTATION) == 1;
  }

    /**
     * Takes a snapshot of both current levels. The log joins the two numbers with no separator, so
     * CPU 3 and GPU 2 print as "save level 32".
     */
    public static void saveCpuGpuLevel()
    {
        savedCpuLevel = QuasavexSDK.getCpuLevel();
        savedGpuLevel = QuasavexSDK.getGpuLevel();
        Log.d(TAG, "save level " + savedCpuLevel + savedGpuLevel);
    }

    /**
     * Writes the GPU level before the CPU level, the opposite order to resetCpuGpuLevel. Without
     * an earlier save, both values are 0, so this has the same effect as a reset.
     */
    public static void restoreCpuGpuLevel()
    {
        Log.d(TAG, "restore level" + savedCpuLevel + savedGpuLevel);
        QuasavexSDK.setGpuLevel(savedGpuLevel);
        QuasavexSDK.setCpuLevel(savedCpuLevel);
    }

    /**
     * Sets both levels to 0 without touching the saved fields, so a later restoreCpuGpuLevel still
     * returns to the last saved snapshot.
     */
    public static void resetCpuGpuLevel()
    {
        Log.d(TAG, "reset level");
        QuasavexSDK.setCpuLevel(0);
        QuasavexSDK.setGpuLevel(0);
    }
}

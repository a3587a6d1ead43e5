/*
 * Wraps a remote Hummingbird controller service for callers such as Unity. Static methods bind to
 * the service, then forward queries and commands over the AIDL interface held in msHbService. Most
 * calls go ahead only when msHbService is non-null and bound is true; otherwise, or on a
 * RemoteException, they return a fixed default such as 0, null, -1 or a placeholder string. Both
 * bind methods share one serviceConnection and store the Context that later intents are sent from.
 * getHBKeyEventUnityExt turns raw key and touch frames into press, release, click, swipe and
 * touchpad-region events, keeping state in static fields between calls. platformTypeMode, found
 * from system properties when unset, picks phone or headset handling when the service package is
 * missing.
 */
package com.quasavex.picovrlib.hummingbirdclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.quasavex.hummingbirdsvc.Utils.Position;
import com.quasavex.hummingbirdsvc.Utils.SwipeDataHelper;
import com.quasavex.picovrlib.cvcontrollerclient.ControllerClient;
import com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService;
import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An Activity subclass whose instance only records the application context in onCreate; everything
 * else is static, so callers use it without an instance, and the lifecycle overrides only delegate
 * to Activity.
 */
public class HbClientActivity extends Activity {
    public static final String TAG = "HbClientActivity";

    public static final String HB_SERVICE_PACKAGE_NAME = "com.quasavex.hummingbirdsvc";
    public static final String HB_SERVICE_CLASS_NAME = "com.quasavex.picovrlib.hummingbird.HummingBirdControllerService";

    public static final String ACTION_HB_SERVICE = "com.quasavex.picovrlib.hummingbird.HummingBirdAIDLService";

    public static final String ACTION_AUTO_CONNECT_SERVICE
            = "com.quasavex.hummingbirdsvc.AutoConnectService";
    public static final String AUTO_CONNECT_SERVICE_CLASS_NAME
            = "com.quasavex.hummingbirdsvc.AutoConnectService";

    public static final String ACION_BLE_HBSERVICE_BINDED
            = "com.quasavex.wing.ble.broadcast.hbservice.binded";
    public static final String ACION_BLE_HBSERVICE_UNBINDED
            = "com.quasavex.wing.ble.broadcast.hbservice.unbinded";

    /**
     * Application context stored by onCreate; the static methods shown read mContext instead.
     */
    public static Context msAppContext;
    /**
     * Set by bindHbService and startPico2Service. autoConnectHbController checks it for null, but
     * removeLastMAC and startLauncher use it directly, so one of those bind calls must have run
     * first.
     */
    public static Context mContext;
    /**
     * Fetched lazily from the first Context passed to a volume method and reused after that.
     */
    private static AudioManager audioManager;

    public static HummingBirdAIDLService msHbService;
    /**
     * -1 means not yet chosen. setupPlatform resolves it to 0 (phone) or 1 (headset), and
     * setPlatformType overwrites it with any value. isHbServiceExisted takes its phone branch only
     * for 0, so -1 gets the same handling as the headset case.
     */
    public static int platformTypeMode = -1;

    /**
     * Together with a non-null msHbService, this flag gates every remote call. bindHbService skips
     * binding while it is true, and unbindHbService clears it.
     */
    static boolean bound = false;
    /** Set when UnityClient gave the platform config, which the service is then told on binding. */
    static boolean configFromUnityClient = false;
    /**
     * Cleared by bindHbService each time it issues a bind request.
     */
    static boolean bindFinished = true;

    /**
     * Status codes that isHbServiceExisted sends to HbStatusCb and to the Unity object.
     */
    public static final int HB_NOT_INSTALLED_ON_PHONE = 2;
    public static final int HB_NOTRUN_TRY_START_ON_PHONE = 1;
    public static final int HB_NOTRUN_NOTPHONE = 0;

    /**
     * One connection object shared by both bind methods and unbindHbService. Android matches an
     * unbind to the ServiceConnection given at bind time, so this same instance must be reused.
     */
    private static ServiceConnection serviceConnection = new HbServiceConnection();

    /**
     * Key states from the previous getHBKeyEventUnityExt call, used to find press and release
     * edges. Of the nine slots, 0 to 6 take the service's first key values, 7 takes the trigger,
     * and 8 takes the service's last value.
     */
    private static int[] lastKeyStates = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    // 长按的判断
    private static long[] keyPressTimes = new long[lastKeyStates.length];
    // swipe
    private static SwipeDataHelper swipeHelper = new SwipeDataHelper(0);

    static BindCallback bindCallback = null;

    /**
     * packageName must be non-null; an empty name returns false without a query. getPackageInfo
     * throws NameNotFoundException for a missing package, which is printed and leaves packageInfo
     * null, so the result is false.
     */
    private static boolean isPackageInstalled(Context context, String packageName){

        if (packageName.isEmpty()) {
            return false;
        }
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // 获取指定包名的安装信息
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean bInstalled = packageInfo != null;
        return bInstalled;
    }

    /**
     * Does nothing unless mContext was set by a bind call and the service package is installed.
     * The intent is pinned to that package because Android requires explicit intents for
     * startService. The extras carry the auto-connect flag, the scan time in milliseconds and the
     * Unity object name.
     */
    public static void autoConnectHbController(int scanTimeMils, String unityObjectName) {
        Log.d(TAG, "Auto connect Hb controller begin");
        if (mContext != null) {
            Log.d(TAG, "mContext is not null.");
            Intent intent = new Intent(ACTION_AUTO_CONNECT_SERVICE);
            intent.setPackage(HB_SERVICE_PACKAGE_NAME);

            intent.putExtra("AutoConnect", true);
            intent.putExtra("ScanTimeMs", scanTimeMils);
            intent.putExtra("UnityObjName", unityObjectName);

            if (isAutoConnectServiceExisted(mContext)) {
                Log.d(TAG, "AutoConnectService exists, invoke onStartCommand");
                mContext.startService(intent);
            }
        }
    }

    /**
     * Java callers send the same request, with a fixed object-name string in place of a Unity
     * object.
     */
    public static void autoConnectHbControllerForJava(int scanTimeMils) {
        autoConnectHbController(scanTimeMils, "mPrivateUnityObjectName");
    }

    /**
     * Binds asynchronously with BIND_AUTO_CREATE, so the service is created if needed. Until
     * msHbService and bound are both set, the query methods below only return their defaults. A
     * second call while bound only logs. The given context becomes mContext, which later intents
     * are sent from.
     */
    public static void bindHbService(Context context) {
        String msg;
        if (!bound) {
            bindFinished = false;
            mContext = context;
            final Intent intent = new Intent(ACTION_HB_SERVICE);
            intent.setPackage(HB_SERVICE_PACKAGE_NAME);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            msg = "Bind HummingBirdAIDLService.";
        } else {
            msg = "HummingBirdAIDLService already bind";
        }

        Log.d(TAG, msg);
    }

    /**
     * Passes the address through unchecked. When unbound, the request is logged and dropped. A
     * RemoteException is printed, not thrown, so callers get no failure signal.
     */
    public static void connectHbController(String macAddr) {
        if (msHbService != null && bound) {
            try {
                Log.i(TAG, "Connecting Hummingbird Controller.");
                msHbService.connectHummingBird(macAddr);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not connect cause HbService not binded.";
            Log.i(TAG, msg);
        }
    }

    public static void disconnectHbController() {
        if (msHbService != null && bound) {
            try {
                Log.i(TAG, "Disconnecting Hummingbird Controller.");
                msHbService.disconnectHummingBird();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not disconnect cause HbService not binded.";
            Log.i(TAG, msg);
        }
    }

    /**
     * Returns null when unbound or when the remote call fails, so callers must handle null.
     */
    public static String getBLEImageType() {
        String imageType = null;
        if (msHbService != null && bound) {
            try {
                imageType = msHbService.getBLEImageType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, " getBLEImageType HbService not binded.");
        }
        return imageType;
    }

    /**
     * 0 stands for both an unbound service and a failed remote call.
     */
    public static long getBLEVersion() {
        long version = 0;
        if (msHbService != null && bound) {
            try {
                version = msHbService.getBLEVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getBLEVersion  HbService not binded.");
        }

        return version;
    }

    /**
     * Returns the service's value directly. An unbound service and a RemoteException both fall
     * through to the "N/A" placeholder.
     */
    public static String getConnectedDeviceMac() {
        if (msHbService != null && bound) {
            try {
                return msHbService.getConnectDeviceMac();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not get devicemac cause HbService not binded.";
            Log.d(TAG, msg);
        }

        return "N/A";
    }

    public static String getControllerVersion() {
        // This default is kept when unbound or when the remote call fails.
        String version = "0.0,0.0";
        if (msHbService != null && bound) {
            try {
                version = msHbService.getControllerVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getBLEVersion  HbService not binded.");
        }

        return version;
    }

    /**
     * Prefers the Hummingbird service: its value is returned with 2 remapped to 3, so both 2 and 3
     * come back as 3, and a RemoteException gives 0. Otherwise ControllerClient is asked: if hand
     * 0 or hand 1 reports connection state 1, the result is 4 when ControllerClient.getType() is 4
     * and 2 for any other type. Example: left state 1, right 0, type 5 gives 2. With neither
     * service bound, or no hand connected, the result is 0.
     */
    public static int getDeviceType() {
        if (HbClientActivity.msHbService != null && bound) {
            try {
                int ret = HbClientActivity.msHbService.getDeviceType();

                if (ret == 2) {
                    return 3;
                }
                return ret;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return 0;
        } else if (ControllerClient.msCVService != null && ControllerClient.msIsBinded) {
            final int leftHandConnectionState = ControllerClient.getControllerConnectionState(0);
            final int rightHandConnectionState = ControllerClient.getControllerConnectionState(1);
            final boolean bControllerConnected = (leftHandConnectionState == 1
                    || rightHandConnectionState == 1);
            if (bControllerConnected) {
                // 获取 hmd 类型
                final int hmdType = ControllerClient.getType();

                if (hmdType == 4) {
                    return 4;
                }

                return 2;
            }
        }
        return 0;
    }

    /**
     * "no" stays as the result when unbound or when the call fails.
     */
    public static String getFileImageType() {
        String version = "no";
        if (msHbService != null && bound) {
            try {
                version = msHbService.getFileImageType();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, " getFileImageType HbService not binded.");
        }
        return version;
    }

    public static long getFileVersion() {
        long version = 0;
        if (msHbService != null && bound) {
            try {
                version = msHbService.getFileVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getFileVersion  HbService not binded.");
        }

        return version;
    }

    /**
     * Returns the service's array unchanged, or eight zeros when unbound or on failure.
     */
    public static int[] getHBKeyEvent() {
        int[] data = new int[8];

        if (msHbService != null && bound) {
            try {
                data = msHbService.getHBKeyEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Builds a 47-int frame: nine key slots of five ints each, then the swipe code and the
     * touchpad-region code. Each slot holds, in order, the raw state, pressed edge, released edge,
     * long click and short click. Edges and clicks are measured against the previous call through
     * lastKeyStates, keyPressTimes and swipeHelper, so results depend on regular polling. Calling
     * getHBKeyEvent in between does not disturb that state.
     */
    public static int[] getHBKeyEventUnityExt() {
        int[] data = new int[8];

        if (msHbService != null && bound) {
            try {
                data = msHbService.getHBKeyEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Copies as many values as the service returned; an eight-value array fills slots 0 to 7
        // before two slots are rewritten.
        int[] allStates = new int[lastKeyStates.length];

        for (int i = 0; i < data.length; i++) {
            allStates[i] = data[i];
        }
        // The service's last value moves to slot 8, and the trigger from getTriggerKeyEvent, a
        // separate remote call, overwrites slot 7.
        allStates[lastKeyStates.length - 1] = data[data.length - 1];
        allStates[lastKeyStates.length - 2] = getTriggerKeyEvent();

        final int dims = 5;
        int[][] states = new int[allStates.length][dims];
        for (int i = 0; i < allStates.length; i++) {
            // The raw value is stored for every slot, but slots 0, 1 and 8 skip the rest, so their
            // event columns always stay 0. Slots 0 and 1 carry the touch x and y used for the
            // swipe below.
            states[i][0] = allStates[i];
            // touch region 不做判断
            if (i == 0 || i == 1 || i == 8) continue;

            // get pressed
            states[i][1] = (lastKeyStates[i] == 0 && allStates[i] == 1) ? 1 : 0;
            // get released
            states[i][2] = (lastKeyStates[i] == 1 && allStates[i] == 0) ? 1 : 0;

            // A press edge starts the timer for this key.
            if (states[i][1] == 1) {
                keyPressTimes[i] = System.currentTimeMillis();
            }

            long time = System.currentTimeMillis();

            // 松开键之后，如果按下与松开的事件小于 500 毫秒，判定为单击
            if (states[i][2] == 1) {
                // A release less than 500 ms after the recorded press marks a short click and
                // clears the timer. Example: press seen at 1000 ms and release at 1300 ms gives
                // 300 < 500, so column 4 is 1. If a long click already cleared the timer, only the
                // released edge remains; that branch reassigns values the slot already holds.
                if (keyPressTimes[i] != 0 && time - keyPressTimes[i] < 500) {
                    // short click
                    keyPressTimes[i] = 0;
                    states[i][4] = 1;
                }
                else if (keyPressTimes[i] == 0) {
                    states[i][2] = 1;
                    keyPressTimes[i] = 0;
                }
            }

            // Fires once per press, on the first call at least 500 ms after it, then clears the
            // timer so it does not repeat. It can land on the release frame itself. Example: press
            // at 1000 ms, next call at 1600 ms already released; the short-click test fails at 600
            // ms, so a long click is marked alongside the release.
            if (keyPressTimes[i] != 0 && time - keyPressTimes[i] >= 500) {
                // long click
                states[i][3] = 1;
                keyPressTimes[i] = 0;
            }
        }

        // update state
        System.arraycopy(allStates, 0, lastKeyStates, 0, allStates.length);

        // 判断手势
        int swipeState = 0;
        // Swipe detection reads data[0] and data[1] as touch x and y. The first non-zero position
        // while touchClock is false records the start time and down position, and each later
        // non-zero frame updates the up position. A zero position ends the gesture.
        Position position = new Position(data[0], data[1], 0);
        swipeHelper.touchPosition = position;
        if (swipeHelper.touchPosition.isZeroValue() == false) {
            if (swipeHelper.touchClock == false) {
                swipeHelper.startTime = System.currentTimeMillis();
                swipeHelper.touchDownPosition = swipeHelper.touchPosition;
                swipeHelper.touchClock = true;
            }
            swipeHelper.touchUpPosition = swipeHelper.touchPosition;
        } else {
            swipeHelper.endTime = System.currentTimeMillis();
            long deltaTime = swipeHelper.endTime - swipeHelper.startTime;
            // Only touches lasting at most 270 ms, from first contact to the zero frame, count as
            // swipes; longer ones leave the swipe code at 0.
            if (deltaTime <= 270) {
                // get direction
                swipeHelper.swipeData = swipeHelper.touchUpPosition.sub(swipeHelper.touchDownPosition);

                // Both components must exceed 10 before the direction flags change; otherwise they
                // keep whatever value the helper already holds. With x=20 and y=40 or y=-40, |y/x|
                // is 2, so isHorizontal is set.
                if (Math.abs(swipeHelper.swipeData.x) > 10
                        && Math.abs(swipeHelper.swipeData.y) > 10) {
                    // 1.732 is about √3, so isHorizontal is chosen when the vector lies within 30
                    // degrees of the y axis, and isVertical otherwise. Example: x=-40, y=15 gives
                    // a ratio of 0.375, so the swipe is vertical.
                    if (Math.abs((float) swipeHelper.swipeData.y / swipeHelper.swipeData.x) >= 1.732) {
                        swipeHelper.isVertical = false;
                        swipeHelper.isHorizontal = true;
                    } else {
                        swipeHelper.isVertical = true;
                        swipeHelper.isHorizontal = false;
                    }
                }

                // Codes: vertical with x > 0 is 1 and x < 0 is 2; horizontal with y > 0 is 4 and y
                // < 0 is 3. Continuing the example, x=-40 under vertical gives 2. A zero component
                // on the chosen axis leaves the code at 0.
                if(swipeHelper.swipeData.x > 0 && swipeHelper.isVertical){
                    swipeState = 1; // "Vnormal"
                }else if(swipeHelper.swipeData.x < 0 && swipeHelper.isVertical){
                    swipeState = 2;//"Vreverse";
                }else if(swipeHelper.swipeData.y > 0 && swipeHelper.isHorizontal){
                    swipeState = 4;//"Hnormal";
                }else if(swipeHelper.swipeData.y < 0 && swipeHelper.isHorizontal){
                    swipeState = 3;//"Hreverse";
                }
            }
            // Runs after every zero-position frame, whether or not a swipe was counted.
            swipeHelper.reset();
        }

        int squareEventSize = 1;

        int touchSize = 1;

        int squareEvent = 0;

        // A region is reported only while the tap value data[4] is non-zero. The 0 to 255 pad is
        // split at 82 and 172, and the middle band of each edge maps to right 1, left 2, top 3 and
        // down 4. Bounds are inclusive and tested in that order, so x=172, y=82 counts as right
        // and x=200, y=100 also gives 1. A corner such as x=10, y=10, or the centre x=120, y=120,
        // gives 0.
        int tap = data[4];
        int x = data[0];
        int y = data[1];
        if (tap == 0) {
            squareEvent = 0;
        } else {
            if (x >= 172 && x <= 255 && y >= 82 && y <= 172) {
                // right
                squareEvent = 1;
            } else if (x >= 0 && x <= 82 && y >= 82 && y <= 172) {
                // left
                squareEvent = 2;
            } else if (x >= 82 && x <= 172 && y >= 0 && y <= 82) {
                // top
                squareEvent = 3;
            } else if (x >= 82 && x <= 172 && y >= 172 && y <= 255) {
                // down
                squareEvent = 4;
            }
        }

        // 9 × 5 + 1 + 1 = 47 ints.
        int[] result = new int[(lastKeyStates.length * 5) + touchSize + squareEventSize];

        for (int i = 0; i < lastKeyStates.length; i++) {
            for (int j = 0; j < 5; j++) {
                // Row-major layout: slot i, column j lands at i * 5 + j, so the trigger's short
                // click (slot 7, column 4) is at index 39.
                result[(i * 5) + j] = states[i][j];
            }
        }

        // Index 45 holds the swipe code and index 46 the region code.
        result[result.length - 2] = swipeState;
        result[result.length - 1] = squareEvent;

        return result;
    }

    /**
     * Starts from the identity quaternion (0, 0, 0, 1), which is returned when unbound or on
     * failure. Otherwise the service array's element 0 moves to the end and elements 1 to 3 shift
     * forward, so service order (a, b, c, d) becomes (b, c, d, a).
     */
    public static float[] getHBSensorPose() {

        float[] quaternion = new float[4];
        quaternion[0] = 0;
        quaternion[1] = 0;
        quaternion[2] = 0;
        quaternion[3] = 1;
        if (msHbService != null && bound) {
            try {
                float[] res = msHbService.getHBSensorState();
                quaternion[0] = res[1];
                quaternion[1] = res[2];
                quaternion[2] = res[3];
                quaternion[3] = res[0];
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return quaternion;
    }

    /**
     * Serialises every float into a JSON array string, or returns null when unbound or on failure.
     * JSONArray.put rejects NaN and infinite values with a JSONException, which also gives null.
     */
    public static String getHBSensorState() {
        String data = null;
        if (msHbService != null && bound) {
            try {
                float[] floats = msHbService.getHBSensorState();
                JSONArray result = new JSONArray();
                for (float f : floats) {
                    result.put(f);
                }
                data = result.toString();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static String getHBServiceVersion() {
        String versionName = null;
        if (msHbService != null && bound) {
            try {
                versionName = msHbService.getHBServiceVersion();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * 0 stands for both unbound and a failed call.
     */
    public static int getHBServiceVersionCode() {
        int versionCode = 0;
        if (msHbService != null && bound) {
            try {
                versionCode = msHbService.getHBServiceVersionCode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Three zeros when unbound or on failure; otherwise the service's array is returned as given.
     */
    public static float[] getHbAcceleration() {
        float[] ret = {0.0f, 0.0f, 0.0f};

        if (msHbService != null && bound) {
            try {
                ret = msHbService.getAcceleration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not get acc cause HbService not binded.";
            Log.d(TAG, msg);
        }

        return ret;
    }

    public static float[] getHbAngularVelocity() {
        float[] ret = {0.0f, 0.0f, 0.0f};

        if (msHbService != null && bound) {
            try {
                ret = msHbService.getAngularVelocity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not get gyro cause HbService not binded.";
            Log.d(TAG, msg);
        }

        return ret;
    }

    /**
     * Remaps the service's states: 1 becomes 0, 2 becomes 1, and any other value passes through,
     * so a service 0 and a service 1 both read as 0. -1 means unbound or a failed call.
     */
    public static int getHbConnectionState() {
        int ret = -1;
        if (msHbService != null && bound) {
            try {
                ret = msHbService.getConnectionState();
            } catch (RemoteException e) {
                e.printStackTrace();
                return ret;
            }

            if (ret == 1) {
                ret = 0;
            } else if (ret == 2) {
                ret = 1;
            }
        } else {
            String msg = "Can not get connectstate cause HbService not binded.";
            Log.d(TAG, msg);
        }

        return ret;
    }

    /**
     * -1 stands for unbound or failure; otherwise the service's stored handedness is returned.
     */
    public static int getHbHandednessInSP() {
        Log.d(TAG, "getHbHandednessInSP");
        if (msHbService != null && bound) {
            try {
                int hbHandedness = msHbService.getHbHandednessBySharedPref();
                Log.d(TAG, "getHbHandednessInSP hand=" + hbHandedness);
                return hbHandedness;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not get getHbHandednessInSP.";
            Log.d(TAG, msg);
        }
        Log.d(TAG, "Can not get getHbHandednessInSP,return -1");
        return -1;
    }

    public static String getHummingBird2SN() {
        String data = null;
        if (msHbService != null && bound) {
            try {
                data = msHbService.getHummingBird2SN();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "getHummingBird2SN  HbService not binded.");
        }
        return data;
    }

    public static int getTemperature() {
        int temperature = 0;
        if (msHbService != null && bound) {
            try {
                temperature = msHbService.getTemperature();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    /**
     * 0 when unbound or on failure; getHBKeyEventUnityExt places this value in slot 7.
     */
    public static int getTriggerKeyEvent() {
        int trigger = 0;
        if (msHbService != null && bound) {
            try {
                trigger = msHbService.getTriggerKeyEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return trigger;
    }

    /**
     * Checks only that the service package is installed, not that the service is running.
     */
    public static boolean isAutoConnectServiceExisted(Context context) {
        Log.d(TAG, "isAutoConnectServiceExisted");
        boolean ret = isPackageInstalled(context, HB_SERVICE_PACKAGE_NAME);

        return ret;
    }

    /**
     * Like isPackageInstalled, but asks for GET_ACTIVITIES and returns false quietly on
     * NameNotFoundException; the package name here is fixed.
     */
    public static boolean isControllerServiceInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try{
            packageManager.getPackageInfo(HB_SERVICE_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }

        return true;
    }

    /**
     * Prefers the Hummingbird service and falls back to ControllerClient when only that one is
     * bound; false otherwise or on a remote failure.
     */
    public static boolean isEnbleTrigger() {
        boolean isEnbleTrigger = false;
        if (msHbService != null && bound) {
            try {
                isEnbleTrigger = msHbService.isEnbleTrigger();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (ControllerClient.msCVService != null && ControllerClient.msIsBinded) {
            isEnbleTrigger = ControllerClient.isEnbleTrigger();
        }
        return isEnbleTrigger;
    }

    /**
     * Returns only whether the package is installed. When it is missing, phone mode (0) tries
     * startControllerService and reports HB_NOT_INSTALLED_ON_PHONE if that returns false. Any
     * other mode, including an unresolved -1, reports HB_NOTRUN_NOTPHONE. Each report goes to
     * HbStatusCb and, when HbClientReceiver.unityObjectName is non-empty, to that Unity object's
     * callbackControllerServiceState as a decimal string.
     */
    public static boolean isHbServiceExisted(Context context) {
        boolean ret = false;
        ret = isPackageInstalled(context, HB_SERVICE_PACKAGE_NAME);
        Log.i(TAG, "isServiceExist xxxxxxx" + ret);
        if (ret == false) {
            if (platformTypeMode == 0) {
                // 尝试启动
                if (startControllerService(context)) {
                    // 启动成功
                } else {
                    // ble 未安装，在手机上
                    HbStatusCb.ServiceStateCallback(
                            HB_NOT_INSTALLED_ON_PHONE);
                    if (HbClientReceiver.unityObjectName != null &&
                            !HbClientReceiver.unityObjectName.equals("")) {
                        UnityPlayer.UnitySendMessage(HbClientReceiver.unityObjectName,
                                "callbackControllerServiceState",
                                String.valueOf(HB_NOT_INSTALLED_ON_PHONE));
                    }
                }
            }
            else {
                HbStatusCb.ServiceStateCallback(
                        HB_NOTRUN_NOTPHONE);
                if (HbClientReceiver.unityObjectName != null &&
                        !HbClientReceiver.unityObjectName.equals("")) {
                    UnityPlayer.UnitySendMessage(HbClientReceiver.unityObjectName,
                            "callbackControllerServiceState",
                            String.valueOf(HB_NOTRUN_NOTPHONE));
                }
            }
        }

        return ret;
    }

    /**
     * Runs getprop twice and reads the first output line of each. The result is true, which
     * setupPlatform and startLauncher treat as a phone, only when the manufacturer property is
     * missing or lacks the checked substring and ro.pvrservice.enable is missing or empty. An
     * IOException leaves both values null, which also gives true.
     */
    public static boolean isPhoneHmdTypeProperties() {
        Process process;
        String manuProp = null;
        String enableProp = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.manufacturer");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            manuProp = input.readLine();
            process.destroy();
            process = Runtime.getRuntime().exec("getprop ro.pvrservice.enable");
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            enableProp = input.readLine();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return ((manuProp == null || !manuProp.contains("Pico"))
                && (enableProp == null || enableProp.isEmpty()));
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public static void registerBindCallback(BindCallback callback) {
        bindCallback = callback;
        Log.i(TAG, "register bind callback");
    }

    /**
     * Sends the REMOVE_ADDRESS broadcast without waiting for any reply; needs mContext set by a
     * bind call.
     */
    public static void removeLastMAC() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.REMOVE_ADDRESS");
        mContext.sendBroadcast(intent);
    }

    public static void resetHbSensorState() {
        if (msHbService != null && bound) {
            try {
                msHbService.resetHBSensor();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not reset cause HbService not binded.";
            Log.d(TAG, msg);
        }
    }

    /**
     * isScan is passed straight to the service; calls while unbound are only logged.
     */
    public static void scanHbDevice(boolean isScan) {
        if (msHbService != null && bound) {
            try {
                Log.i(TAG, "Scanning Hummingbird devices.");
                msHbService.scanBleDevice(isScan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not scan cause HbService not binded.";
            Log.i(TAG, msg);
        }
    }

    /**
     * Forwards the path and the version-ignore flag to the service; nothing is checked here.
     */
    public static void setBinPath(String path, boolean updateIgnoreVerion) {
        if (msHbService != null && bound) {
            try {
                msHbService.setBinPath(path, updateIgnoreVerion);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, " setBinPath HbService not binded.");
        }
    }

    /**
     * Silently ignored when unbound.
     */
    public static void setBootReconnect() {
        if (msHbService != null && bound) {
            try {
                msHbService.setBootReconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setHbHandednessInSP(int hand) {
        Log.d(TAG, "setHbHandednessInSP hand=" + hand);
        if (msHbService != null && bound) {
            try {
                msHbService.setHbHandednessInSharedPref(hand);
                Log.d(TAG, "setHbHandednessInSP successfully");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            String msg = "Can not setHbHandednessInSP.";
            Log.d(TAG, msg);
        }
    }

    /**
     * The mode is stored even when unbound, so later isHbServiceExisted and setupPlatform calls
     * see it. The service hears of it only if it is bound at this moment.
     */
    public static void setPlatformType(int mode) {
        Log.d(TAG, "platformTypeMode = " + mode);
        platformTypeMode = mode;
        if (msHbService != null && bound) {
            try {
                msHbService.setPlatformType(platformTypeMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "setPlatformType failed cause HbService not binded.");
        }
    }

    /**
     * Works out the platform when Unity has not set it (0 on a phone, 1 on the headset) and, when
     * asked, tells the bound service.
     */
    static void setupPlatform(boolean notifyService) {
        if (platformTypeMode == -1) {
            platformTypeMode = isPhoneHmdTypeProperties() ? 0 : 1;
        }
        // With notifyService false, the mode is only resolved locally. With true, it goes through
        // setPlatformType, which logs and skips when unbound.
        if (notifyService) {
            setPlatformType(platformTypeMode);
        }
    }

    public static void setcalibrationIsEnable(boolean bool) {
        if (msHbService != null && bound) {
            try {
                msHbService.setcalibrationIsEnable(bool);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Launches the service package's TranslucentActivity when that package is installed;
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Any exception during the
     * launch, such as a missing activity, is logged and returns false. A true result only means
     * the launch request was made.
     */
    public static boolean startControllerService(Context context) {
        try {
            Log.d(TAG, "start service when it is installed. isControllerServiceInstalled = " +
                    isControllerServiceInstalled(context));
            if (isControllerServiceInstalled(context)) {
                Intent intent = new Intent();
                intent.setClassName(HB_SERVICE_PACKAGE_NAME, "com.quasavex.hummingbirdsvc.TranslucentActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
            return false;
        }
        catch (Exception e) {
            Log.e(TAG, "Exception = "+e.getMessage());
        }
        return false;
    }

    /**
     * On a phone, as judged by isPhoneHmdTypeProperties, this returns without launching. Otherwise
     * it starts the home screen from mContext, which must have been set by a bind call.
     */
    public static void startLauncher() {
        if (isPhoneHmdTypeProperties()) {
            return;
        }
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>Launcher will be launched.");
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Only this copy, with EXTRA_FROM_HOME_KEY set to true, is started.
        Intent secondIntent = new Intent(intent);
        secondIntent.putExtra(HbClientActivity.EXTRA_FROM_HOME_KEY, true);
        mContext.startActivity(secondIntent);
    }

    /**
     * Binds to HummingBirdControllerService inside the calling app through an explicit class
     * intent, using the same shared connection. Unlike bindHbService, it neither checks bound nor
     * touches bindFinished, so a call while already bound issues another bind.
     */
    public static void startPico2Service(Context context) {
        mContext = context;
        context.bindService(new Intent(context, HummingBirdControllerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static boolean startUpgrade() {
        if (msHbService != null && bound) {
            try {
                return msHbService.startUpgrade();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, " startUpgrade HbService not binded.");
        }
        return false;
    }

    /**
     * Lowers the music stream by one step, and FLAG_PLAY_SOUND plays the feedback sound. The
     * AudioManager comes from the first context ever passed and is cached for later calls.
     */
    public static void turnDownVolume(Context context) {
        if (audioManager == null) {
            Log.d(TAG, " AudioManager is null and init it");
            audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            Log.d(TAG, " Volume Down ");
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
        } else {
            Log.d(TAG, "  AudioManager is NULL.");
        }
    }

    /**
     * Raises the music stream by one step, sharing the cached AudioManager with turnDownVolume.
     */
    public static void turnUpVolume(Context context) {
        if (audioManager == null) {
            Log.d(TAG, " AudioManager is null and init it");
            audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            Log.d(TAG, " Volume Up ");
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        } else {
            Log.d(TAG, "  AudioManager is NULL.");
        }
    }

    /**
     * Unbinds only when bound, then clears the flag. That alone stops every remote call above,
     * even though msHbService keeps its reference.
     */
    public static void unbindHbService(Context context) {
        String msg;
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
            msg = "Unbind HummingBirdAIDLService.";
        } else {
            msg = "HummingBirdAIDLService already unbinded.";
        }
        Log.d(TAG, msg);
    }

    /**
     * Extra key that startLauncher sets on the home intent.
     */
    public static final String EXTRA_FROM_HOME_KEY
            = "android.intent.extra.FROM_HOME_KEY";
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        msAppContext = getApplicationContext();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    
    @Override
    protected void onStart(){
        super.onStart();
    }
    
    @Override
    protected void onStop(){
        super.onStop();
    }
}

/*
 * Wraps a remote controller service, reached through the CVControllerAIDLService binder, in static
 * calls that the rest of the app, including a Unity layer, can use without holding a connection
 * object. bindControllerService and unbindControllerService manage the connection through the
 * shared serviceConnection. Every remote wrapper first checks that msCVService is non-null and
 * msIsBinded is true, and turns a RemoteException into a logged stack trace and a fixed default
 * such as -1, false, 0 or an array of zeros. getControllerKeyEventUnityExt is the one piece of
 * real logic: it merges the two key arrays from the service and keeps per-controller history in
 * previousKeyStates, pressTimes and swipeHelpers. From that history it derives down, up, click,
 * long-press, swipe and stick-direction codes between successive polls, so it has to be polled
 * regularly for the timings to mean anything. The volume and launcher helpers use plain Android
 * system services and the context saved by the bind calls.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.RemoteException;
import android.util.Log;

import com.quasavex.hummingbirdsvc.Utils;
import com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService;

import java.util.List;

/**
 * Every member is static, so there is one connection and one set of key and swipe history per
 * process, and no method here synchronizes access to that shared state.
 */
public class ControllerClient {

    public final static String TAG = "ControllerClient";
    /**
     * Put on the launcher intent with the value true by startLauncher.
     */
    public static final String EXTRA_FROM_HOME_KEY = "android.intent.extra.FROM_HOME_KEY";
    /**
     * Checked by isControllerServiceExisted and set as the target package of the bind intent.
     */
    public static final String CONTROLLER_SERVICE_PACKAGE_NAME = "com.quasavex.picovrlib.cvcontroller";
    public static final String CONTROLLER_SERVICE_CLASS_NAME = "com.quasavex.picovrlib.cvcontrollerlib.CVControllerService";
    /**
     * Action of the bind intent; bindControllerService pairs it with
     * CONTROLLER_SERVICE_PACKAGE_NAME so the intent names a single package.
     */
    public final static String ACTION_CONTROLLER_SERVICE = "com.quasavex.picovrlib.cvcontrollerlib.CVControllerAIDLService";
    public static final String ACION_CONTROLLER_SERVICE_BINDED = "com.quasavex.picovrlib.broadcast.controller.service.binded";
    public static final String ACION_CONTROLLER_SERVICE_UNBINDED = "com.quasavex.picovrlib.broadcast.controller.service.unbinded";

    //To bind with the server process
    public static CVControllerAIDLService msCVService;
    /**
     * Guard read by every remote wrapper together with the null check on msCVService; within this
     * class it is only ever set back to false, by unbindControllerService.
     */
    public static boolean msIsBinded = false;

    /**
     * Last context passed to bindControllerService or unbindControllerService. startLauncher
     * starts its activity through it, so one of those two must have run first or startLauncher
     * fails on a null context.
     */
    public static Context mContext;

    static String unityObjectName = ""; // Unity GameObject name
    static BindControllerCallback bindCallback;

    /**
     * Fetched lazily by the first volume call and then reused, so later volume calls ignore the
     * context they are given.
     */
    private static AudioManager audioManager;

    /**
     * Passes both arrays and the type through unchanged; SetHeadDataAndPreTime also uses it as its
     * fallback, with a zero vb and type 3.
     */
    public static void SetCenterTransfer(float[] vb, float[] ib, int type) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client SetCenterTransfer");
                msCVService.SetCenterTransfer(vb, ib, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Can not SetCenterTransfer cause CvService not binded.");
        }
    }

    /**
     * If the remote call throws, this falls back to SetCenterTransfer with a zero vector, headData
     * and type 3; that call needs the same binding and only logs a second failure. When unbound,
     * nothing is sent and only a log line is written.
     */
    public static void SetHeadDataAndPreTime(float[] headData, float preTime) {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.SetHeadDataAndPreTime(headData, preTime);
            } catch (RemoteException  e) {
                SetCenterTransfer(new float[]{0.0f, 0.0f, 0.0f}, headData, 3);
            }

        } else {
            Log.d(TAG, "Can not SetHeadDataAndPreTime cause CvService not binded.");
        }
    }

    /*
     * Key states of both controllers expanded with down, up, long press and click flags,
     * followed by the swipe event and the stick direction.
     */
    public static int[] getControllerKeyEventUnityExt(int seq) {

        // Any non-zero seq maps to history row 1 and zero maps to row 0, so seq 1 and seq 2 share
        // the same previousKeyStates, pressTimes and swipeHelpers entries.
        int sequnum = 0;
        if (seq != 0) {
            sequnum = 1;
        }

        // Nine zeros are used when the service is unbound or the call fails, so the merge below
        // still fills 13 slots and every derived flag reads 0.
        int[] keyinfo = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The remote array replaces the default; its length decides where the second array starts
        // and which slot is skipped as the analog value.
        if (msCVService != null && msIsBinded) {
            try {
                keyinfo = msCVService.getControllerKeyEvent(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // The array literal is overwritten at once; getCV2ControllerKeyEvent has its own four-zero
        // default for the unbound or failing case.
        int[] keyinfoCV2 = {0, 0, 0, 0};
        keyinfoCV2 = getCV2ControllerKeyEvent(seq);

        // Slots 0 to 8 hold the first array and 9 to 12 the second. The layout needs exactly nine
        // and four values: longer arrays make arraycopy throw, and shorter ones shift the slots.
        int[] keyinfoAll = new int[13];
        System.arraycopy(keyinfo, 0, keyinfoAll, 0, keyinfo.length);
        System.arraycopy(keyinfoCV2, 0, keyinfoAll, keyinfo.length, keyinfoCV2.length);
        // Slot 7 becomes a 0/1 pressed state by threshold: 171 or more counts as pressed, 170 or
        // less as released. Only keyinfoAll changes, and keyinfo[7] keeps its raw value.
        if (keyinfoAll[7] > 170)
            keyinfoAll[7] = 1;
        else
            keyinfoAll[7] = 0;

        // 0 is Key State, 1 is Down, 2 is up, 3 is LongPress, 4 is Click
        int[][] keyinfoFull = new int[13][5];
        // Each of the 13 slots yields five flags, built from this poll and the previous poll of
        // the same row.
        for (int i = 0; i < 13; i++) {
            // Key State
            keyinfoFull[i][0] = keyinfoAll[i];
            // Slots 0, 1 and keyinfo.length - 1 (8 for a nine-value array) get only their raw
            // value in column 0; their edge, click and long-press columns stay 0.
            if (i == 0 || i == 1 || i == keyinfo.length - 1) { // Joystick x, y and analog value.
                continue;
            }
            // Down (column 1) and Up (column 2) fire only on a 0-to-1 or 1-to-0 change against the
            // stored state, so a key held across many polls raises Down only once.
            keyinfoFull[i][1] = (previousKeyStates[sequnum][i] == 0 && keyinfoAll[i] == 1) ? 1 : 0;
            keyinfoFull[i][2] = (previousKeyStates[sequnum][i] == 1 && keyinfoAll[i] == 0) ? 1 : 0;


            // Down records the press start. A non-zero pressTimes entry means this press has not
            // yet been turned into a click or a long press.
            if (keyinfoFull[i][1] == 1)
                pressTimes[sequnum][i] = System.currentTimeMillis();

            long actionTimes = System.currentTimeMillis();
            // A release within 500 ms of the press also raises Click: pressed at t=1000 and
            // released at t=1300 gives 300 < 500, so column 4 is 1. A zero entry means a long
            // press already used up this press, and only Up is reported. A release at 500 ms or
            // later leaves the entry set, and the check below then reports the long press on the
            // same poll.
            if (keyinfoFull[i][2] == 1) {
                if (pressTimes[sequnum][i] != 0) {
                    if (actionTimes - pressTimes[sequnum][i] < 500) {
                        keyinfoFull[i][4] = 1;
                        pressTimes[sequnum][i] = 0;
                    }
                } else {
                    keyinfoFull[i][2] = 1;
                    pressTimes[sequnum][i] = 0;
                }
            }

            // Once 500 ms have passed while the entry is set, column 3 is raised and the entry is
            // cleared, so one hold gives one long press and no click. Pressed at t=0 and polled at
            // 200, 400 and 600, the long press appears on the 600 ms poll only.
            if (pressTimes[sequnum][i] != 0) {
                if (actionTimes - pressTimes[sequnum][i] >= 500) {
                    keyinfoFull[i][3] = 1;
                    pressTimes[sequnum][i] = 0;
                }
            }

        }
        // The merged values, including the thresholded slot 7 and raw slots 0, 1 and 8, become the
        // baseline for the next poll of this row. The copy must follow the loop, because the loop
        // reads the old values.
        System.arraycopy(keyinfoAll, 0, previousKeyStates[sequnum], 0, 13);
        int siwpeTypeUnity = 0;
        // getType() returns 3 when unbound, so only a bound service reporting 4 takes the
        // edge-zone path of getControllerSwipeEvent on helpers 0 and 1. Every other type uses the
        // quick-flick detection below on helpers 2 and 3.
        if (getType() == 4) {
            siwpeTypeUnity = getControllerSwipeEvent(keyinfo[0], keyinfo[1], sequnum);
        } else {
            // The third Position argument is 0 here and 1 in getControllerSwipeEvent.
            Utils.Position position = new Utils.Position(keyinfo[0], keyinfo[1], 0);
            swipeHelpers[sequnum + 2].touchPosition = position;

            // While isZeroValue reports false the pad counts as touched. The first touched poll
            // records the start time and down position, and every touched poll moves the up
            // position.
            if (!swipeHelpers[sequnum + 2].touchPosition.isZeroValue()) {
                if (!swipeHelpers[sequnum + 2].touchClock) {
                    swipeHelpers[sequnum + 2].startTime = System.currentTimeMillis();
                    swipeHelpers[sequnum + 2].touchDownPosition = swipeHelpers[sequnum + 2].touchPosition;
                    swipeHelpers[sequnum + 2].touchClock = true;
                }
                swipeHelpers[sequnum + 2].touchUpPosition = swipeHelpers[sequnum + 2].touchPosition;
            } else {
                // The first untouched poll ends the gesture; it is a swipe only if it lasted 270
                // ms or less since the recorded start.
                swipeHelpers[sequnum + 2].endTime = System.currentTimeMillis();
                if ((swipeHelpers[sequnum + 2].endTime - swipeHelpers[sequnum + 2].startTime) <= 270) {
                    swipeHelpers[sequnum + 2].swipeData = swipeHelpers[sequnum + 2].touchUpPosition.sub(swipeHelpers[sequnum + 2].touchDownPosition);
                    // Both axes must move by more than 10 before the direction flags are
                    // recomputed; otherwise the flags keep whatever values the helper already
                    // holds.
                    if (Math.abs(swipeHelpers[sequnum + 2].swipeData.x) > 10 && Math.abs(swipeHelpers[sequnum + 2].swipeData.y) > 10) {
                        // A |y/x| of at least 1.732 sets isHorizontal. For example, a delta of
                        // (20, 40) gives 2.0, isHorizontal, and then code 4 because y > 0. A delta
                        // of (20, -40) gives 2.0 too, and then code 3 because y < 0.
                        float tan = Math.abs((float) swipeHelpers[sequnum + 2].swipeData.y / swipeHelpers[sequnum + 2].swipeData.x);
                        if (tan >= 1.732) {
                            swipeHelpers[sequnum + 2].isHorizontal = true;
                            swipeHelpers[sequnum + 2].isVertical = false;
                        } else {
                            swipeHelpers[sequnum + 2].isVertical = true;
                            swipeHelpers[sequnum + 2].isHorizontal = false;
                        }

                    }

                    // With the flags set, one axis's sign picks the code: under isVertical, x
                    // chooses right (1) or left (2); under isHorizontal, y chooses down (4) or up
                    // (3). A delta of (40, 20) gives a ratio of 0.5, so isVertical, and code 1
                    // because x > 0.
                    if (swipeHelpers[sequnum + 2].swipeData.x > 0 && swipeHelpers[sequnum + 2].isVertical) {
                        siwpeTypeUnity = SWIPE_EVENT_RIGHT;
                    } else if (swipeHelpers[sequnum + 2].swipeData.x < 0 && swipeHelpers[sequnum + 2].isVertical) {
                        siwpeTypeUnity = SWIPE_EVENT_LEFT;
                    } else if (swipeHelpers[sequnum + 2].swipeData.y > 0 && swipeHelpers[sequnum + 2].isHorizontal) {
                        siwpeTypeUnity = SWIPE_EVENT_DOWN;
                    } else if (swipeHelpers[sequnum + 2].swipeData.y < 0 && swipeHelpers[sequnum + 2].isHorizontal) {
                        siwpeTypeUnity = SWIPE_EVENT_UP;
                    } else {
                        siwpeTypeUnity = SWIPE_EVENT_NONE;
                    }
                } else {
                    siwpeTypeUnity = SWIPE_EVENT_NONE;
                }
                // The helper is reset on every release, whether or not a swipe was found.
                swipeHelpers[sequnum + 2].reset();
            }
        }

        // The stick direction is only worked out while keyinfo[4] is non-zero; otherwise it stays
        // 0.
        int trigger = keyinfo[4];

        int x = keyinfo[0];
        int y = keyinfo[1];
        int strStickDirUnity = 0;
        if (trigger != 0) {
            // The right zone is x 172..255 with y 82..172. Any other point is tested against the
            // left, up and down zones in that order, so boundary values such as x = 82 take the
            // first zone that lists them. With the trigger set, (128, 30) gives 3, and the centre
            // (128, 128) matches no zone and gives 0.
            if(x < 172 || x > 255 || y < 82 ||y > 172) {
                if((x >=0 && x <=  82) && (y >= 82 && y <=  172)) {
                    strStickDirUnity = 2; // 左
                }else if(x >= 82 && x <= 172 && y >= 0 && y <= 82) {
                    strStickDirUnity = 3; // 上
                }else if(x >= 82 && x <= 172 && y >= 172 && y <= 255) {
                    strStickDirUnity = 4; // 下
                }else {
                    strStickDirUnity = 0;
                }
            } else {
                strStickDirUnity = 1;// 右
            }

        }
        // The result puts the 13 keys at index key * 5 + column (65 ints), then the swipe code at
        // 65 and the stick direction at 66. For example, the click flag of slot 9 sits at 9 * 5 +
        // 4 = 49.
        int jobjInt[] = new int[67];
        for (int j = 0; j < 13; j++) {
            for (int k = 0; k < 5; k++) {
                jobjInt[k + j * 5] = keyinfoFull[j][k];
            }
        }
        jobjInt[65] = siwpeTypeUnity;
        jobjInt[66] = strStickDirUnity;
        return jobjInt;
    }


    /**
     * An empty name returns false without asking the package manager, and a NameNotFoundException
     * is logged and also gives false; a null name throws on isEmpty.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();

        }
        return packageInfo != null;
    }

    // 检测controllerservice是否存在
    public static boolean isControllerServiceExisted(Context context) {
        // Checks only that the package is installed, not that its service is running;
        // isServiceExisted looks at running services.
        return isPackageInstalled(context, CONTROLLER_SERVICE_PACKAGE_NAME);
    }

    public static boolean isServiceExisted(Context context, String className, String packageName) {
        // Since Android 8.0 getRunningServices reports only the caller's own services, so a
        // service in another package may not be listed there.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

        // An empty list returns false at once; otherwise the first entry matching both class and
        // package name returns true.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ComponentName serviceName = serviceList.get(i).service;
            if (serviceName.getClassName().equals(className) && serviceName.getPackageName().equals(packageName)) {
                Log.d(TAG, "Controller Service Class Name=" + serviceName.getClassName());
                Log.d(TAG, "Controller Service Package Name=" + serviceName.getPackageName());
                return true;
            }
        }
        return false;
    }

    // bind
    public static void bindControllerService(Context pContext) {
        // Saves the context for startLauncher. setPackage makes the intent explicit, which
        // bindService requires on Android 5.0 and later, and BIND_AUTO_CREATE starts the service
        // if it is not running. Binding completes asynchronously through serviceConnection, so the
        // wrappers return their defaults until msCVService and msIsBinded are set.
        mContext = pContext;

        Intent intent = new Intent(ACTION_CONTROLLER_SERVICE);
        intent.setPackage(CONTROLLER_SERVICE_PACKAGE_NAME);
        pContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.d(TAG, "Bind CVControllerAIDLService.");
    }

    // unbind
    public static void unbindControllerService(Context pContext) {
        mContext = pContext;

        // Unbinds only while msIsBinded is true and then clears it, so a second call only logs.
        // msCVService keeps its reference, but every wrapper also checks msIsBinded, so calls fall
        // back to their defaults.
        if (msIsBinded) {
            pContext.unbindService(serviceConnection);
            msIsBinded = false;
            Log.d(TAG, "Bind CVControllerAIDLService.");
        } else {
            Log.d(TAG, "CVControllerAIDLService already unbinded.");
        }

    }

    // connection with cvservice
    private static ServiceConnection serviceConnection = new CvServiceConnection();

    /**
     * Returns false both when unbound and when the call fails, so callers cannot tell those cases
     * apart from a real false.
     */
    public static boolean isEnbleTrigger() {
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.isEnbleTrigger();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not get isEnbleTrigger cause CvService not binded.");
        }
        return false;
    }

    /**
     * Does nothing when unbound and, unlike most wrappers here, writes no log in that case.
     */
    public static void setIsEnbleHomeKey(boolean pIsEnble) {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.setIsEnbleHomeKey(pIsEnble);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 得到controllerservice类型
    public static int getType() {
        // Catches any Exception, not only RemoteException, and returns 3 when unbound or failing.
        // getControllerKeyEventUnityExt treats every value except 4 as the quick-flick case.
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 3;
    }

    // 重置channel
    public static int resetChannel() {
        // -1 covers both an unbound service and a failed call; any other value is whatever the
        // service returned.
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.resetChannel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    // 重置头部传感器
    public static void resetHeadSensorForController() {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.resetHeadSensorForController();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not resetHeadSensorForController cause CvService not binded.");
        }
    }

    // 重置指定controller的传感器
    public static void resetControllerSensorState(int seq) {
        // seq goes straight to the service's resetControllerSensor.
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.resetControllerSensor(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not reset cause CvService not binded.");
        }
    }

    // 得到controller的连接状态
    public static int getControllerConnectionState(int seq) {

        // connectionState starts at -1, so a failed remote call returns the same value as the
        // unbound branch.
        if (msCVService != null && msIsBinded) {
            int connectionState = -1;
            try {
                connectionState = msCVService.getControllerConnectionState(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return connectionState;
        } else {
            Log.d(TAG, "Can not get connectstate cause CvService not binded.");
        }
        return -1;
    }

    /**
     * seq is logged and then passed unchanged to the service.
     */
    public static void enterPairMode(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client enterPairMode(" + seq + ")");
                msCVService.enterPairMode(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not enterPairMode cause CvService not binded.");
        }
    }

    /**
     * seq and Type are passed unchanged; stopControllerThread takes the same pair.
     */
    public static void startControllerThread(int seq, int Type) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startControllerThread(" + seq + "," + Type + ")");
                msCVService.startCVControllerThread(seq, Type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startControllerThread cause CvService not binded.");
        }
    }

    public static void stopControllerThread(int seq, int Type) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client stopControllerThread(" + seq + "," + Type + ")");
                msCVService.stopCVControllerThread(seq, Type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not stopControllerThread cause CvService not binded.");
        }
    }

    // 得到controller滑动数据
    public static int getControllerSwipeEvent(int x, int y, int seq) {
        // Reports a code in two cases: as a repeat on each countdown while the touch sits in an
        // edge zone, and once on release. seq indexes swipeHelpers directly, so values outside
        // 0..3 throw; getControllerKeyEventUnityExt passes only 0 or 1.
        int swipeState = 0;
        Utils.Position position = new Utils.Position(x, y, 1);
        swipeHelpers[seq].touchPosition = position;
        if (!swipeHelpers[seq].touchPosition.isZeroValue()) {
            if (!swipeHelpers[seq].touchClock) {
                swipeHelpers[seq].startTime = System.currentTimeMillis();
                swipeHelpers[seq].touchDownPosition = swipeHelpers[seq].touchPosition;
                swipeHelpers[seq].touchClock = true;
            }
            swipeHelpers[seq].touchUpPosition = swipeHelpers[seq].touchPosition;

            // Edge zones are tested in the order down (y >= 225), up (y <= 30), right (x >= 225),
            // left (x <= 30), so a corner such as (240, 240) counts as down. Once any zone is
            // reached, rockerState stays true, and moving back to the middle keeps the last zone's
            // direction for the release.
            if (swipeHelpers[seq].touchUpPosition.y >= 225) {
                swipeHelpers[seq].swipeDirectionState = SWIPE_EVENT_DOWN;
                swipeHelpers[seq].rockerState = true;
            } else if (swipeHelpers[seq].touchUpPosition.y <= 30) {
                swipeHelpers[seq].swipeDirectionState = SWIPE_EVENT_UP;
                swipeHelpers[seq].rockerState = true;
            } else if (swipeHelpers[seq].touchUpPosition.x >= 225) {
                swipeHelpers[seq].swipeDirectionState = SWIPE_EVENT_RIGHT;
                swipeHelpers[seq].rockerState = true;
            } else if (swipeHelpers[seq].touchUpPosition.x <= 30) {
                swipeHelpers[seq].swipeDirectionState = SWIPE_EVENT_LEFT;
                swipeHelpers[seq].rockerState = true;
            } else {
                if (!swipeHelpers[seq].rockerState) {
                    swipeHelpers[seq].swipeDirectionState = SWIPE_EVENT_NONE;
                }
            }

            // Repeat the held direction every 0.5 of the countdown
            swipeHelpers[seq].rtime -= 0.015;
            // After each refill to 0.5, 34 touched polls bring rtime to or below zero (0.5 - 34 *
            // 0.015 = -0.01), so a held edge repeats its code about every 34 polls. In the middle
            // zone the repeat leaves the result at 0.
            if (swipeHelpers[seq].rtime <= 0) {
                swipeHelpers[seq].rtime = 0.5f;
                if (swipeHelpers[seq].touchUpPosition.y >= 225) {
                    swipeState = SWIPE_EVENT_DOWN;
                } else if (swipeHelpers[seq].touchUpPosition.y <= 30) {
                    swipeState = SWIPE_EVENT_UP;

                } else if (swipeHelpers[seq].touchUpPosition.x >= 225) {
                    swipeState = SWIPE_EVENT_RIGHT;

                } else if (swipeHelpers[seq].touchUpPosition.x <= 30) {
                    swipeState = SWIPE_EVENT_LEFT;
                }
            }
        } else {
            // On release the stored direction is returned only if the whole touch lasted 500 ms or
            // less and the down position was not zero; a longer hold returns 0 and leaves the
            // repeats as its only output.
            swipeHelpers[seq].endTime = System.currentTimeMillis();
            if (swipeHelpers[seq].endTime - swipeHelpers[seq].startTime <= 500) {
                if (swipeHelpers[seq].touchDownPosition.isZeroValue()) {
                    swipeState = SWIPE_EVENT_NONE;
                } else {
                    swipeState = swipeHelpers[seq].swipeDirectionState;
                }
            } else {
                swipeState = SWIPE_EVENT_NONE;
            }
            swipeHelpers[seq].reset();
        }
        return swipeState;

    }

    // 手柄摇杆状态对应值
    private static final int SWIPE_EVENT_NONE = 0;
    /**
     * Codes 1 to 4 match the stick directions in getControllerKeyEventUnityExt: 1 right, 2 left, 3
     * up, 4 down.
     */
    private static final int SWIPE_EVENT_RIGHT = 1;
    private static final int SWIPE_EVENT_LEFT = 2;
    private static final int SWIPE_EVENT_UP = 3;
    private static final int SWIPE_EVENT_DOWN = 4;


    // Last key states per controller
    private static int[][] previousKeyStates = new int[2][13];

    // Press start time per controller and key, 0 when not pressed
    private static long[][] pressTimes = new long[2][13];

    /**
     * Returns the raw nine-value array without derived flags. It keeps no history, so calling it
     * alongside getControllerKeyEventUnityExt does not disturb that method's edge detection.
     */
    public static int[] getControllerKeyEvent(int seq) {
        int[] state = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (msCVService != null && msIsBinded) {
            try {
                state = msCVService.getControllerKeyEvent(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * Uses the same -1 convention as getControllerConnectionState for unbound and failed calls.
     */
    public static int getCV2ControllerConnectionState(int seq) {

        if (msCVService != null && msIsBinded) {
            int connectionState = -1;
            try {
                connectionState = msCVService.getCV2ControllerConnectionState(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return connectionState;
        } else {
            Log.d(TAG, "Can not get connectstate cause CvService not binded.");
        }
        return -1;
    }

    /**
     * Sportindex and digital are passed unchanged; the result is only a log line when unbound.
     */
    public static void vibrateControllerStrength(int Sportindex, int digital) {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.vibrateControllerStrength(Sportindex, digital);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not vibrateControllerStrength cause CvService not binded.");
        }
    }

    /**
     * strength, timeMs and seq are passed unchanged, in that order, to the service.
     */
    public static void vibrateCV2ControllerStrength(float strength, int timeMs, int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.vibrateCV2ControllerStrength(strength, timeMs, seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not vibrateCV2ControllerStrength cause CvService not binded.");
        }
    }

    /**
     * Returns -1 without logging when unbound, unlike getControllerChannel.
     */
    public static int setControllerChannel(int seq, int digital) {
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.setControllerChannel(seq, digital);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * Reads the value through the service's getCtrChannel; -1 when unbound or failing.
     */
    public static int getControllerChannel(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getCtrChannel(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getControllerChannel cause CvService not binded.");
        }
        return -1;
    }

    /**
     * Uses the same -1 convention as setControllerChannel, and also writes no log when unbound.
     */
    public static int setAllControllerChannel(int seq, int digital) {
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.setAllControllerChannel(seq, digital);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    /**
     * -1 when unbound or the call fails; otherwise the value the service reports.
     */
    public static int getControllerOtaUpdateProgress() {
        if (msCVService != null && msIsBinded) {
            int progress = -1;
            try {
                Log.d(TAG, "call client getControllerOtaUpdateProgress");
                progress = msCVService.getControllerOtaUpdateProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return progress;
        } else {
            Log.d(TAG, "Can not getControllerOtaUpdateProgress cause CvService not binded.");
        }
        return -1;
    }

    // controller升级
    public static void startControllerOtaUpdate(int seq, int Type) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startControllerOtaUpdate(" + seq + "," + Type + ")");
                msCVService.startControllerOtaUpdate(seq, Type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startControllerOtaUpdate cause CvService not binded.");
        }
    }

    // 设置RF固定频率
    public static void setRFFixedFrequency(int freIndex) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client setRFFixedFrequency");
                msCVService.setRFFixedFrequency(freIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setRFFixedFrequency cause CvService not binded.");
        }
    }

    // 重启station
    public static void setStationRestart() {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client setStationRestart");
                msCVService.setStationRestart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setStationRestart cause CvService not binded.");
        }
    }

    /**
     * Returns nothing, so any value the remote getNDIVersion produces is not passed on to the
     * caller.
     */
    public static void getNDIVersion(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getNDIVersion(" + seq + ")");
                msCVService.getNDIVersion(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getNDIVersion cause CvService not binded.");
        }
    }

    /**
     * Returns nothing; any value from the remote getDeviceVersion is not passed on.
     */
    public static void getDeviceVersion(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getDeviceVersion(" + seq + ")");
                msCVService.getDeviceVersion(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getDeviceVersion cause CvService not binded.");
        }
    }

    //  CV2 API
    public static void startCV2PairingMode(int seq) {
        // Calls the service's startPairingMode, a different remote method from the one
        // enterPairMode uses.
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startParingMode");
                msCVService.startPairingMode(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startParingMode cause CvService not binded.");
        }
    }

    public static void stopCV2PairingMode(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client stopParingMode");
                msCVService.stopPairingMode(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not stopParingMode cause CvService not binded.");
        }
    }

    public static void setControllerShutdown(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client setControllerShutdown(" + seq + ")");
                msCVService.setControllerShutdown(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setControllerShutdown cause CvService not binded.");
        }
    }

    public static void setControllerUnbind(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client setControllerUnbind(" + seq + ")");
                msCVService.setControllerUnbind(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setControllerUnbind cause CvService not binded.");
        }
    }

    /**
     * Seven zeros when unbound or failing; otherwise the service's array as returned.
     */
    public static float[] getControllerSensorState(int seq) {
        float[] data = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                data = msCVService.getControllerSensorState(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reads getCtrlerPoseStateStatus; result starts at -1 so a failed call matches the unbound
     * value.
     */
    public static int getControllerSensorStatus(int seq) {
        if (msCVService != null && msIsBinded) {
            int result = -1;
            try {
                result = msCVService.getCtrlerPoseStateStatus(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return result;
        } else {
            Log.d(TAG, "Can not get CtrlerPoseStateStatus cause CvService not binded.");
        }
        return -1;
    }

    public static void setUnityVersion(String version) {
        if (msCVService != null && msIsBinded) {
            try {

                msCVService.setUnityVersion(version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setUnityVersion cause CvService not binded.");
        }
    }

    /*
    *   Use swipe data with seq.
    */

    private static Utils.SwipeDataHelper[] swipeHelpers = new Utils.SwipeDataHelper[4];

    static {
        // Entries 0 and 1 serve getControllerSwipeEvent and entries 2 and 3 the quick-flick path
        // of getControllerKeyEventUnityExt, each pair indexed by controller row; the two pairs are
        // built with different constructor arguments.
        swipeHelpers[0] = new Utils.SwipeDataHelper(1);
        swipeHelpers[1] = new Utils.SwipeDataHelper(1);
        swipeHelpers[2] = new Utils.SwipeDataHelper(0);
        swipeHelpers[3] = new Utils.SwipeDataHelper(0);
    }

    // 获取controller绑定状态
    public static int getControllerBindingState(int seq) {
        // -1 when unbound or failing, the same as the other state getters.
        if (msCVService != null && msIsBinded) {
            int power = -1;
            try {
                power = msCVService.getControllerBindingState(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return power;
        } else {
            Log.d(TAG, "Can not get ControllerBindingState cause CvService not binded.");
        }
        return -1;
    }

    /**
     * Four zeros when unbound or failing, which keeps slots 9 to 12 of
     * getControllerKeyEventUnityExt at 0.
     */
    public static int[] getCV2ControllerKeyEvent(int seq) {

        int[] keyEvent = {0, 0, 0, 0};
        if (msCVService != null && msIsBinded) {
            try {
                keyEvent = msCVService.getCV2ControllerKeyEvent(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return keyEvent;
    }

    public static float[] getControllerFixedSensorState(int seq) {
        float[] data = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                data = msCVService.getControllerFixedSensorState(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public static void startCV2StationOtaUpdate(String filePath) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startCV2StationOtaUpdate");
                msCVService.startCV2StationOtaUpdate(filePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startCV2StationOtaUpdate cause CvService not binded.");
        }
    }

    public static void startCV2ControllerOtaUpdate(int seq, int Type, String filePath) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startCV2ControllerOtaUpdate(" + seq + "," + Type + ")");
                msCVService.startCV2ControllerOtaUpdate(seq, Type, filePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startCV2ControllerOtaUpdate cause CvService not binded.");
        }
    }

    //! 获得station状态
    public static int getStationPairState() {
        if (msCVService != null && msIsBinded) {
            int state = -1;
            try {
                Log.d(TAG, "call client getStationPairState");
                state = msCVService.getStationPairState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return state;
        } else {
            Log.d(TAG, "Can not getStationPairState cause CvService not binded.");
        }
        return -1;
    }

    /**
     * Returns nothing; any value from the remote queryUniqueIdentifier is not passed on.
     */
    public static void getControllerUniqueID() {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getControllerUniqueID");
                msCVService.queryUniqueIdentifier();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getControllerUniqueID cause CvService not binded.");
        }
    }

    /**
     * Sends data along with seq through getControllerSensorData and returns that result, or seven
     * zeros when unbound or failing.
     */
    public static float[] getControllerSensorState(int seq, float[] data) {
        float[] pos = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                pos = msCVService.getControllerSensorData(seq, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pos;
    }

    /**
     * Makes two remote calls in a fixed order: the head data and prediction time are pushed first,
     * and then the pose is read. The pos literal is replaced by the second call's result.
     */
    public static float[] getControllerSensorState(int seq, float[] headData, float preTime) {
        float[] pos = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        SetHeadDataAndPreTime(headData, preTime);
        pos = getControllerSensorStateWithHeadDataAndPreTime(seq);
        return pos;
    }

    /**
     * A failed remote call falls back to getControllerSensorStateWithTransfer, which needs the
     * same binding and returns seven zeros if it fails as well.
     */
    public static float[] getControllerSensorStateWithHeadDataAndPreTime(int seq) {
        float[] pos = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                pos = msCVService.getControllerSensorStateWithHeadDataAndPreTime(seq);
            } catch (RemoteException e) {
                pos = getControllerSensorStateWithTransfer(seq);
            }
        }
        return pos;
    }

    public static float[] getControllerSensorStateWithTransfer(int seq) {
        float[] pos = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                pos = msCVService.getControllerSensorDataTransfer(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pos;
    }

    /**
     * Returns nothing; any value from the remote queryControllerVersionSN is not passed on.
     */
    public static void getControllerVersionAndSN(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getControllerVersionAndSN");
                msCVService.queryControllerVersionSN(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getControllerVersionAndSN cause CvService not binded.");
        }
    }

    /**
     * Returns a new three-zero array when unbound or failing; a successful call returns the remote
     * result directly.
     */
    public static float[] getControllerAngularVelocity(int seq) {

        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getControllerAngularVelocity(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not get gyro cause CvService not binded.");
        }
        return new float[]{0.0f, 0.0f, 0.0f};
    }

    public static float[] getControllerAcceleration(int seq) {

        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getControllerAcceleration(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not get acc cause CvService not binded.");
        }
        return new float[]{0.0f, 0.0f, 0.0f};
    }

    public static void startBlePacketLossRate(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startBlePacketLossRate(" + seq + ")");
                msCVService.startBlePacketLossRate(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startBlePacketLossRate cause CvService not binded.");
        }
    }

    public static void stopBlePacketLossRate(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client stopBlePacketLossRate(" + seq + ")");
                msCVService.stopBlePacketLossRate(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not stopBlePacketLossRate cause CvService not binded.");
        }
    }

    // 得到controller的位置
    public static float[] getController6dofPose(int seq) {
        float[] pos = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                pos = msCVService.getController6dofPose(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pos;
    }

    // 获取controller距离信息
    public static float[] getControllerDistanceInfo(int seq) {
        float[] pos = {0.0f, 0.0f, 0.0f};
        if (msCVService != null && msIsBinded) {
            try {
                pos = msCVService.getControllerDistanceInfo(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pos;
    }

    /**
     * Returns nothing; any value from the remote getDeviceBleMac is not passed on.
     */
    public static void getDeviceBleMac(int seq) {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getDeviceBleMac(" + seq + ")");
                msCVService.getDeviceBleMac(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getDeviceBleMac cause CvService not binded.");
        }
    }

    // 获取controller SN码
    public static void getControllerSnCode(int seq) {
        // Calls the service's getControllerSn and returns nothing to the caller.
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getControllerSnCode(" + seq + ")");
                msCVService.getControllerSn(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not resetHeadSensorForController cause CvService not binded.");
        }
    }

    /**
     * Reads getMainControllerSerialNum; -1 when unbound or failing.
     */
    public static int getMainControllerIndex() {
        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getMainControllerSerialNum();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getMainControllerIndex cause CvService not binded.");
        }
        return -1;
    }

    public static void setMainController(int serialNum) {
        if (msCVService != null && msIsBinded) {
            try {
                msCVService.setMainControllerSerialNum(serialNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not setMainController cause CvService not binded.");
        }
    }

    /**
     * 0 stands for unbound, for a failed call and for a real zero timestamp alike.
     */
    public static long getController6dofPoseTime(int seq) {
        long timeStamp = 0;
        if (msCVService != null && msIsBinded) {
            try {
                timeStamp = msCVService.getController6dofPoseTime(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

    /**
     * 0 when unbound or failing, unlike most int getters here, which use -1.
     */
    public static int getControllerAbility(int seq) {
        int ability = 0;
        if (msCVService != null && msIsBinded) {
            try {
                ability = msCVService.GetControllerDofAbilityState(seq);
            } catch (RemoteException  e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Can not getcontrollerdofability cause CvService not binded.");
        }
        return ability;

    }

    // 中断station配对模式
    public static void interruptStationPairMode() {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client interruptStationPairMode");
                msCVService.interruptPairMode();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not interruptStationPairMode cause CvService not binded.");
        }
    }

    // 升级station
    public static void startStationOtaUpdate() {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client startStationOtaUpdate");
                msCVService.startStationOtaUpdate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not startStationOtaUpdate cause CvService not binded.");
        }
    }

    /**
     * -1 when unbound or the call fails; otherwise the service's progress value.
     */
    public static int getStationOtaUpdateProgress() {
        if (msCVService != null && msIsBinded) {
            int progress = -1;
            try {
                Log.d(TAG, "call client getStationOtaUpdateProgress");
                progress = msCVService.getStationOtaUpdateProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return progress;
        } else {
            Log.d(TAG, "Can not getStationOtaUpdateProgress cause CvService not binded.");
        }
        return -1;
    }

    // 通过USB进入配对模式
    public static void enterUSBPairMode(String mac1, String mac2) {
        // Both MAC strings are written to the debug log before the call.
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client enterUSBPairMode( bleMac1 " + mac1 + " bleMac2 " + mac2 + ")");
                msCVService.enterUSBPairMode(mac1, mac2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not enterUSBPairMode cause CvService not binded.");
        }
    }

    // 重置station电源
    public static void resetStationPower() {
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client ResetStationPower");
                msCVService.resetStationPower();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not ResetStationPower cause CvService not binded.");
        }
    }

    // 获取station白名单数量
    public static void getStationWhiteListNumber() {
        // Returns nothing; any value from the remote getStationWhiteListNumber is not passed on.
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client getStationWhiteListNumber");
                msCVService.getStationWhiteListNumber();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not getStationWhiteListNumber cause CvService not binded.");
        }
    }

    // get controller是否充电
    public static boolean isChargeing(int seq) {
        // false also covers unbound and failed calls, and no log line is written when unbound.
        if (msCVService != null && msIsBinded) {
            try {
                Log.d(TAG, "call client isChargeing(" + seq + ")");
                return msCVService.isChargeing(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 获取controller线速度
    public static float[] getControllerLinearVelocity(int seq) {

        if (msCVService != null && msIsBinded) {
            try {
                return msCVService.getControllerLinearVelocity(seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Can not get LinearVelocity cause CvService not binded.");
        }
        return new float[]{0.0f, 0.0f, 0.0f};
    }

    /**
     * Keeps only the latest callback; a later call replaces it and null clears it.
     */
    public static void registerBindCallback(BindControllerCallback callback) {
        bindCallback = callback;
        Log.i(TAG, "register bind callback");
    }

    /**
     * Stores the name as given; only the most recent value is kept.
     */
    public static void setGameObjectCallback(String inst) {
        unityObjectName = inst;
        Log.d(TAG, "unityObjectName = " + unityObjectName);
    }

    /**
     * Volume control
     */
    public static void turnUpVolume(Context context) {
        // The first call caches the AudioManager from this context. getSystemService can return
        // null, which the next check handles, and the fetch is then tried again on the next call.
        if (audioManager == null) {
            Log.d(TAG, " AudioManager is null and init it");
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager != null) {
            Log.d(TAG, " Volume Up ");
            // Raises STREAM_MUSIC by one step and plays the feedback sound that FLAG_PLAY_SOUND
            // asks for.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        } else {
            Log.d(TAG, "  AudioManager is NULL.");
        }
    }

    /**
     * Uses the same lazy setup as turnUpVolume and shares its cached AudioManager.
     */
    public static void turnDownVolume(Context context) {
        if (audioManager == null) {
            Log.d(TAG, " AudioManager is null and init it");
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager != null) {
            Log.d(TAG, " Volume Down ");
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
        } else {
            Log.d(TAG, "  AudioManager is NULL.");
        }

    }

    /**
     * To call the Android launcher
     */
    public static void startLauncher() {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>Launcher will be launched.");
        // A MAIN intent with CATEGORY_HOME resolves to the home app. FLAG_ACTIVITY_NEW_TASK is
        // needed because mContext may not be an Activity, and the copy carries EXTRA_FROM_HOME_KEY
        // set to true.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent init_intent = new Intent(intent);
        init_intent.putExtra(EXTRA_FROM_HOME_KEY, true);
        mContext.startActivity(init_intent);
    }

}

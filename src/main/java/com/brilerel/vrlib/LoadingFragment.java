/*
 * Shows a loading view built by LoadingUtils and then switches the platform into VR through
 * PvrManager.setSystemFeatures, in one fixed sequence: feature 0 with "1,title", feature 1 with a
 * rotation angle, then feature 0 with "1,SurfaceView--title". The logs call feature 0 the VR mode
 * and feature 1 the orientation. onResume runs this sequence right away when there is no loading
 * animation. Otherwise destroy posts message 1, whose handler stops and removes the animation
 * before running it. PauseSurface sets both features to 0. onCreateView has to run first, because
 * it creates the handler, the context and loadingUtils that every other method uses.
 */
package com.brilerel.vrlib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prilevik.PvrManager;
import com.unity3d.player.FrameAnimation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoadingFragment extends Fragment{
    public final static String TAG = "LoadingFragment";
    public Context mContext = null;
    public LoadingUtils loadingUtils = null;
    //消息处理
    public Handler mHandler = null;
    public RelativeLayout rl = null;
    private RelativeLayout imagelayout = null;
    private FrameAnimation animation = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Later code casts this to Activity to read the window title.
        mContext = getActivity();//获取Activity
        // The no-argument Handler binds to the looper of the thread running onCreateView.
        mHandler = new MyHandler();
        loadingUtils = new LoadingUtils(mContext);
        // The order is init1, then the layout, then init2; the animation and image layout are read
        // only after all three.
        loadingUtils.init1();
        rl = loadingUtils.executeLayout(new FrameLayout(mContext));

        loadingUtils.init2();
        animation = loadingUtils.getAnimation();

        imagelayout = loadingUtils.getImagelayout();
        return rl;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        // No animation means nothing is shown first, so VR mode is entered at once.
        if (null == animation) {
            if (VRConfigUtils.isVR9()) {
                // nothing to set up on VR9
            } else if (VRConfigUtils.isPhoneHmdMode()) {
                Log.d(TAG, "onResume, LG Platform, do nothing");
            } else {
                PvrManager.getInstance(mContext).setSystemFeatures(0,
                        "1," +
                                ((Activity) mContext).getWindow().getAttributes().getTitle().toString());

                int angle = 0;
                // The render angle code maps 0 to 0, 1 to 90, 2 to 180 and 3 to 270, and any other
                // value to 0.
                if (VRConfigUtils.isUseRenderAngle()) {
                    int modeAngle = VRConfigUtils.getRenderAngle();
                    switch (modeAngle) {
                        case 0:
                            angle = 0;
                            break;
                        case 1:
                            angle = 90;
                            break;
                        case 2:
                            angle = 180;
                            break;
                        case 3:
                            angle = 270;
                            break;
                        default:
                            angle = 0;
                            break;
                    }
                } else {
                    int screenDirection = VRConfigUtils.getScreenSetupDirection();
                    // Only a setup direction of 180 changes the angle; any other value, such as
                    // 90, leaves it at 0.
                    if (screenDirection != 0 && screenDirection == 180) {
                        angle = 180;
                    }
                }

                Log.d(TAG, "start seting ORIENTATION angle = " + angle);
                // Example value: with angle 180 and a window title "Main", the string is
                // "180,SurfaceView--Main".
                PvrManager.getInstance(mContext).setSystemFeatures(1,
                        angle + ",SurfaceView--" +
                                ((Activity) mContext).getWindow().getAttributes().getTitle().toString());

                PvrManager.getInstance(mContext).setSystemFeatures(0,
                        "1,SurfaceView--" +
                                ((Activity) mContext).getWindow().getAttributes().getTitle().toString());
            }
        }


        if (animation != null) {
            Log.d(TAG, "onResume test");
            loadingUtils.changeSurface();
        }
    }

    /**
     * Looks up a public no-argument method by reflection on the context's class and calls it on
     * that context; lookup, access and invocation errors are printed, not thrown.
     */
    public static void dismissSplashScreen(Context context) {
        Class<?> clazz = context.getClass();
        try {
            Method m = clazz.getMethod("AndroidThunkJava_DismissSplashScreen");
            m.invoke(context);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void PauseSurface() {
        if (VRConfigUtils.isPhoneHmdMode()) {
            Log.d(TAG, "PauseSurface, LG Platform, do nothing");
        } else {
            Log.d(TAG, " pause start setting vrmode 2d and ORIENTATION 0 ");
            // Both features are reset only when the platform loading is enabled.
            if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()) {
                PvrManager.getInstance(mContext).setSystemFeatures(0,
                        "0,SurfaceView--" +
                                ((Activity) mContext).getWindow().getAttributes().getTitle().toString());

                PvrManager.getInstance(mContext).setSystemFeatures(1,
                        "0,SurfaceView--" +
                                ((Activity) mContext).getWindow().getAttributes().getTitle().toString());
            }
            Log.d(TAG, " set vrmode 2d and ORIENTATION 0 end");
        }
    }

    public void destroy() {
        // A delay of zero still runs the work later, on the handler's looper, rather than inside
        // this call.
        mHandler.sendEmptyMessageDelayed(1, 0);
    }



    public void resumeSurface(){
        // In both branches a black frame is drawn only when an animation exists.
        if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading() && animation != null) {
            animation.drawblack();
        } else if (null != animation) {
            if (loadingUtils.isUserLoading()) {
                animation.drawblack();
            }
        }
    }

    public class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs before the switch, so any callback or handleMessage work
            // happens first.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (VRConfigUtils.isPhoneHmdMode()) {
                        Log.d(TAG, "LG Platform, do nothing");
                    } else {
                        // Reads as (enabled && pico loading) || user loading, because && binds
                        // tighter than ||.
                        if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading() ||
                                loadingUtils.isUserLoading()) {
                            if (animation != null) {
                                Log.d(TAG, "remove imagelayout");
                                // The animation is stopped before its layout is removed and
                                // recycled, and then set to null so that onResume and
                                // resumeSurface treat it as gone.
                                animation.stop();
                                rl.removeView(imagelayout);
                                //下面这句会把动画Animation recycle掉
                                animation.bgrecyle();
                                animation = null;
                                System.gc();
                            } else {
                                Log.d(TAG, "msg 1 received, but animation is null.");
                            }
                            Log.i(TAG, "start vrmode");
                            // Runs the same VR mode and angle sequence as onResume.
                            PvrManager.getInstance(mContext).setSystemFeatures(0,
                                    "1," +
                                            ((Activity) mContext).getWindow().getAttributes().getTitle().toString());

                            int angle = 0;
                            if (VRConfigUtils.isUseRenderAngle()) {
                                int modeAngle = VRConfigUtils.getRenderAngle();
                                switch (modeAngle) {
                                    case 0:
                                        angle = 0;
                                        break;
                                    case 1:
                                        angle = 90;
                                        break;
                                    case 2:
                                        angle = 180;
                                        break;
                                    case 3:
                                        angle = 270;
                                        break;
                                    default:
                                        angle = 0;
                                        break;
                                }
                            } else {
                                int direction = VRConfigUtils.getScreenSetupDirection();
                                if (direction != 0 && direction == 180) {
                                    angle = 180;
                                }
                            }
                            Log.d(TAG, "start ORIENTATION  " + angle);
                            PvrManager.getInstance(mContext).setSystemFeatures(1,
                                    angle + ",SurfaceView--" +
                                            ((Activity) mContext).getWindow().getAttributes().getTitle().toString());

                            PvrManager.getInstance(mContext).setSystemFeatures(0,
                                    "1,SurfaceView--" +
                                            ((Activity) mContext).getWindow().getAttributes().getTitle().toString());
                            Log.d(TAG, " end vrmode");
                        } else {
                            Log.d(TAG, "finish");
                        }
                    }
                    break;
                case 2:
                    // Puts the image layout back, but only for the platform loading.
                    if (loadingUtils.isLoadingEnable() && loadingUtils.isPicoLoading()) {
                        rl.addView(imagelayout);
                    }
                    break;
            }

        }
    }
}

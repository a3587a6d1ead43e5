/*
 * Full-screen activity that hosts a SurfaceView and passes its surface and lifecycle events to
 * native code, each call carrying the handle stored in nativePtr. On resume it reads the boundary
 * and see-through-setting state from VRDataUtils and SysActivity. If boundaries are on and head
 * tracking was reset or its service stopped, it skips the native resume and posts a delayed
 * message so MyHandler opens the see-through setting instead. Key handlers open that setting while
 * a dialog state is reported, and dispatchKeyEvent rewrites key code 1001 as KEYCODE_BUTTON_A
 * before the other handlers see it.
 */
package com.quasavex.vractivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import javax.microedition.khronos.opengles.GL10;

import com.brilerel.aosoperation.SysActivity;
import com.brilerel.vrlib.QuasavexSDK;
import com.brilerel.vrlib.VRDataUtils;

public class VRActivity extends Activity  implements SurfaceHolder.Callback {

    private final static String TAG = "VRActivity";
    private static final String SEETHROUGH_SETTING_PACKAGE_NAME = "com.prilevik.seethrough.setting";

    /**
     * Config key passed to QuasavexSDK.GetIntConfig; the result is multiplied by 999 in onKeyUp.
     */
    private static final int CALL_BY_CONFIRMKEY = 53;
    /**
     * Refreshed on every onResume; it gates both MyHandler messages and the key handling.
     */
    private boolean SeeThroughSettingExist = false;
    /**
     * -1 means not yet known. QuasaVexInit sets 0 when either global flag is 0, and onResume
     * recomputes it.
     */
    private int globalBoundaryStatus = -1;
    private int appBoundaryStatus = -1;

    /**
     * Holds the first instance that ran QuasaVexInit; later instances do not replace it. MyHandler
     * passes it to the see-through setting.
     */
    public static VRActivity activitypico;

    /**
     * Native handle set in onCreate. Every native method below takes it, so the surface and
     * lifecycle calls depend on onCreate having run first.
     */
    public long nativePtr;
    protected SurfaceView MySurfaceView;

    /**
     * Versions below 19 hide the navigation bar until the next touch. 19 and above use immersive
     * sticky, so the bars come back hidden after a swipe.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // API 12 to 18 only hide the navigation bar. API 11 and lower fall through both
            // branches and nothing changes.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is built, so the boundary status, mHandler and activitypico are
        // ready before any surface or resume callback.
        QuasaVexInit();

        Log.i(TAG, "  onCreate begin! " + QuasavexSDK.getSDKVersion());
        //create main layout
        LinearLayout layoutmain = new LinearLayout(this);
        LinearLayout.LayoutParams mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutmain.setBackgroundColor(Color.WHITE);

        MySurfaceView = new SurfaceView(this);
        // Registering this activity as the holder callback routes surface create, change and
        // destroy to the native methods below.
        MySurfaceView.getHolder().addCallback(this);
        LinearLayout.LayoutParams MyViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layoutmain.addView(MySurfaceView, MyViewParam);

        setContentView(layoutmain, mainParam);
        MySurfaceView.requestFocus();

        // Set after setContentView but still inside onCreate; the surface callbacks arrive later,
        // so they see the handle.
        nativePtr = this.getNativePtr();

        hideBottomUIMenu();
        Log.i(TAG, "  onCreate end!");
    }

    /**
     * Opens the see-through setting: message 3 calls it with no extra argument, message 4 calls it
     * with extra type 2. Both do nothing unless SeeThroughSettingExist is true.
     */
    public class MyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // The switch sits in dispatchMessage after the super call, so normal callback and
            // handleMessage dispatch still run first.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 3:
                    if(SeeThroughSettingExist) {
                        VRDataUtils.Pvr_callSeeThroughSetting(activitypico);
                    }
                    break;
                case 4:
                    if(SeeThroughSettingExist) {
                        VRDataUtils.Pvr_callSeeThroughSetting(activitypico, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, and replaced with a new handler on each QuasaVexInit call.
     */
    public static MyHandler mHandler;

    public void QuasaVexInit() {

        Log.i(TAG, "globalBoundaryStatusToC = " + VRDataUtils.getGlobalBoundaryEnableStatus());
        Log.i(TAG, "globalBoundaryStatusToB = " + VRDataUtils.get2BGlobalBoundaryEnableStatus());

        // Only lowers the status to 0; when both flags are nonzero it stays -1 until onResume.
        if (VRDataUtils.get2BGlobalBoundaryEnableStatus() == 0
                || VRDataUtils.getGlobalBoundaryEnableStatus() == 0){
            globalBoundaryStatus = 0;
        }

        // appBoundaryStatus is read once here and is not refreshed on resume.
        appBoundaryStatus = VRDataUtils.getAppBoundaryEnableStatus(this);
        Log.i(TAG, "appBoundaryStatus = " + appBoundaryStatus);

        mHandler = new MyHandler();

        if (activitypico == null)
            activitypico = this;

    }

    //begin to jni interface
    public native long getNativePtr();
    public native void nativesurfaceCreated(long nativePtr);
    public native void nativesurfaceChanged(long nativePtr);
    public native void nativesurfaceDestroyed(long nativePrt);
    public native void nativePause(long nativePtr);
    public native void nativeResume(long nativePtr);
    public native void nativeDestroy(long nativePtr);
    public native void nativesurTouchEvent(long nativePrt);
    public native void nativeSetMultisamples(long nativePtr, int multi_sample);
    public native void nativeRenderEventPush(long nativePtr, int event);
    public native String stringFromJNI();

    /**
     * Sends an event code to the native side; the two debug logs bracket the native call.
     */
    public void RenderEventPush(int event)
    {
        Log.d(TAG, "UER_EVENT1 "+event);
        nativeRenderEventPush(nativePtr, event);
        Log.d(TAG, "UER_EVENT2 "+event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "  surfaceCreated begin!");
        nativesurfaceCreated(nativePtr);
        Log.i(TAG, "  surfaceCreated end!");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "  surfaceChanged begin!");
        nativesurfaceChanged(nativePtr);
        Log.i(TAG, "  surfaceChanged end!");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "  surfaceDestroyed begin!");
        nativesurfaceDestroyed(nativePtr);
        Log.i(TAG, "  surfaceDestroyed end!");
    }


    @Override
    protected void onPause() {
        Log.i(TAG, "  onPause begin!");
        // Native rendering is paused before the framework's onPause runs.
        nativePause(nativePtr);
        Log.i(TAG, "  onPause end!");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "  onResume begin!");

        SeeThroughSettingExist = VRDataUtils.getSeeThroughSettingExist();
        // Bitwise AND, not logical. For example, 1 & 1 gives 1 and 1 & 0 gives 0, but 2 & 1 also
        // gives 0, which the branch below then treats as boundary disabled.
        globalBoundaryStatus = (VRDataUtils.get2BGlobalBoundaryEnableStatus() & VRDataUtils.getGlobalBoundaryEnableStatus());

        Log.i(TAG, "globalBoundaryStatusToC = " + VRDataUtils.getGlobalBoundaryEnableStatus());
        Log.i(TAG, "globalBoundaryStatusToB = " + VRDataUtils.get2BGlobalBoundaryEnableStatus());
        Log.i(TAG, "globalBoundaryStatus = " + globalBoundaryStatus);

        // A boundary that is off at either the global or the app level resumes rendering at once,
        // with no tracking checks.
        if (globalBoundaryStatus == 0 || appBoundaryStatus == 0){
            nativeResume(nativePtr);
            hideBottomUIMenu();
            Log.i(TAG, "  onResume end!");
        }else{
            SeeThroughSettingExist = VRDataUtils.getSeeThroughSettingExist();
            boolean isHead6dofReset = SysActivity.isHead6dofReset(this);
            boolean service6dofStopped = SysActivity.isService6dofStopped(this);

            if(isHead6dofReset || service6dofStopped) {
                Log.i(TAG, "Boundary isHead6dofReset = ," + isHead6dofReset);
                Log.i(TAG, "Boundary service6dofStopped = ," + service6dofStopped);

                // Delayed by 500 ms; MyHandler case 3 handles it. nativeResume and
                // hideBottomUIMenu are not called on this path.
                Message msg = new Message();
                msg.what = 3;
                mHandler.sendMessageDelayed(msg, 500);
                Log.i(TAG, " we will call SeeThroughSetting after 500ms. onResume is interrupted. return now.");

            }else{
                Log.i(TAG, "Boundary isHead6dofReset = " + isHead6dofReset
                        + ", service6dofStopped = " + service6dofStopped + ".");

                nativeResume(nativePtr);
                hideBottomUIMenu();
                Log.i(TAG, "  onResume end!");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() does not return, so the back key still goes through the dialog check below.
        if (keyCode == KeyEvent.KEYCODE_BACK && QuasavexSDK.isunitylogo)
            finish();
        int dialogShow = QuasavexSDK.GetDialogState();
        Log.i(TAG, "onKeyDown KeyCode = " + event.getKeyCode() + " dialogShow = " + dialogShow);

        // While a see-through setting exists and the dialog state is 0 or more, every key down is
        // consumed here.
        if (SeeThroughSettingExist && dialogShow >= 0 )
        {
            Log.i(TAG, "onKeyDown return false");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int dialogShow = QuasavexSDK.GetDialogState();
        Log.i(TAG, "onKeyUp KeyCode = " + event.getKeyCode() + " dialogShow = " + dialogShow);

        if (SeeThroughSettingExist && dialogShow >= 0 )
        {

            // key code plus 999 when the confirm key is configured to open the setting
            int midres = event.getKeyCode() + QuasavexSDK.GetIntConfig(CALL_BY_CONFIRMKEY) * 999;
            int extra_type = -1;
            if (midres == 25) {
                //volume buttom-
                extra_type = 1;

            } else {
                if (midres == 24) {
                    //volume buttom+
                    extra_type = 0;
                } else {
                    if (midres == 1095)
                        //confirm button
                        extra_type = 2;
                }
            }

            Log.i(TAG, "onKeyUp midres = " + midres + ". finally, extra_type = " + extra_type);
            // Called even when extra_type stays -1; only a matched key consumes the event.
            VRDataUtils.Pvr_callSeeThroughSetting(this, extra_type);

            if (extra_type != -1)
            {
                Log.i(TAG, "onKeyUp return false");
                return false;
            }
        }

        else {
            String log = "onKeyUp Boundary Call SeeThrough Setting failed, is there this app?: " + SeeThroughSettingExist + ".   Is diaglog showed?: " + (dialogShow >= 0);
            Log.e(TAG, log);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        // The replacement event keeps only the action and the new code. A 1001 key therefore
        // reaches onKeyUp as 96, which the confirm-key check can match.
        if(event.getKeyCode() == 1001)
        {
            event = new KeyEvent(action, KeyEvent.KEYCODE_BUTTON_A);
        }



        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "  onDestroy begin!");
        // The native object is destroyed before super.onDestroy.
        nativeDestroy(nativePtr);
        Log.i(TAG, "  onDestroy end!");
        super.onDestroy();
    }



    /**
     * Keeps the bitmap from the most recent setRt call, or null when the last decode failed.
     */
    public Bitmap bt;
    /**
     * Uploads the bitmap at inputBitmapPath into the currently bound 2D texture, level 0. It needs
     * a current GL context on the calling thread. A file that cannot be decoded uploads nothing.
     */
    public void setRt()
    {
        bt = BitmapFactory.decodeFile(inputBitmapPath);
        Log.d("xx", " "+inputBitmapPath+( (bt==null) ? " open failed" : " open succussed"));
        if (bt != null)
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bt, 0);
    }
    /**
     * Static path read by setRt; changing it affects every instance.
     */
    static String inputBitmapPath="/sdcard/input.bmp";

}

/*
 * Static helpers through which a VR runtime reads its configuration and talks to the device around
 * it. Integer flags come from three sources: the calling app's manifest meta-data (through
 * PackageManager.GET_META_DATA), system properties read by running "getprop" in a child process,
 * and a display or service query. The toast helpers build a JSON payload, resolve the first
 * service that answers the agent action, and start it, skipping all of this when the app's bypass
 * flag puts it in mirroring mode. Other helpers start the see-through settings screen, change
 * brightness, test whether a view is hidden, decode bitmaps, and bring the app's own task to the
 * front after the screen turns on.
 */
package com.brilerel.vrlib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VRDataUtils {
    /**
     * Keys of the calling app's manifest meta-data entries; each is read by one of the getters
     * below, which return -1 when the key is absent.
     */
    public static final String META_DATA_NAME="platform_logo";
    public static final String SINGLE_BUFFER_META_DATA = "platform_sbf";
    public static final String CONTENT_PROTECT_META_DATA = "enable_cpt";
    public static final String ENABLE_EYETRACKING_META_DATA = "enable_eyetracking";
    public static final String TAG="VRDataUtils";
    /**
     * The package, intent action and class that name the agent service; the toast helpers send
     * their intents with agentAction.
     */
    public static final String agentPackageName = "com.prilevik.agent";
    public static final String agentAction = "com.lg.uplus.agent.service_action";
    public static final String agentClassName = "com.lg.uplus.agent.service.AgentService";
    public static final String BYPASS_PRESENTATION_META_DATA="bypass_presentation";
    public static final String SHELL_MODE_META_DATA = "shell_mode";
    public static final String ENABLE_BOUNDARY_META_DATA = "enable_boundary";
    public static final String SEETHROUGH_SETTING_PACKAGE_NAME = "com.prilevik.seethrough.setting";
    public static final String SEETHROUGH_SETTING_CLASS_NAME = SEETHROUGH_SETTING_PACKAGE_NAME + ".MainActivity";
    public static final String VERIFY_SERVCIE_ACTION = "com.prilevik.verify.VERIFY_APP";
    public static final String VERIFY_SERVCIE_PKG = "com.prilevik.verify";

    /**
     * The service that isHbServiceExisted looks for among the running services, matched on both
     * package and class name.
     */
    public static final String HB_SERVICE_PACKAGE_NAME = "com.quasavex.hummingbirdsvc";
    public static final String HB_SERVICE_CLASS_NAME = "com.quasavex.picovrlib.hummingbird.HummingBirdControllerService";

    public static final String FORCE_CANCEL_UNITY_PAUSE_META_DATA="force_cancel_unity_pause";

    /**
     * Falls back to a fixed system image when the resource path is null or missing. Returns null
     * if neither file can be opened. The stream is closed after decoding.
     */
    public static Bitmap getLoacalBitmap(){
        try {
            // The path comes from the resource table; an empty result, a null result and a path to
            // a missing file all take the fixed fallback below.
            String filePath = VRResUtils.getStringValue(VRResUtils.ResID.ID_LGP_MAIN_SCREEN.IMAGE.ID_DRAWABLE, VRResUtils.TYPE_DRAWABLE);
            Log.d(TAG, "get local bitmap = " + filePath);
            if (filePath == null || !new File(filePath).exists()){
                filePath = "/product/etc/screensaverhint.png";
            }
            // try-with-resources closes the stream even when decoding fails; a file that opens but
            // cannot be decoded gives null from decodeStream rather than an exception.
            try (FileInputStream fis = new FileInputStream(filePath)) {
                return BitmapFactory.decodeStream(fis);
            }

        } catch (IOException e) {
            Log.d(TAG, "get local bitmap fail");
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Starts the agent service with a JSON toast request. It returns early in mirroring mode or
     * when the resource table's enable flag is 0; otherwise each styling argument left null or
     * empty is replaced by its resource default before the payload is built.
     */
    public static void startToastActivity(Activity activity, String text, String textColor, String textSize, String backgroundColor) {
        if (isMirroringMode(activity)) {
            Log.d(TAG, "mirroring return");
            return;
        }

        if (VRResUtils.getIntValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_ENABLE,VRResUtils.TYPE_VALUE)==0){

            Log.d(TAG, "enable is 0 return");
            return;
        }

        // Only null text is replaced, so a caller passing "" sends an empty toast text, while the
        // three styling fields treat "" like null.
        if (text==null){
            text = VRResUtils.getStringValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXT,VRResUtils.TYPE_TEXT);
        }
        if (textColor==null||"".equals(textColor)){
            textColor = VRResUtils.getStringValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXTCOLOR,VRResUtils.TYPE_COLOR);
        }
        if (backgroundColor==null||"".equals(backgroundColor)){
            backgroundColor = VRResUtils.getStringValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_BACKGROUND,VRResUtils.TYPE_COLOR);
        }
        if (textSize==null||"".equals(textSize)){
            // The resource size is an int, so it is turned into a string to match a
            // caller-supplied textSize; a size of 24 is sent as "24".
            textSize =  VRResUtils.getIntValue(VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXTSIZE,VRResUtils.TYPE_TEXTSIZE)+"";
        }
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("textColor",textColor);
            jsonObject.put("textSize",textSize);
            jsonObject.put("text",text);
            jsonObject.put("backgroundColor",backgroundColor);
            // The orientation is always sent as "portrait", whatever the device's current
            // orientation.
            jsonObject.put("screen","portrait");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent toastIntent = new Intent(agentAction);


        try {

            // The implicit intent is made explicit by taking the first service that answers
            // agentAction; if none answers, the component is null and any failure to start is
            // caught and logged below.
            toastIntent.setComponent(getComponentNameFromImplicitIntent(activity,toastIntent));
            toastIntent.putExtra("toast_flag", jsonObject.toString());
            Log.d(TAG, "start the toast fore");
            //8.0以上调用前台服务
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(toastIntent);
            } else {
                activity.startService(toastIntent);
            }

        }catch (Exception e){
            Log.d(TAG, "" + e.toString());
        }
    }

    /**
     * Sends the agent service a payload holding only "finish":"finish", using the same service
     * lookup and start route as startToastActivity, and likewise does nothing in mirroring mode.
     */
    public static void finishToastActivity(Activity activity) {
        if (isMirroringMode(activity)){
            Log.d(TAG,"mirroring return");
            return;
        }
        JSONObject jsonObject  = new JSONObject();
        try {
            jsonObject.put("finish","finish");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent finishToastIntent = new Intent();
        finishToastIntent.setAction(agentAction);
        finishToastIntent.setPackage(agentPackageName);
        finishToastIntent.putExtra("toast_flag", jsonObject.toString());
        Log.d(TAG, "finish the toast fore");

        Intent toastIntent = new Intent(agentAction);
        try {
            toastIntent.setComponent(getComponentNameFromImplicitIntent(activity, toastIntent));
            toastIntent.putExtra("toast_flag", jsonObject.toString());
            Log.d(TAG, "finish the toast fore");
            //8.0以上调用前台服务
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(toastIntent);
            } else {
                activity.startService(toastIntent);
            }
        } catch (Exception e) {
            Log.d(TAG, "" + e.toString());
        }
    }


    /**
     * Only ORIENTATION_PORTRAIT gives true; landscape and undefined orientations both give false.
     */
    public static boolean isScreenPortrait(Context context) {

        int orientation = context.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // It's landscape
            Log.d(TAG,"ORIENTATION_LANDSCAPE");
            return false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // It's portrait
            Log.d(TAG,"ORIENTATION_PORTRAIT");
            return true;
        }
        return false;
    }

    /**
     * Reads the first line printed by "getprop" for the eye-tracking autorun property, then
     * destroys the child process. A missing or empty property gives 0; only IOException is caught,
     * so a non-numeric value lets NumberFormatException reach the caller.
     */
    public static int getEyeTrackingEnableStatus(){
        String value = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop persist.pvrservice.eyetracking_autorun");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            value = reader.readLine();
            process.destroy();
        }  catch (IOException e){
            e.printStackTrace();
        }
        if (value!=null && !value.isEmpty()){
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * Same getprop pattern for the global see-through enable property, but an unset property gives
     * -1, which tells "unset" apart from an explicit 0.
     */
    public static int getGlobalBoundaryEnableStatus(){
        String value = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop persist.pvrcon.seethrough.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            value = reader.readLine();
            process.destroy();
        }  catch (IOException e){
            e.printStackTrace();
        }
        if (value!=null && !value.isEmpty()){
            return Integer.parseInt(value);
        }
        return -1;
    }

    /**
     * Same as getGlobalBoundaryEnableStatus for a different property name, again with -1 when the
     * property is unset or empty.
     */
    public static int get2BGlobalBoundaryEnableStatus(){
        String value = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop pvr.config.seethrough.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            value = reader.readLine();
            process.destroy();
        }  catch (IOException e){
            e.printStackTrace();
        }
        if (value!=null && !value.isEmpty()){
            return Integer.parseInt(value);
        }
        return -1;
    }

    /**
     * Reads the loading-animation property with the getprop pattern; an unset or empty value gives
     * 0, like the eye-tracking getter.
     */
    public static int get2DLoadingStatus(){
        String value = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop persist.pvr.loadanim");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            value = reader.readLine();
            process.destroy();
        }  catch (IOException e){
            e.printStackTrace();
        }
        if (value!=null && !value.isEmpty()){
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * Reads the app's enable_boundary meta-data; Bundle.getInt returns the -1 default when the key
     * is absent, and a failed lookup of the app's own package also leaves -1.
     */
    public static int getAppBoundaryEnableStatus(Context context) {
        int enableStatus = -1;
        try {
            enableStatus = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt(ENABLE_BOUNDARY_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return enableStatus;
    }

    /**
     * True when the boundary-path property holds any non-empty text; the path itself is not
     * checked on disk.
     */
    public static boolean getSeeThroughSettingExist()
    {
        String seeThroughSettingPath = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop sys.pxr.boundary_path");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            seeThroughSettingPath = reader.readLine();
            process.destroy();
        }  catch (IOException e){
            e.printStackTrace();
        }
        if(seeThroughSettingPath != null && !seeThroughSettingPath.isEmpty())
        {
            return true;
        }
        return false;
    }

    /**
     * Starts the see-through settings activity by explicit class name with intent_extra_type -1;
     * the overload below rejects negative values, so -1 can only be sent from here.
     */
    public static void Pvr_callSeeThroughSetting(Context context){
        Log.i("Boundary", "Pvr_callSeeThroughSetting(). extra_type = nothing");
        Intent intent = new Intent();
        intent.setClassName(SEETHROUGH_SETTING_PACKAGE_NAME,SEETHROUGH_SETTING_CLASS_NAME);
        intent.putExtra("intent_extra_type", -1);
        context.startActivity(intent);
    }

    /**
     * A negative extra_type is logged and dropped without starting anything; 0 and above are
     * passed on unchanged as intent_extra_type.
     */
    public static void Pvr_callSeeThroughSetting(Context context, int extra_type){
        if (extra_type < 0)
        {
            Log.i(TAG, "Boundary wrong key code, donot call seethrough setting");
            return;
        }
        Log.i("Boundary", "Pvr_callSeeThroughSetting(). extra_type = "+extra_type);
        Intent intent = new Intent();
        intent.setClassName(SEETHROUGH_SETTING_PACKAGE_NAME,SEETHROUGH_SETTING_CLASS_NAME);

        intent.putExtra("intent_extra_type", extra_type);
        context.startActivity(intent);
    }
    /**
     * shell_mode meta-data of the calling app, or -1 when the key is absent.
     */
    public static int getShellMode(Context context) {
        int mode = -1;
        try {
            mode = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt(SHELL_MODE_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    public static boolean isHbServiceExisted(Context context){
        return isServiceExisted(context,HB_SERVICE_CLASS_NAME,HB_SERVICE_PACKAGE_NAME);
    }

    /**
     * Looks only at presentation-category displays and matches the text "HDMI" anywhere in each
     * display's toString(), so the first such display gives true.
     */
    public static boolean isHDMISecondScreenExist(Context context) {
        final DisplayManager manage = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = manage.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (null != displays) {
            for (Display display : displays) {
                if (display.toString().contains("HDMI")) {
                    Log.d(TAG, "HMD exist");
                    return true;
                }
            }
        }
        Log.d(TAG, "HMD not exist");
        return false;

    }

    //get the display type through reflection
    public static int getDisplayType(Display display) {
        Class<?> displayClass = null;
        try {
            displayClass = Class.forName("android.view.Display");
            Method displayMethod = displayClass.getMethod("getType");
            Object getType = displayMethod.invoke(display);
            String stype = String.valueOf(getType);

            return Integer.valueOf(stype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only for a display whose reflected type is 5 and whose name is exactly
     * "PvrShellDisplay"; because getDisplayType gives 0 on failure, a type that cannot be read
     * never matches.
     */
    public static boolean isVRShellDisplayExist(DisplayManager displayManager) {
        for(Display display : displayManager.getDisplays()) {
            if (getDisplayType(display) == 5  && "PvrShellDisplay".equals(display.getName()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Mirroring mode is on only when bypass_presentation is exactly 1; an absent key gives -1 and
     * so counts as off. Both toast helpers check this first.
     */
    public static boolean isMirroringMode(Context context) {
        if (VRDataUtils.getBypassPresentationStatus(context) == 1) {
            return true;
        }
        return false;
    }

    /**
     * The loading images to use: 1 the system's, 2 the app's assets, anything else none.
     */
    public static int getLoadingImage(Context context) {
        int mode = -1;
        try {
            mode = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt(META_DATA_NAME, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * bypass_presentation meta-data of the calling app, or -1 when the key is absent.
     */
    public static int getBypassPresentationStatus(Context context) {
        int mode = -1;
        try {
            mode = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt(BYPASS_PRESENTATION_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Asks the package manager which services answer the implicit intent and builds a
     * ComponentName from the first one in the list. An empty or null list gives null, and when
     * several services match, the rest are ignored.
     */
    public static ComponentName getComponentNameFromImplicitIntent(Context ctx, Intent implicitIntent) {
        //找到隐式意图匹配的服务列表
        List<ResolveInfo> resolveInfoList = ctx.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            return null;
        }
        //取第一条,生成显式意图
        ResolveInfo resolveInfo = resolveInfoList.get(0);
        String packageName = resolveInfo.serviceInfo.packageName ;//包名
        String className = resolveInfo.serviceInfo.name;          //service名字
        Log.d(TAG, packageName + "/" + className);
        ComponentName component = new ComponentName(packageName, className);
        return component;
    }

    /**
     * platform_sbf meta-data, or -1 when the key is absent.
     */
    public static int getSingleBufferFlag(Context context){
        int flag = -1;
        try {
            flag = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(SINGLE_BUFFER_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Reads the WFD enable property with the getprop pattern; enableStatus stays 0 unless the
     * property holds text, which is then parsed as an int.
     */
    public static int getWFDEnableStatus() {
        int enableStatus = 0;
        String flag = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop persist.pvr.wfd.enable");
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            flag = reader.readLine();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (flag != null && !flag.isEmpty()) {
            enableStatus = Integer.parseInt(flag);
        }

        return enableStatus;
    }

    /**
     * enable_cpt meta-data, or -1 when the key is absent.
     */
    public static int getContectProtectStatus(Context context){
        int status = -1;
        try {
            status = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(CONTENT_PROTECT_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * The app-level eye-tracking meta-data, or -1 when absent; it pairs with the system property
     * read by getEyeTrackingEnableStatus.
     */
    public static int getAppEyeTrackingEnableStatus(Context context){
        int status = -1;
        try {
            status = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(ENABLE_EYETRACKING_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * getInt is called without a default here, so an absent "platform_high" key gives Bundle's own
     * default of 0, the same value as the initial status.
     */
    public static int getHighStatus(Context context){
        int status = 0;
        try {
            status = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("platform_high");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Writing Settings.System needs the WRITE_SETTINGS permission; without it putInt throws and
     * the exception reaches the caller.
     */
    public static void stopAutoBrightness(Activity activity) {
        android.provider.Settings.System.putInt(activity.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void startAutoBrightness(Activity activity) {
        android.provider.Settings.System.putInt(activity.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * The window attribute takes a float from 0 to 1, so the value is scaled by 1/255: 255 becomes
     * 1.0 and 128 about 0.502. The change applies to this window only and leaves the system
     * setting alone.
     */
    public static void setBrightness(Activity activity,int brightness){
        // Map the 0..255 brightness value onto 0..1
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = (float) brightness * (1f / 255f);
        Log.d(TAG, "set  lp.screenBrightness == " + lp.screenBrightness);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Compares children by reference, so only the exact same View instance matches.
     */
    public static int indexOfViewInParent(View view, ViewGroup parent) {        for (int i = 0; i < parent.getChildCount(); i++) {
        View sibling = parent.getChildAt(i);
        if (sibling == view) {
            return i;
        }
    }
        // not found: one past the last child
        return parent.getChildCount();
    }

    /**
     * Treats a view as covered when it is not fully on screen or when any ancestor is hidden. It
     * also counts as covered when a later sibling of the view or of any ancestor overlaps it on
     * screen. Siblings after it in child order are drawn on top of it, so the scan starts at its
     * own index + 1.
     */
    public static boolean isViewCovered(final View view) {
        Rect currentViewRect = new Rect();
        boolean partVisible = view.getGlobalVisibleRect(currentViewRect);
        // A partly clipped view fails this test: a 200 px tall view whose visible rect is 150 px
        // tall is reported as covered at once.
        boolean totalViewVisible = currentViewRect.bottom - currentViewRect.top >= view.getMeasuredHeight()
                && currentViewRect.right - currentViewRect.left >= view.getMeasuredWidth();
        if(!(partVisible && totalViewVisible)){
            //不可见
            return true;
        }
        View currentView = view;
        // Walks up while the parent is a ViewGroup, so the loop stops at the view root.
        while(currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            if(currentParent.getVisibility() != View.VISIBLE){
                return true;
            }
            // When the view is not found, indexOfViewInParent returns the child count, so start is
            // one past the end and no siblings are checked at that level.
            int start = indexOfViewInParent(currentView, currentParent) + 1;
            for(int i=start; i < currentParent.getChildCount(); i++){
                Rect target = new Rect();
                // The target rect is always the original view's on-screen rect, even at higher
                // levels, so overlap is tested against the view and not against the ancestor being
                // walked.
                view.getGlobalVisibleRect(target);
                View child = currentParent.getChildAt(i);
                Rect viewRect = new Rect();
                child.getGlobalVisibleRect(viewRect);
                if(Rect.intersects(target, viewRect)){
                    return true;
                }
            }
            currentView = currentParent;
        }
        return false;
    }

    /**
     * 检查app的存储权限
     */

    public static void verifyStoragePermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                //检查是否有存储权限，有权限的话会返回PERMISSION_GRANTED
                int permission = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG,"To request permission");
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Below API 23 the permission is granted at install time, so true is returned without
     * checking.
     */
    public static boolean hasStoragePermission(Activity activity){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }


    /**
     * Turns the anti-aliasing sample count into a fixed flag word for the native portal setup; for
     * example 4 passes 66560. Any count other than 0, 2, 4 or 8 is logged as an error, and the
     * native call is not made.
     */
    public static void initPortalSdk(int antiAliasType){
        Log.d(TAG, "initPortalSdk enter " + antiAliasType);

        int portalFlags = 0;
        if (antiAliasType == 0){
            portalFlags = 65536;
        }else if (antiAliasType == 2){
            portalFlags = 66048;
        }else if (antiAliasType == 4){
            portalFlags = 66560;
        }else if (antiAliasType == 8){
            portalFlags = 67584;
        }else {
            Log.e(TAG, "msaa is " + antiAliasType);
            return;
        }
        QuasavexSDK.nativeInitPortalSdk(portalFlags);
    }


    private static final String SYS_SERVICE_PHONEHMD_PROPERTY = "ro.product.manufacturer";
    /**
     * Runs getprop twice, once for the manufacturer and once for ro.pvrservice.enable. It returns
     * true only when the manufacturer lacks the fixed substring below and the service property is
     * missing or empty. An IOException on the first read leaves both values null, which also gives
     * true.
     */
    public static boolean isPhoneHmdTypeProperties() {
        //isTrue: not a Pico device and no pvrservice property
        boolean isTrue = true;
        String manufacturer = null;
        String pvrServiceEnable = null;

        try {
            Process process = Runtime.getRuntime().exec("getprop "+SYS_SERVICE_PHONEHMD_PROPERTY);
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(inputStreamReader);
            manufacturer = reader.readLine();
            process.destroy();

            Process process2 = Runtime.getRuntime().exec("getprop "+"ro.pvrservice.enable");
            InputStreamReader inputStreamReader2 = new InputStreamReader(process2.getInputStream());
            BufferedReader reader2 = new BufferedReader(inputStreamReader2);
            pvrServiceEnable= reader2.readLine();
            process2.destroy();

        }  catch (IOException e){
            e.printStackTrace();
        }
        if (manufacturer!=null && manufacturer.contains("Pico")){
            isTrue=false;
        }

        if (pvrServiceEnable!=null &&!pvrServiceEnable.isEmpty()){
            isTrue=false;
        }

        return isTrue;

    }




    /**
     * The first decode with inJustDecodeBounds fills only the size fields and allocates no pixels.
     * The second decode always halves each side, so a 1920x1080 image comes back as 960x540. The
     * stream is read into memory once so both decodes can use the same bytes.
     */
    public static Bitmap getFitSampleBitmap(InputStream imgFile) throws IOException {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        byte[] bytes = readStream(imgFile);
        BitmapFactory.decodeByteArray(bytes,0,bytes.length,opt);

        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        Bitmap ret = BitmapFactory.decodeByteArray(bytes,0,bytes.length,opt);
        return ret;
    }
    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes the input stream as
     * well, so the caller must not use it afterwards. An empty stream gives a zero-length array.
     */
    public static  byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * The force-cancel-pause meta-data of the calling app, or -1 when the key is absent.
     */
    public static int getForceCancelUnityPauseStatus(Context context){
        int status = -1;
        try {
            status = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(FORCE_CANCEL_UNITY_PAUSE_META_DATA, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Null or empty names return false without asking the package manager; otherwise the package
     * is installed when getPackageInfo returns it, and NameNotFoundException is logged and gives
     * false.
     */
    public static boolean checkAppInstalled(Context context, String packageName){
        if(packageName == null || "".equals(packageName))
            return false;
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.toString());
        }
        if(info == null){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Generic int meta-data lookup with no default, so a missing key gives 0, the same value as
     * when the lookup throws.
     */
    public static int getIntManifestData(Context context, String key) {
        int data = 0;
        try {
            data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The "" default survives only when the package lookup throws; a missing key makes
     * Bundle.getString return null.
     */
    public static String getStringManifestData(Context context, String key) {
        String result = "";
        try {
            result = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans every running service the platform reports and returns true at the first one whose
     * class and package names both match. The log lines are labelled for the HB service, whatever
     * names were passed.
     */
    public static boolean isServiceExisted(Context context, String className, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> mServices = manager.getRunningServices(Integer.MAX_VALUE);

        if (mServices.size() <= 0) {
            return false;
        }

        for (int i = 0; i < mServices.size(); i++) {
            ComponentName serviceName = mServices.get(i).service;

            if (serviceName.getClassName().equals(className)  && serviceName.getPackageName().equals(packageName)) {
                Log.d(TAG,"HB Service Class Name=" + serviceName.getClassName());
                Log.d(TAG,"HB Service Package Name=" + serviceName.getPackageName());
                return true;
            }
        }

        return false;
    }

    /**
     * Listens for screen on/off broadcasts. Screen-on brings the app's task back to the front
     * through setTopApp, and screen-off only logs.
     */
    public static class ScreenReceiver extends BroadcastReceiver {

        public ScreenReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {//开屏
                Log.i(TAG, "Shell MyBroadcastReceiver onReceive screen on");
                setTopApp(context);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {//锁屏
                Log.i(TAG, "Shell MyBroadcastReceiver onReceive screen off");

            }
        }
    }

    /**
     * Looks through up to 100 running tasks for the first one whose top activity belongs to this
     * app's package and moves it to the front, stopping after that one. If none matches, nothing
     * happens.
     */
    public  static void setTopApp(Context context) {
        Log.i(TAG, "Shell setTopApp moveTaskToFront");
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int maxNum = 100;
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager
                .getRunningTasks(maxNum);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfoList) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                break;
            }
        }
    }

}

/*
 * Launches other apps and system components with Intents and reads data handed to this app by the
 * Intent that started it, for a host that runs a Unity player. Launch helpers build explicit or
 * implicit Intents, sometimes with string extras, and start them from the given Context. Store
 * helpers work out which app-store packages are installed, open a store page, or return the
 * installed stores as JSON. Incoming extras are either copied into SPUtils storage by
 * getIntentMsg, to be read later with ReadMsg, or passed straight to an IntentMessageCallback. The
 * icon and label lookups read UnityPlayer.currentActivity, so they need a running Unity activity,
 * and installedAppMarketList overwrites the two static fields on every call.
 */
package com.zalnelio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnelio.utils.javainterface.IntentMessageCallback;
import com.zalnelio.utils.module.AppInfo;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtlis {

    private static final String TAG = "IntentUtlis";
    /**
     * Store package names, each paired below with the activity class that store opens;
     * GotoAppMarket, getKeys and installedAppMarketList match against these exact strings, so
     * changing a value changes which store is targeted.
     */
    public static final String PACKAGE_HUAWEI_MARKET = "com.huawei.appmarket";
    public static final String PACKAGE_OPPO_MARKET = "com.oppo.market";
    public static final String PACKAGE_OPPO_MARKET_1 = "com.heytap.market";
    public static final String PACKAGE_MI_MARKET = "com.xiaomi.market";
    public static final String PACKAGE_MEIZU_MARKET = "com.meizu.mstore";
    public static final String PACKAGE_VIVO_MARKET = "com.bbk.appstore";
    public static final String PACKAGE_ZTE_MARKET = "zte.com.market";
    public static final String PACKAGE_MM_MARKET = "com.aspire.mm";
    public static final String PACKAGE_360_MARKET = "com.qihoo.appstore";
    /**
     * Activity class names for the stores above; each is used only together with its own package
     * in setClassName, and a class that does not exist on the device leaves the Intent with
     * nothing to resolve to.
     */
    public static final String HUAWEI_MARKET_PAGE = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
    public static final String OPPO_MARKET_PAGE = "a.a.a.aoz";
    public static final String OPPO_MARKET_PAGE_1 = "com.heytap.market.oaps.compatibility.WebBridgeCompatibleActivity";
    public static final String MI_MARKET_PAGE = "com.xiaomi.market.ui.AppDetailActivity";
    public static final String MEIZU_MARKET_PAGE = "com.meizu.flyme.appcenter.activitys.AppMainActivity";
    public static final String VIVO_MARKET_PAGE = "com.bbk.appstore.ui.AppStoreTabActivity";
    public static final String ZTE_MARKET_PAGE = "zte.com.market.view.zte.drain.ZtDrainTrafficActivity";
    public static final String PACKAGE_MM_PAGE = "com.aspire.mm.app.HotSaleActivity";
    public static final String PACKAGE_360_PAGE = "com.qihoo.appstore.distribute.SearchDistributionActivity";

    /**
     * Scratch state for installedAppMarketList: both fields are replaced on each call, and
     * appInfos is set back to null before it returns, so only the last package list survives
     * between calls.
     */
    private static List<AppInfo> appInfos;
    private static ArrayList<String> installedMarketPkgs;

    /*******************启动自己apk相关**********************/

    //检查Service状态
    public boolean isServiceStarted(Context mContext, String services) {

        ActivityManager myManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads at most 100 tasks and returns true when any task's top or base activity belongs to
        // the package named by services, so it tests a package name; the loop keeps scanning after
        // a match without changing the answer.
        List<ActivityManager.RunningTaskInfo> runningService = myManager.getRunningTasks(100);

        boolean isServiceRunning = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).topActivity.getPackageName().equals(services) || runningService.get(i).baseActivity.getPackageName().equals(services)) {
                isServiceRunning = true;
            }
        }
        return isServiceRunning;

    }

    //启动App
    public void startAPK(Context mcontext, String packageName,String classname, String key, String value) {

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The component is explicit, so the exact class must exist in that package;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
        ComponentName cn = new ComponentName(packageName, classname);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The extra is added only when both key and value are non-empty; both must be non-null
        // because isEmpty is called on them.
        if (!key.isEmpty()) {
            if (!value.isEmpty()) {
                intent.putExtra(key, value);
            }
        }
        mcontext.startActivity(intent);
    }

    //打开App
    public boolean openAPK(Context mcontext, String packname) {
        // Returns false when the package is not installed (the lookup throws, the stack trace is
        // printed and pInfo stays null) or has no launcher activity; otherwise it starts a
        // launcher activity and returns true.
        PackageInfo pInfo = null;
        try {
            pInfo = mcontext.getPackageManager().getPackageInfo(packname,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            return false;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pInfo.packageName);

        List<ResolveInfo> resolveinfoList = mcontext.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
        // Only the first match is used, so when there are several launcher activities the choice
        // follows the order PackageManager returns.
        ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
            return true;
        }
        return false;
    }

    //打开APP传递信息
    public boolean StartPackageNameMsg(Context context, String packageName, String key, String msg) {
        // Uses the same lookup and launch path as openAPK, but the launched Intent also carries
        // msg under key inside a Bundle.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo == null) {
            return false;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pInfo.packageName);
        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
        ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;

        if (resolveinfo != null) {
            String activityPackage = resolveinfo.activityInfo.packageName;
            String activityClass = resolveinfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(activityPackage, activityClass);
            intent.setComponent(cn);
            Bundle bundle = new Bundle();
            bundle.putString(key, msg);
            intent.putExtras(bundle);
            // setAction replaces the ACTION_MAIN set above, so the target receives this custom
            // action; the explicit component still decides which activity opens, and the receiver
            // must read the action and key using these exact strings.
            intent.setAction("letincvrIntent");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /*******************启动Cloud Game相关**********************/
    public boolean startCloudGame(Activity activity, String serverIP, String serverport) {
        // Sends an implicit Intent; setAction overrides the action given to the constructor, and
        // the port travels under the key serverProt exactly as spelled. Any failure to start, such
        // as no matching activity, is caught and reported as false.
        try {
            Intent intent = new Intent("com.ltvr.cloudgame");
            intent.setAction("com.zalnelio.cloudgame.flow.LETIN");
            intent.putExtra("serverIP", serverIP);
            intent.putExtra("serverProt", serverport);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }



    /*******************启动App传递信息处理相关******************/
    //获取调用自己apk包传的信息
    public void getIntentMsg(Activity mactivity, String key) {
        // Copies one string extra from the Intent that started the Activity into SPUtils; when
        // there are no extras nothing is written, so any value stored earlier for key remains.
        Bundle bundle = mactivity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        SPUtils.put(mactivity, key, bundle.getString(key));
    }

    //获取传入apk后存储信息
    public String ReadMsg(Activity mactivity, String key) {
        // Returns the value saved by getIntentMsg, or the empty-string default when nothing was
        // stored; the cast assumes the stored value is a String.
        return (String) SPUtils.get(mactivity, key, "");
    }

    //清空存储信息
    public void clear(Activity mactivity){
        SPUtils.clear(mactivity);
    }

    //Unity 获取Android传值过来的方法
    public void UnityGetAndroidIntentMessage(Activity mactivity, String key, IntentMessageCallback callback) {
        // Calls exactly one callback method: GetMessage when the launching Intent holds a string
        // under key, and noMessage when there are no extras or the key is absent or not a string.
        Bundle bundle = mactivity.getIntent().getExtras();
        if (bundle != null) {
            String message = bundle.getString(key);
            if (message != null){
                callback.GetMessage(key, message);
            } else {
                callback.noMessage();
            }
        } else {
            callback.noMessage();
        }
    }

    /*******************启动默认播放器相关*************************/
    public void openMediaPlayer(Context context,String vid,String title){
        // Sends vid with islocal 0 and a fixed format extra; any exception, including having no
        // player that handles the action, is swallowed, so the call then does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction("quasavex.intent.action.bitplayer");
            intent.putExtra("vid", vid);
            intent.putExtra("format", 999);
            intent.putExtra("islocal", 0);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void openFileMediaPlayer(Context context,String url,String title){
        // Sends url with islocal set to 1; unlike openMediaPlayer it has no try/catch, so a
        // missing handler throws to the caller.
        Intent intent = new Intent("quasavex.intent.action.bitplayer");
        intent.putExtra("url", url);
        intent.putExtra("islocal", 1);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public void openVideoMediaPlayer(Context context,String uri,String videoType,int videoSource){
        // Uses a different action and different extra keys from the two methods above; none of
        // these three sets FLAG_ACTIVITY_NEW_TASK, so the Context passed in should be an Activity.
        Intent intent = new Intent("quasavex.intent.action.player");
        intent.putExtra("uri", uri);
        intent.putExtra("videoType", videoType);
        intent.putExtra("videoSource", videoSource);
        context.startActivity(intent);
    }
    /*******************启动内置商店APP相关**********************/
    //启动内置商店APP
    public void startAPPMarket(Context context) {
        // Opens the store detail action with a fixed app id, type and package; these values are
        // sent as written and are not taken from arguments.
        Intent uintent = new Intent("quasavex.intent.action.storedetail");
        uintent.putExtra("intent_extra_app_id", "1050");
        uintent.putExtra("intent_extra_type", 2);
        uintent.putExtra("intent_extra_app_packagename", "com.ixtaza.cmccvrpico");
        context.startActivity(uintent);
    }
    /*******************获取APP Market相关**********************/
    //通过指定的机型和APP id号码，去加载指定市场
    public static void GotoAppMarket(Context context, String packageName,String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(AppUtils.isPackageExist(context, "com.huawei.appmarket")) {
            intent.setData(Uri.parse("appmarket://details?id=" + appId));
        }else {
            intent.setData(Uri.parse("market://details?id=" + appId));
        }

        // When packageName equals one of the store constants, the Intent is pinned to that store's
        // activity; any other value leaves it implicit, so the system picks a handler for the URI.
        if (packageName.equals(PACKAGE_HUAWEI_MARKET)) {
            intent.setClassName(PACKAGE_HUAWEI_MARKET, HUAWEI_MARKET_PAGE);
        } else if (packageName.equals(PACKAGE_MI_MARKET)) {
            intent.setClassName(PACKAGE_MI_MARKET, MI_MARKET_PAGE);
        } else if (packageName.equals(PACKAGE_OPPO_MARKET)) {
            intent.setClassName(PACKAGE_OPPO_MARKET, OPPO_MARKET_PAGE);
        } else if (packageName.equals(PACKAGE_OPPO_MARKET_1)) {
            intent.setClassName(PACKAGE_OPPO_MARKET_1, OPPO_MARKET_PAGE_1);
        }  else if (packageName.equals(PACKAGE_VIVO_MARKET)) {
            intent.setClassName(PACKAGE_VIVO_MARKET, VIVO_MARKET_PAGE);
        } else if (packageName.equals(PACKAGE_MM_MARKET)) {
            intent.setClassName(PACKAGE_MM_MARKET, PACKAGE_MM_PAGE);
        } else if (packageName.equals(PACKAGE_360_MARKET)) {
            intent.setClassName(PACKAGE_360_MARKET, PACKAGE_360_PAGE);
        } else if (packageName.equals(PACKAGE_MEIZU_MARKET)) {
            intent.setClassName(PACKAGE_MEIZU_MARKET, MEIZU_MARKET_PAGE);
        } else if (packageName.equals(PACKAGE_ZTE_MARKET)) {
            intent.setClassName(PACKAGE_ZTE_MARKET, ZTE_MARKET_PAGE);
        }

        // Starts the activity only if AppUtils.isIntentAvailable accepts the Intent; otherwise the
        // call returns without giving the caller any signal.
        if (AppUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        }
    }
    //获取可跳转的APP Market的pname和cname，如果有多个按照xiaomi vivo oppo huawei等的优先级
    private static String[] getKeys(Context context) {
        // Tests the stores in a fixed priority order and keeps the first installed one as
        // {package, activity class}; if none is installed, packageNames[0] stays null and the
        // method returns null.
        String[] packageNames = new String[2];
        if (AppUtils.isPackageExist(context, PACKAGE_MI_MARKET)) {
            packageNames[0] = PACKAGE_MI_MARKET;
            packageNames[1] = MI_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_VIVO_MARKET)) {
            packageNames[0] = PACKAGE_VIVO_MARKET;
            packageNames[1] = VIVO_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_OPPO_MARKET)) {
            packageNames[0] = PACKAGE_OPPO_MARKET;
            packageNames[1] = OPPO_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_HUAWEI_MARKET)) {
            packageNames[0] = PACKAGE_HUAWEI_MARKET;
            packageNames[1] = HUAWEI_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_ZTE_MARKET)) {
            packageNames[0] = PACKAGE_ZTE_MARKET;
            packageNames[1] = ZTE_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_360_MARKET)) {
            packageNames[0] = PACKAGE_360_MARKET;
            packageNames[1] = PACKAGE_360_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_MEIZU_MARKET)) {
            packageNames[0] = PACKAGE_MEIZU_MARKET;
            packageNames[1] = MEIZU_MARKET_PAGE;
        } else if (AppUtils.isPackageExist(context, PACKAGE_OPPO_MARKET_1)) {
            packageNames[0] = PACKAGE_OPPO_MARKET_1;
            packageNames[1] = OPPO_MARKET_PAGE_1;
        } else if (AppUtils.isPackageExist(context, PACKAGE_MM_MARKET)) {
            packageNames[0] = PACKAGE_MM_MARKET;
            packageNames[1] = PACKAGE_MM_PAGE;
        }
        //packageName为空说明没有上述市场
        if (TextUtils.isEmpty(packageNames[0])) {
            return null;
        }

        return packageNames;
    }

    /*
    *************************************************
     Unity获取各种信息
    *************************************************
    */
    //通过包名 获取App Icon
    public static byte[] getDrawableIconByPackageName(String packageName){
        // Returns the app's icon as PNG bytes, or null when getAppIcon could not load it.
        Drawable drawableIcon = getAppIcon(packageName);
        if (drawableIcon == null) {
            return null;
        }
        // Adaptive and vector icons are no BitmapDrawable: every icon is drawn onto a bitmap.
        Bitmap b = Bitmap.createBitmap(drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // A new Drawable's bounds are empty, so without this line draw() would leave the bitmap
        // blank; for example, a 192x192 intrinsic icon fills a 192x192 bitmap.
        drawableIcon.setBounds(0, 0, b.getWidth(), b.getHeight());
        drawableIcon.draw(new Canvas(b));
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, bao);
        return bao.toByteArray();
    }

    //通过包名 获取App Icon
    public static Drawable getAppIcon(String pack) {
        // Needs UnityPlayer.currentActivity; an unknown package or any other exception is printed
        // and the method returns null.
        Drawable icon = null;
        try {
            PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
            ApplicationInfo appInfo=pm.getApplicationInfo(pack,0);
            icon = appInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    //通過包名獲取App名字
    public static String GetpackName(String packName){
        // Returns the app's display label, or null when the package is not installed; only
        // NameNotFoundException is caught, so other failures reach the caller.
        String pakName = null;
        try {
            PackageManager pm =  UnityPlayer.currentActivity.getPackageManager();
            ApplicationInfo appInfo=pm.getApplicationInfo(packName,0);
            pakName = (String)appInfo.loadLabel(UnityPlayer.currentActivity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pakName;
    }

    public static String installedAppMarketList(Context context){
        // Keeps only the packages that match one of the branches below, in the order the query
        // returned them, each paired with its label from GetpackName.
        appInfos = new ArrayList<AppInfo>();
        installedMarketPkgs =  getInstalledMarketPkgs(context);
        for (int i = 0; i < installedMarketPkgs.size(); i++) {
            String packName = installedMarketPkgs.get(i);
            if(packName.equals(PACKAGE_HUAWEI_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_HUAWEI_MARKET),packName));
            }else if(packName.equals(PACKAGE_OPPO_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_OPPO_MARKET),packName));
            }else if(packName.equals(PACKAGE_OPPO_MARKET_1)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_OPPO_MARKET_1),packName));
            }else if(packName.equals(PACKAGE_MI_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_MI_MARKET),packName));
            }else if(packName.equals(PACKAGE_MEIZU_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_MEIZU_MARKET),packName));
            }else if(packName.equals(PACKAGE_VIVO_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_VIVO_MARKET),packName));
            }else if(packName.equals(PACKAGE_ZTE_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_ZTE_MARKET),packName));
            }else if(packName.equals(PACKAGE_MM_MARKET)){
                appInfos .add(new AppInfo(GetpackName(PACKAGE_MM_MARKET),packName));
            }
        }

        // Each entry becomes an object with packname and appname; if GetpackName returned null,
        // JSONObject.put drops the appname key, giving an entry such as {"packname":"x"}.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < appInfos.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("packname",appInfos.get(i).getPackName());
                object.put("appname",appInfos.get(i).getAppname());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // appInfos is cleared here, but installedMarketPkgs keeps this call's list.
        appInfos = null;
        return jsonArray.toString();
    }

    //获取系统中已安装的应用市场包名
    public static ArrayList<String> getInstalledMarketPkgs(Context ctx) {
        // Returns an empty list for a null Context or when no activity resolves.
        ArrayList<String> pkgs = new ArrayList<String>();
        if (ctx == null) {
            return pkgs;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse("market://details?id="));
        PackageManager pManager = ctx.getPackageManager();
        List<ResolveInfo> infos = pManager.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0 ) {
            return pkgs;
        }
        // Adds one entry per resolved activity, so a package with two matching activities appears
        // twice; entries whose package name cannot be read or is empty are skipped.
        for (int i = 0, size = infos.size(); i < size; i++) {
            String pkgName = "";

            try {
                ResolveInfo info = infos.get(i);
                pkgName = info.activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }
        }
        return pkgs;

    }
}

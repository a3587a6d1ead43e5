/*
 * Hosts the Unity player in a UnityPlayerActivity and does the Android work Unity asks for:
 * permission checks, reading launch extras, and fetching and installing an app update. Replies
 * reach Unity through UnitySendMessage, with permission results sent to PermissionCheck and update
 * progress sent to LetinUpdate. Because an update crosses several asynchronous callbacks (a
 * permission answer, EventBus download events, the install-permission settings screen), the update
 * URL and the downloaded APK path are stored in the LetinDates preferences and read again later.
 * onCreate has to run before anything else, since it fills the static context that most methods
 * rely on.
 */
package com.tordetec.vrsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.tordetec.vrsdk.callback.UnityMessageCallback;
import com.tordetec.vrsdk.callback.UpdateUnityMessageBrodcast;
import com.tordetec.vrsdk.download.DownloadInfo;
import com.tordetec.vrsdk.download.DownloadManager;
import com.tordetec.vrsdk.download.DownloadObserver;
import com.tordetec.vrsdk.utils.AppUpdateUtils;
import com.tordetec.vrsdk.utils.Constant;
import com.tordetec.vrsdk.utils.SLog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GVRActivity extends UnityPlayerActivity {

    /**
     * Filled from UnityPlayer.currentActivity in onCreate; the static permission helpers have no
     * instance and read it, so calls before onCreate see null.
     */
    public static Activity context;
    private UpdateUnityMessageBrodcast broadcast;
    private IntentFilter intentFilter;
    private Intent intent;
    private String userInfo;
    private Bundle info;
    /**
     * Percent from the last download event, starting at 0; progress messages go to Unity only when
     * it rises by a whole percent.
     */
    private int lastProgress;

    // The microphone is asked in the storage request: a second request made while one is open is dropped.
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = UnityPlayer.currentActivity;

        // Subscribes cloudGameUpdate; the matching unregister in onDestroy keeps the bus from
        // calling a destroyed activity.
        EventBus.getDefault().register(this);

        // Just write access is checked; if granted, Unity gets PermissionsPass now, else the
        // outcome comes through onRequestPermissionsResult with code 180.
        if (!isReadAndWrite()) {
            // 读写权限未获取
            permissionsRequest();
        } else {
            UnityPlayer.UnitySendMessage("PermissionCheck", "PermissionsResult", "PermissionsPass");
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight(Context context){
        // If the platform defines no status_bar_height dimen the identifier is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Uses the static context's intent; gives "" when the intent or its extras are missing but
     * null when the extras lack the key, and rewrites the intent, info and userInfo fields each
     * time.
     */
    public String getUserInfo(String key) {
        intent = context.getIntent();
        if (intent != null) {
            info = intent.getExtras();
            if (info != null) {
                userInfo = info.getString(key);
                return userInfo;
            }
        }
        return "";
    }

    public void initBroadcast(UnityMessageCallback callback) {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.cmcc.vr_UPDATE_UNITY_MESSAGE_ACTION");
        broadcast = new UpdateUnityMessageBrodcast(callback);
        context.registerReceiver(broadcast,intentFilter);
    }

    /**
     * 权限检测
     */
    public static boolean isReadAndWrite(){
        //检测Sd卡写入权限
        int sdCard = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(sdCard == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 动态请求权限
     */
    public static void permissionsRequest(){
        //检测Sd卡权限
        int sdCard = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Lacking write access, code 180 requests read, write and microphone together; the
        // microphone alone, with code 190, is requested only once write is already granted.
        if(sdCard != PackageManager.PERMISSION_GRANTED){
            //没有权限
            ActivityCompat.requestPermissions(context,PERMISSIONS_STORAGE,180);
            return;
        }

        //检测麦克风权限
        int microphone = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if(microphone != PackageManager.PERMISSION_GRANTED){
            //没有权限
            ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.RECORD_AUDIO},190);
        }
    }

    /**
     * 更新应用判断文件读写权限
     */
    public void checkPermission(String url) {
        // For a null or empty URL Unity is sent AddressCannotBeEmpty instead.
        if (url != null && !url.equals("") && !url.isEmpty()) {
            // Stored first so that a grant under code 110 can restart the download from
            // preferences.
            setSP("apkUrl", url);
            int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        110);
            } else {
                downloadUpdate(url);
            }
        } else {
            UnityUpdataMsg("AddressCannotBeEmpty");
        }
    }

    /**
     * 下载更新
     */
    public void downloadUpdate(String url) {
        DownloadManager.getInstance().download(url, new DownloadObserver());
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(String url) {
        DownloadManager.getInstance().pauseDownload(url);
    }

    /**
     * 下载回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudGameUpdate(DownloadInfo info) {
        if ("download".equals(info.getDownloadStatus())) {
            // Multiplying by 100 before dividing yields a whole percent, e.g. 300 of 1200 is 30000
            // / 1200 = 25.
            int progress = (int)(info.getProgress()*100 / info.getTotal());
            // A message goes out only on a rise of at least 1: 40 then 40 sends nothing, then 41
            // sends "DownloadProgress|41%"; an opening event at 0% sends nothing.
            if(progress - lastProgress >=1){
                UnityUpdataMsg("DownloadProgress|"+progress+"%");
            }
            lastProgress = progress;
        } else if ("over".equals(info.getDownloadStatus())) {
            // The completed APK is handed to the media scanner and its path stored as apkPath,
            // which onActivityResult later installs.
            scanFiles(Constant.FILE_PATH + info.getFileName());
            setSP("apkPath", Constant.FILE_PATH + info.getFileName());
            UnityUpdataMsg("Installing|"+ Constant.FILE_PATH + info.getFileName());
        } else if ("pause".equals(info.getDownloadStatus()) || "cancel".equals(info.getDownloadStatus())) {
        } else if ("error".equals(info.getDownloadStatus())) {
            // Pause and cancel send Unity nothing and keep lastProgress unchanged.
            UnityUpdataMsg("Download Error");
        }
    }

    /**
     * 安装APK
     */
    public void installApp(String path) {
        AppUpdateUtils.installApp(context, new File(path));
    }

    /**
     * 缺少安装外部资源权限
     */
    public boolean hasInstallPermission() {
        //8.0以上手机才可以设置允许安装外部应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Installing unknown apps became a per-app permission in Android 8.0 (API 26); earlier
            // systems require none, so true is returned.
            return context.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
    }

    /**
     * 申请外部安装权限
     */
    public void applyForInstallationPermissions() {
        Uri uri = Uri.parse("package:" + UnityPlayer.currentActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        // The result of this settings screen arrives in onActivityResult with code 0x32.
        context.startActivityForResult(intent, 0x32);
    }

    /**
     * 设置SharePreference
     */
    public void setSP(String key, String path) {
        SharedPreferences sp = context.getSharedPreferences("LetinDates", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, path);
        // commit stores the value synchronously, so it is in place before a later callback reads
        // it.
        edit.commit();
    }

    /**
     * 获取SharePreference
     */
    public String getUrl(String key) {
        SharedPreferences sp = context.getSharedPreferences("LetinDates", Context.MODE_PRIVATE);
        // A key never stored yields "".
        return sp.getString(key, "");
    }

    /**
     * 通知系统扫描文件
     */
    public void scanFiles(String url) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(url);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Unity 消息
     */
    private static void UnityUpdataMsg(String message) {
        UnityPlayer.UnitySendMessage("LetinUpdate", "LetinUpdateCallback", message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or the permission now being held is enough to install, so a screen returning
        // some other code still installs once allowed; the APK path is read from apkPath.
        if ((resultCode == RESULT_OK || hasInstallPermission()) && requestCode == 0x32) {
            SLog.d("Srz >>> 申请外部安装权限成功 调起安装" + getUrl("apkPath"));
            boolean resultInstall = AppUpdateUtils.installApp(context, new File(getUrl("apkPath")));
            SLog.d("Srz  调起安装结果 = " + resultInstall);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Succeeds only if the first two results, read and write storage, are granted; the
        // microphone result is not checked.
        if (requestCode == 180) {
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                UnityPlayer.UnitySendMessage("PermissionCheck", "PermissionsResult", "PermissionsRefuse");
            } else {
                UnityPlayer.UnitySendMessage("PermissionCheck", "PermissionsResult", "PermissionsPass");
            }
        } else if (requestCode == 110 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Code 110 looks only at the first result, write storage, and then downloads the
            // apkUrl saved by checkPermission.
            downloadUpdate(getUrl("apkUrl"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (broadcast != null) {
            // Unregisters only a receiver that initBroadcast has created.
            context.unregisterReceiver(broadcast);
        }
    }
}

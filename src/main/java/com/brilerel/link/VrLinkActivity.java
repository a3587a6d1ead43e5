/*
 * Static entry points take a Context and start or stop the headset connection service and a BLE
 * device scan. Start and stop both read the last connected device type from another package's
 * shared preferences, then choose the SPP service for type 2 and the BLE service for any other
 * value. A stop therefore reaches the service a start chose only if that stored type is unchanged
 * between the two calls. The object name and the scanner are static state kept across calls.
 */
package com.brilerel.link;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.brilerel.link.ble.BluetoothLeService;
import com.brilerel.link.ble.DeviceScan;
import com.brilerel.link.ble.SPUtils;
import com.brilerel.link.spp.LarkConnectService;

public class VrLinkActivity {
  public static final String TAG = "VrLinkActivity";
  /**
   * Empty until the first start call, then overwritten by each call to
   * Pvr_StartLarkConnectService.
   */
  public static String unityObjectName = "";
  /**
   * Created lazily at most once and reused for every later scan.
   */
  private static DeviceScan deviceScanner;

  // 获取ble连接状态
  public static boolean Pvr_IsBLEConnected(Context context) {
    // Reads only the static flag kept by BluetoothLeService, and the context is ignored.
    return BluetoothLeService.isBleConnected;
  }

  // 搜索BLE设备
  public static void Pvr_StartBleDeviceSearch(Context context) {
    Log.i(TAG, "startBleDeviceSearch");
    // Scans only when the configured type string matches this value, ignoring case; any other
    // value, including null, makes the whole method do nothing.
    if ("pico_1s".equalsIgnoreCase(SPUtils.readFromConfigFile())) {
      // The scanner hands what it finds to the BLE service, so it needs that service running.
      if (BluetoothLeService.mContext != null && deviceScanner == null) {
        deviceScanner = new DeviceScan();
      }
      if (BluetoothLeService.mContext != null && deviceScanner != null) {
        deviceScanner.scanLeDevice(true);
      }
    }
  }

  //连接Lark设备
  public static void Pvr_StartLarkConnectService(Context context, String strUnityObjectName) {

    Log.i(TAG, "startLarkConnectService");
    int iScreenType = 0;// 设备类型
    Intent intent = null;
    // For example, a stored 2 starts LarkConnectService, while 0 or any other value starts
    // BluetoothLeService.
    iScreenType = Pvr_ReadDeviceTypeFromWing(context);
    unityObjectName = strUnityObjectName;

    Log.d(TAG, "screenTypeString = " + iScreenType);
    if (iScreenType == 2) {
      Log.i(TAG, "startSPPConnectService");
      intent = new Intent(context, LarkConnectService.class);
    } else {
      Log.i(TAG, "startBluetoothLeService");
      intent = new Intent(context, BluetoothLeService.class);
      // The "app" extra is set to false only on the BLE start path.
      intent.putExtra("app", false);
    }
    context.startService(intent);
  }
  //停止耳机连接服务
  public static void Pvr_StopLarkConnectService(Context context) {

    Log.i(TAG, "stopLarkConnectService");
    int iScreenType = 0;// 设备类型
    Intent intent = null;
    iScreenType = Pvr_ReadDeviceTypeFromWing(context);

    Log.d(TAG, "screenTypeString = " + iScreenType);
    if (iScreenType == 2) {
      Log.i(TAG, "stopSPPConnectService");
      intent = new Intent(context, LarkConnectService.class);
    } else {
      Log.i(TAG, "stopBluetoothLeService");
      intent = new Intent(context, BluetoothLeService.class);
    }
    context.stopService(intent);
  }

  //获取上次连接设备类型
  public static int Pvr_ReadDeviceTypeFromWing(Context context){
    int  iScreenType = 0;
    try {
      // If that package is not installed, this throws NameNotFoundException and the method returns
      // 0, which selects the BLE path.
      Context ctx = context.createPackageContext("com.quasavex.wing",Context.CONTEXT_IGNORE_SECURITY);
      SharedPreferences prefs = ctx.getSharedPreferences("bluetooth",
              Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);

      String key = "last_connect_device_type";
      // An unset key also yields 0.
      iScreenType = prefs.getInt(key,0);

    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, e.getMessage());
    }
    return iScreenType;
  }
}

/*
 * Runs once on a background thread and either starts auto-connect, when Bluetooth is already on,
 * or asks the adapter to turn Bluetooth on. The owner's service supplies both the switch status
 * and the auto-connect call. The factory-test value passed in decides whether enabling is skipped.
 * Only the no-adapter and enable-failed paths reach the final debug log line.
 */
package com.quasavex.hummingbirdsvc;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

final class BluetoothEnableThread extends Thread {
    /**
     * 拥有者连接对象
     */
    private HbServiceConnection owner;
    /**
     * 出厂测试结果
     */
    private String factoryTestValue;
    
    /**
     * 构造函数
     *
     * @param _owner
     *            拥有者连接对象
     * @param result
     *            出厂测试结果
     */
    BluetoothEnableThread(final HbServiceConnection _owner, final String result) {
        super();
        this.owner = _owner;
        this.factoryTestValue = result;
    }

    @Override
    public final void run() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String logInfo = null;
        
        if (adapter != null) {
            if (adapter.isEnabled()) {
                // With Bluetooth already on, auto-connect runs only when the boot flag is set;
                // either way the thread ends here.
                if (AutoConnectService.isAutoConnectOnBoot()) {
                    Log.d("AutoConnectService", "AutoConnectOnBoot is " + AutoConnectService.isAutoConnectOnBoot());
                    owner.service.autoConnectHbController();
                }
                return;
            } else {
                String switchStatus = owner.service.getHBSwitchStatus();
                Log.d("AutoConnectService", "swithStatusCreat = " + switchStatus);
                
				// A switch status of "0" (case-insensitive) ends the thread and leaves Bluetooth
				// off; null or any other value falls through.
				if (switchStatus != null && "0".equalsIgnoreCase(switchStatus)) {
                    return;
                }
                
                // 出厂测试运行时不开启蓝牙。
				if (factoryTestValue == null || !factoryTestValue.equals("1")) {
                    Log.d("AutoConnectService", "Factory Test NOT Running.");
                    
                    // A true result only means the asynchronous startup was accepted, so the
                    // thread returns without waiting for the adapter to reach the on state.
                    if (adapter.enable()) {
                        Log.d("AutoConnectService", "BluetoothAdapter startup begin.");
                        return;
                    } else {
                        logInfo = "Turn on bluetooth failed.";
                    }
                } else {
                    return;
                }
            }
        } else {
            logInfo = "Bluetooth is not supported.";
        }
        
        // Only the no-adapter and enable-failed paths get here, so logInfo is never null at this
        // point.
        Log.d("AutoConnectService", logInfo);
    }
}

/*
 * Wraps four device controls. It reads and writes the system screen-off timeout, starts a
 * controller service with an action code, and treats the controller as paired when a MAC address
 * file on external storage holds a real address.
 */
package com.zalnelio.utils.skyworrthlauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SkyworthControlManagement {

    private static final String DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/Controller/Runtime/";
    private static final String CFG_PATH = Environment.getExternalStorageDirectory().getPath() + "/Controller/Runtime/CtrlMacAddr.txt";
    /**
     * Returned when the screen-off timeout setting is missing.
     */
    private static final long FALLBACK_SCREEN_TIMEOUT_VALUE = 0L;
    private ComponentName mHandleServiceName;

    //获取休眠时间。
    public int getScreenOffTime(Context context) {
        // The setting is in milliseconds; the long is cast to int.
        return (int) Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, FALLBACK_SCREEN_TIMEOUT_VALUE);
    }

    public void setScreenOffTime(Context context, int timeout) {
        // Writing System settings needs the WRITE_SETTINGS permission granted to the app.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    /**
     * Starts the service by explicit component, passing Action under the "action" extra key.
     */
    public void sendHandle(Context context, int Action) {
        mHandleServiceName = new ComponentName(
                "com.ssnwt.vr.controllerservice",
                "com.ssnwt.vr.controllerservice.service.ControllerService");
        Intent intent = new Intent();
        intent.putExtra("action", Action);
        intent.setComponent(mHandleServiceName);
        context.startService(intent);
    }

    /**
     * Paired means the first line of the file is not empty and is not the broadcast address. The
     * check ignores case, so "FF:FF:FF:FF:FF:FF" also counts as unpaired, and so does a missing
     * file.
     */
    public boolean HandlePairied() {
        String macAddress = ReadInitFile();
        if (!(TextUtils.isEmpty(macAddress) || macAddress.toLowerCase()
                .equals("ff:ff:ff:ff:ff:ff"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the Runtime folder or the file does not exist, or when reading fails.
     */
    private String ReadInitFile() {
        FileInputStream inputStream;
        String macAddress = null;
        File macFile;
        File file = new File(DIR_PATH);

        if (file.exists()) {
            macFile = new File(CFG_PATH);
        } else {
            return macAddress;
        }

        if (macFile.exists()) {
            try {
                inputStream = new FileInputStream(macFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                // Only the first line is taken as the address.
                macAddress = reader.readLine();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return macAddress;
    }
}

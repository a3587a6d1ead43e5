/*
 * Robolectric tests that drive the system-control entry points through framework services and host
 * fakes, then check what comes out. The checks cover stream volume, the system brightness setting,
 * messages recorded by host.Unity, calls recorded by VrRuntime and SystemServer, written files and
 * broadcast intents. Each test gets a fresh activity from setUp. Broadcasts go through the
 * broadcast helper so receivers have run before any assertion. Receivers a test starts are stopped
 * before it ends.
 */
package com.brilerel.aosoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.brilerel.vrlib.GyroZeroDriftCalculator;
import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.HomeKeyReceiverNative;
import com.brilerel.vrlib.SmsPhoneMonitor;
import com.unity3d.player.UnityPlayerNativeActivityPico;

import host.Start;
import host.SystemServer;
import host.Unity;
import host.VrRuntime;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemControlsTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * sendBroadcast only queues delivery on the main looper. Idling the looper runs every matching
     * receiver now; without it, the assertions after a broadcast would see no effect.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioGoesUpDownAndToAValue() {
        // The audio device is initialised first. From volume 5, one step up gives 6 and two steps
        // down give 4, so each step moves by exactly one, while ChangeAudio sets an absolute
        // level.
        SysActivity.Pvr_InitAudioDevice(app);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SysActivity.Pvr_UpAudio();
        assertEquals(6, SysActivity.Pvr_GetAudionumber());
        SysActivity.Pvr_DownAudio();
        SysActivity.Pvr_DownAudio();
        assertEquals(4, SysActivity.Pvr_GetAudionumber());
        SysActivity.Pvr_ChangeAudio(9);
        assertEquals(9, SysActivity.Pvr_GetAudionumber());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), SysActivity.Pvr_GetMaxAudionumber());
    }

    @Test
    public void phoneBrightnessIsTheSystemSetting() {
        SysActivity.Pvr_SetScreen_Brightness(90, app);
        assertEquals(90, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(90, SysActivity.Pvr_GetScreen_Brightness(app));
        // The common setter writes the same system setting the screen getter reads: after writing
        // 120 here, the screen getter below still returns 120.
        assertTrue(SysActivity.Pvr_SetCommonBrightness(120, app));
        assertEquals(120, SysActivity.Pvr_GetCommonBrightness(app));
        // With the write-settings app op denied, setting 60 opens the write-settings screen
        // instead, and the stored value stays 120.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        SysActivity.Pvr_SetScreen_Brightness(60, app);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(120, SysActivity.Pvr_GetScreen_Brightness(app));
    }

    @Test
    public void batteryReceiverReportsLevelAndLowBattery() {
        BatteryReceiver.Pvr_StartReceiver(activity, "Battery");
        // A level of 30 on a scale of 60 is reported as 50, the percentage.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 60));
        broadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // After the stop, the level-10 broadcast adds no message, which the size of 2 checks.
        BatteryReceiver.Pvr_StopReceiver(activity);
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        assertEquals("Battery setBattery 50", Unity.messages().get(0));
        assertTrue(Unity.messages().get(1).startsWith("Battery setBatteryLow "));
        assertEquals(2, Unity.messages().size());
    }

    @Test
    public void longHomeKeyReachesUnityAndRecentersTheRuntime() {
        // Both the Unity-facing receiver and a native one are registered. The homekey reason
        // yields one Unity message and one runtime call; the recenter reason adds nothing to
        // either list.
        HomeKeyReceiver.Pvr_StartReceiver(activity, "Home");
        app.registerReceiver(new HomeKeyReceiverNative(), new android.content.IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recenter"));
        assertEquals(java.util.List.of("Home setLongHomeKey "), Unity.messages());
        assertEquals(java.util.List.of("nativePicoHomeReset"), VrRuntime.calls);
        HomeKeyReceiver.Pvr_StopReceiver(activity);
    }

    @Test
    public void gyroDriftIsAveragedWrittenAndBroadcast() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The gyroscope is added to the shadow sensor manager, and the output folder is made
        // before the calculator starts, because the drift file is read from there afterwards.
        shadowOf(sensors).addSensor(gyro);
        new File(Environment.getExternalStorageDirectory(), "QuasaVex").mkdirs();
        GyroZeroDriftCalculator calculator = new GyroZeroDriftCalculator(app);
        assertTrue(calculator.startCalculation());
        // The two samples average to 0.02 on x, (0.01 + 0.03) / 2, and to 0.02 on z, (0.03 + 0.01)
        // / 2. The file holds comma-separated values, of which the first and third are checked.
        for (float[] values : new float[][]{{0.01f, 0.02f, 0.03f}, {0.03f, 0.02f, 0.01f}}) {
            SensorEvent event = SensorEventBuilder.newBuilder().setSensor(gyro).setValues(values).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
        calculator.stopCalculation(GyroZeroDriftCalculator.CALCULATOR_RESULT_SUCCESS);
        File driftFile = new File(Environment.getExternalStorageDirectory(), "QuasaVex/sensordrift.txt");
        String[] drift = new String(Files.readAllBytes(driftFile.toPath())).split(",");
        assertEquals(0.02, Double.parseDouble(drift[0]), 1e-6);
        assertEquals(0.02, Double.parseDouble(drift[2]), 1e-6);
        // The first recorded broadcast carries the calculator action and the result code passed to
        // stopCalculation.
        Intent result = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(GyroZeroDriftCalculator.ACTION_ZERO_DRIFT_CALCULATOR, result.getAction());
        assertEquals(GyroZeroDriftCalculator.CALCULATOR_RESULT_SUCCESS, result.getIntExtra(GyroZeroDriftCalculator.KEY_CALCULATOR_RESULT, 0));
        // A second run averages its own samples only.
        assertTrue(calculator.startCalculation());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gyro).setValues(new float[]{0.05f, 0, 0}).build());
        calculator.stopCalculation(GyroZeroDriftCalculator.CALCULATOR_RESULT_SUCCESS);
        // Had the earlier samples stayed in, the x average would be (0.01 + 0.03 + 0.05) / 3 =
        // 0.03, not 0.05.
        assertTrue(new String(Files.readAllBytes(driftFile.toPath())).startsWith("0.05"));
    }

    @Test
    public void proximityStateFollowsTheReceiverOrTheSensor() {
        // With config entry 33 set to 1, the state comes from the near and far broadcasts, giving
        // 0 and 1. After unregisterListener it reads -1.
        VrRuntime.config.put(33, 1);
        SysActivity.initPsensor(activity);
        broadcast(new Intent("com.softwinner.vr.action.psensor_near"));
        assertEquals(0, SysActivity.getPsensorState());
        broadcast(new Intent("com.softwinner.vr.action.psensor_far"));
        assertEquals(1, SysActivity.getPsensorState());
        SysActivity.unregisterListener();
        assertEquals(-1, SysActivity.getPsensorState());

        // With the entry at 0 the proximity sensor is read directly, and its reading 5.7 is
        // reported as the whole number 5.
        VrRuntime.config.put(33, 0);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        SysActivity.initPsensor(activity);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{5.7f}).build());
        assertEquals(5, SysActivity.getPsensorState());
        SysActivity.unregisterListener();
    }

    @Test
    public void launchFlagAndPowerCalls() {
        // SystemServer.start must run before these calls. isLaunched answers false the first time
        // and true after, so the first call also records the launch.
        SystemServer.start(app);
        assertFalse(SysActivity.isLaunched(app));
        assertTrue(SysActivity.isLaunched(app));
        SysActivity.Pvr_Sleep();
        SysActivity.Pvr_ShutDown();
        // Sleep and shutdown reach the fake power service in call order, while reboot goes through
        // PowerManager, whose shadow counts one reboot.
        assertEquals(List.of("goToSleep", "shutdown"), SystemServer.power);
        SysActivity.Pvr_Reboot(activity);
        assertEquals(1, shadowOf(app.getSystemService(PowerManager.class)).getTimesRebooted());
    }

    @Test
    public void smsCallsAndAgentNotificationsReachTheCallbacksAndUnity() {
        // Both content authorities are served by the host table provider, so the contact row and
        // the MMS rows inserted below can be queried back.
        Robolectric.setupContentProvider(Start.Table.class, "com.android.contacts");
        Robolectric.setupContentProvider(Start.Table.class, "mms");
        // The contact's number is stored with a plus sign, spaces and dashes. The SMS below comes
        // from the same digits without them and is still reported under the contact's name.
        ContentValues alice = new ContentValues();
        alice.put("display_name", "Alice");
        alice.put("data1", "+86 138-0013-8000");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, alice);
        // The callback turns each event into one string, in arrival order: sender and body for
        // messages; state, number and matched contacts for calls.
        List<String> states = new ArrayList<>();
        SmsPhoneMonitor monitor = new SmsPhoneMonitor(activity);
        monitor.setMonitorListener(new SmsPhoneMonitor.onSmsPhoneStateCallback() {
            @Override
            public void onSmsReceived(JSONObject resultMsg) {
                states.add(resultMsg.optString("messageSender") + ": " + resultMsg.optString("messageBody"));
            }

            @Override
            public void onPhoneStateChanged(int state, String incomingNumber, List<String> localPhoneContacts) {
                states.add(state + " " + incomingNumber + " " + localPhoneContacts);
            }
        });
        HomeKeyReceiver.Pvr_StartReceiver(activity, "Home");
        monitor.registeReciver();
        SystemClock.sleep(60 * 1000); // the clock past the low-battery notice's one minute
        monitor.registeSmsPhoneReceiver();
        monitor.registePhoneStateListener();
        // isActivated and config entry 43 are set before the events below. isActivated is set back
        // to false before the assertions so later tests do not see it.
        UnityPlayerNativeActivityPico.isActivated = true;
        VrRuntime.config.put(43, 1);
        ContentValues mms = new ContentValues();
        mms.put("_id", 1);
        mms.put("date", 1);
        app.getContentResolver().insert(Telephony.Mms.CONTENT_URI, mms);
        ContentValues from = new ContentValues();
        from.put("address", "+8613800138000");
        from.put("type", 137);
        app.getContentResolver().insert(Uri.parse("content://mms/1/addr"), from);
        // This battery change carries only a level, and the Unity message reports health as -1.
        // The message goes out under the name Home given to HomeKeyReceiver.
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 3));
        broadcast(new Intent(SmsPhoneMonitor.SMS_RECEIVED_ACTION).putExtra("pdus",
                new Object[]{Start.smsPdu("8613800138000", "See you")}));
        // Ringing is call state 1. The caller is not a contact, so the contact list in the
        // callback is empty.
        shadowOf(activity.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "+8613900000000");
        broadcast(new Intent(SmsPhoneMonitor.ACTION_NOTIFICATION_THIRD_MSG).putExtra(SmsPhoneMonitor.KEY_NOTIFICATION_DATA, "hi"));
        UnityPlayerNativeActivityPico.isActivated = false;
        // the MMS observer runs at each insert; at the first one the sender's row is not there yet
        assertEquals(List.of(": ", "Alice: ", "Alice: See you", "1 +8613900000000 []"), states);
        // The SMS and the call reach only the callback, not Unity. The notification broadcast
        // becomes type 2 with its text.
        assertEquals(List.of("Home phoneBatteryStateCallback {\"phoneBatteryLevel\":\"3\",\"phoneBatteryHealth\":\"-1\"}",
                "Home notificationCallback {\"type\":2,\"str\":\"hi\"}"), Unity.messages());
        monitor.unRegistePhoneStateListener();
        monitor.unregisteSmsPhoneReceiver();
        monitor.unRegisteReceiver();
        HomeKeyReceiver.Pvr_StopReceiver(activity);
    }
}

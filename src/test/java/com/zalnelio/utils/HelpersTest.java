/*
 * Checks the SDK's helper classes from inside a GVRActivity that launch() starts with storage
 * access before every test. Most tests feed the code Android events: broadcasts, content-provider
 * rows, sticky battery state or Robolectric shadow settings. They then check what reached
 * Unity.messages(), a listener, a started activity or service, or stored state. Broadcasts go
 * through broadcast(), which idles the main looper so receivers have run before any assertion, and
 * field() reads private state by reflection. Content-provider tests register Start.Table under an
 * authority, and Inbox extends it to keep the cursors it returns.
 */
package com.zalnelio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tordetec.vrsdk.GVRActivity;
import com.zalnelio.utils.javainterface.BatteryStatusIntent;
import com.zalnelio.utils.provider.ContentProviderUtil;
import com.zalnelio.utils.skyworrthlauncher.SkyworthControlManagement;
import com.zalnelio.utils.system.IntentSystemSettings;
import com.zalnelio.utils.system.Removtask;
import com.zalnelio.utils.system.SmsReceiverMannage;
import com.zalnelio.utils.usb.UsbDetectionListener;
import com.zalnelio.utils.usb.UsbDetectionReceiver;

import host.Unity;
import host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Rebuilt before each test, so no test sees another test's activity.
     */
    private Activity activity;

    @Before
    public void launch() {
        // Storage is granted before the build so the activity needs no permission result during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(GVRActivity.class).setup().get();
    }

    private void broadcast(Intent intent) {
        // Delivery is queued on the main looper; idling it runs every matching receiver before
        // this method returns.
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void letinBroadcastHandsBothActionsToUnity() {
        // Receivers the activity registers at launch handle both actions: the receive action's
        // extra is forwarded as is, while the send action's extra gets a "userMsg||" prefix.
        broadcast(new Intent("com.zalnelio.RECEIVE_MESSAGE_ACTION").putExtra("receiveMessage", "hello"));
        broadcast(new Intent("com.zalnelio.SEND_MESSAGE_ACTION").putExtra("sendMessage", "ping"));
        assertTrue(Unity.messages().contains("AdroidMsgTool AndroidMessageCallback hello"));
        assertTrue(Unity.messages().contains("AdroidMsgTool AndroidMessageCallback userMsg||ping"));
    }

    @Test
    public void everyOpenMethodStartsASettingsScreen() throws Exception {
        IntentSystemSettings settings = new IntentSystemSettings();
        int opened = 0;
        // Each declared method whose name begins with "Open" is called with the activity and must
        // start an activity whose action lies in the android. namespace; getNextStartedActivity
        // consumes each intent, so each check sees only that call's intent.
        for (Method method : IntentSystemSettings.class.getDeclaredMethods()) {
            if (method.getName().startsWith("Open")) {
                method.invoke(settings, activity);
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertTrue(method.getName(), intent.getAction().startsWith("android."));
                opened++;
            }
        }
        // Pins the number of such methods, so adding or removing one fails here.
        assertEquals(36, opened);
        settings.OpenWifiSettings(activity);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The SMS inbox, keeping the cursors that it hands out. */
    public static class Inbox extends Start.Table {
        /**
         * Cursors are kept after being returned so the test can check that the caller closed them.
         */
        final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The parent's cursor is stored and the same instance returned, so closing it shows
            // through the list.
            handedOut.add(super.query(uri, projection, selection, args, sortOrder));
            return handedOut.get(handedOut.size() - 1);
        }
    }

    @Test
    public void newInboxSmsHandsItsCodeToTheListener() {
        Inbox inbox = Robolectric.setupContentProvider(Inbox.class, "sms");
        List<String> codes = new ArrayList<>();
        SmsReceiverMannage sms = new SmsReceiverMannage();
        sms.registerSmsReceiver(activity, codes::add);
        ContentValues message = new ContentValues();
        message.put("address", "10086");
        // The listener must pick the digit run 4821 out of the body, not the 5 of the validity
        // period.
        message.put("body", "Your code is 4821, valid for 5 minutes");
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
        // The change notification on the raw URI is what triggers the receiver's query of the
        // inbox.
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/raw"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("4821"), codes);
        // The query's cursor must be closed once the code has been read.
        assertTrue(inbox.handedOut.get(0).isClosed());
        sms.unregisterSmsReceiver(activity);
        // After unregistering, a new inbox row must add no code.
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, codes.size());
    }

    @Test
    public void phoneNumberComesFromTheSim() {
        // Reading the number needs phone-state permission, which is granted here on top of
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
        assertEquals("13800138000", new SmsReceiverMannage().getPhoneNumber(activity));
    }

    @Test
    public void usbAttachAndDetachReachTheListener() {
        List<String> events = new ArrayList<>();
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // One receiver, registered for both actions, reports attach and detach to the listener.
        activity.registerReceiver(new UsbDetectionReceiver(new UsbDetectionListener() {
            @Override
            public void devicesInsert(String manufacturer, String product, int productId, int vendorId) {
                events.add("in " + manufacturer + " " + product + " " + productId + " " + vendorId);
            }

            @Override
            public void devicesRemove(String manufacturer, String product, int productId, int vendorId) {
                events.add("out " + manufacturer + " " + product + " " + productId + " " + vendorId);
            }
        }), filter);
        // Vendor ID 1110 and product ID 4660 are set with no manufacturer name; the listener gets
        // the product ID before the vendor ID.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1110, 4660, 0, 0, 0, null, "Pad", "1.0",
                new UsbConfiguration[0], "0", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0";
                    }
                });
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        // With no manufacturer name, the attach report carries an empty string, hence the double
        // space, while the detach report carries null.
        assertEquals(List.of("in  Pad 4660 1110", "out null Pad 4660 1110"), events);
    }

    @Test
    public void bootRegistersTheIptvReceiverThatHandsTheResultToUnity() {
        // Before boot no receiver handles the authentication result, so no message appears.
        broadcast(new Intent("com.android.ctc.vr.action.TM_AUTHENTICATION_RESULT").putExtra("result", "0"));
        assertFalse(Unity.messages().contains("AdroidMsgTool AndroidMessageCallback IPTVVerification||{\"result\":\"0\"}"));
        // Boot completion followed by a connectivity change leads to the receiver being
        // registered.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        broadcast(new Intent("com.android.ctc.vr.action.TM_AUTHENTICATION_RESULT").putExtra("result", "0"));
        // Exactly one message after boot shows that the result is not handled twice and that the
        // broadcast sent before boot left nothing behind.
        assertEquals(1, Collections.frequency(Unity.messages(), "AdroidMsgTool AndroidMessageCallback IPTVVerification||{\"result\":\"0\"}"));
    }

    @Test
    public void skyworthScreenTimeHandleAndPairing() throws Exception {
        SkyworthControlManagement skyworth = new SkyworthControlManagement();
        // The screen-off time in milliseconds is written and read back unchanged.
        skyworth.setScreenOffTime(activity, 60000);
        assertEquals(60000, skyworth.getScreenOffTime(activity));
        // sendHandle starts a service; the newest started service is taken as its intent, which
        // carries the given code as the "action" extra.
        skyworth.sendHandle(activity, 3);
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        Intent handle = started.get(started.size() - 1);
        assertEquals("com.ssnwt.vr.controllerservice", handle.getComponent().getPackageName());
        assertEquals(3, handle.getIntExtra("action", 0));

        // With no address file, pairing is false; the all-FF address also counts as unpaired,
        // while a real address such as the one below counts as paired.
        assertFalse(skyworth.HandlePairied());
        File mac = new File(Environment.getExternalStorageDirectory(), "Controller/Runtime/CtrlMacAddr.txt");
        mac.getParentFile().mkdirs();
        Files.write(mac.toPath(), "FF:FF:FF:FF:FF:FF\n".getBytes(StandardCharsets.UTF_8));
        assertFalse(skyworth.HandlePairied());
        Files.write(mac.toPath(), "00:11:22:33:44:55\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(skyworth.HandlePairied());
    }

    @Test
    public void screenAndKeyguardState() {
        // Robolectric starts with the screen interactive and the keyguard unlocked, so the helpers
        // return true and false.
        assertTrue(PowerManagerUtlis.getPowerManager(activity));
        assertFalse(PowerManagerUtlis.getKeyguardManager(activity));
        // Making the screen non-interactive flips the power helper to false.
        shadowOf((android.os.PowerManager) activity.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertFalse(PowerManagerUtlis.getPowerManager(activity));
    }

    @Test
    public void batteryStatusTellsTheChargingSource() {
        // getBatteryStatus takes no context and reads the latest sticky battery broadcast.
        BatteryStatusIntent battery = new BatteryStatusIntent();
        Intent state = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Charging over USB maps to 0 and charging over AC maps to 1.
        activity.sendStickyBroadcast(state.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals(0, battery.getBatteryStatus());
        activity.sendStickyBroadcast(state.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(1, battery.getBatteryStatus());
        // The reused intent still carries AC as its plug source, so the discharging status alone
        // yields -1.
        activity.sendStickyBroadcast(state.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals(-1, battery.getBatteryStatus());
    }

    @Test
    public void contentValueIsReadFromTheProvider() {
        // Registers the generic table provider under its own authority so the helper can query it
        // by URI.
        Robolectric.setupContentProvider(Start.Table.class, "com.example.settings");
        ContentValues row = new ContentValues();
        row.put("name", "mode");
        row.put("value", "vr");
        activity.getContentResolver().insert(Uri.parse("content://com.example.settings/values"), row);
        ContentProviderUtil util = new ContentProviderUtil();
        // Rows are looked up by name and their value returned; a missing name and an authority
        // with no provider both give an empty string rather than an error.
        assertEquals("vr", util.getContentValue(activity, "content://com.example.settings/values", "mode"));
        assertEquals("", util.getContentValue(activity, "content://com.example.settings/values", "missing"));
        assertEquals("", util.getContentValue(activity, "content://com.example.none/values", "mode"));
    }

    @Test
    public void logLinesLandInTheFileWithTheirLevel() throws Exception {
        // Each call appends one line, ending with its level letter and the message, to log.txt in
        // the app's external files folder.
        LogManager.E("first");
        LogManager.W("second");
        List<String> lines = Files.readAllLines(new File(activity.getExternalFilesDir(null), "log.txt").toPath());
        // Exactly two lines means the file starts empty in each test.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).endsWith(" E first"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" W second"));
    }

    @Test
    public void reloadButtonsSkipsTheLauncherAndKeepsEveryTaskId() throws Exception {
        // The home component is registered with a HOME filter so it resolves as the launcher.
        ComponentName home = new ComponentName("com.example.home", "Home");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(home, homeFilter);
        ComponentName game = new ComponentName("com.example.game", "Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(game);
        List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<>();
        for (ComponentName component : new ComponentName[]{home, game}) {
            ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
            // IDs are 0 + 7 and 1 + 7, giving 7 for home and 8 for the game.
            task.persistentId = tasks.size() + 7;
            task.baseIntent = new Intent().setComponent(component);
            tasks.add(task);
        }
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(tasks);
        Removtask removtask = new Removtask();
        // appIds keeps the IDs of both tasks, while appInfos holds one entry because the launcher
        // task is skipped.
        removtask.reloadButtons(activity);
        assertEquals(List.of(7, 8), field(removtask, "appIds"));
        assertEquals(1, ((List<?>) field(removtask, "appInfos")).size());
    }

    private static Object field(Object owner, String name) throws Exception {
        // Reads a field declared on the object's own class; getDeclaredField does not find
        // inherited fields.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void spUtilsKeepsEachTypeAndClears() {
        // Each value keeps its type and is read back through a default of the same type.
        SPUtils.put(activity, "n", 3);
        SPUtils.put(activity, "b", true);
        SPUtils.put(activity, "s", "text");
        assertEquals(3, SPUtils.get(activity, "n", 0));
        assertEquals(true, SPUtils.get(activity, "b", false));
        assertEquals("text", SPUtils.get(activity, "s", ""));
        // Clearing removes every key, so "n" falls back to its default of 0.
        SPUtils.clear(activity);
        assertEquals(0, SPUtils.get(activity, "n", 0));
    }
}

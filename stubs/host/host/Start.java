/*
 * The start: a stand-in for the Unity engine's scripts and for the parts of the Android OS that
 * Robolectric, the Android host here, leaves to its caller.
 *
 * It builds the launcher activity (or the one named on the command line) through create/start/resume,
 * then runs a script file, one line at a time, printing each return value and each UnitySendMessage:
 *
 *   # a comment
 *   activity METHOD ARG...           a call on UnityPlayer.currentActivity
 *   CLASS METHOD ARG...              a static call (CLASS is a full class name)
 *   new NAME CLASS ARG...            creates an object (for an interface, a proxy that prints each call,
 *                                    as Unity's AndroidJavaProxy); NAME METHOD ARG... calls it
 *   launch CLASS [key=value...]      builds another activity, with those extras in its intent
 *   fragment NAME CLASS              adds a new fragment of CLASS to the current activity's content
 *   views                            prints the views of the activity shown last: class, size, text
 *   broadcast ACTION [key=value...]  a broadcast from the system (key:int=N for a number,
 *                                    pdus:sms=NUMBER,TEXT for a received SMS);
 *   sticky ACTION [key=value...]     the same, kept for later receivers (battery state)
 *   install PACKAGE ACTIVITY [ACTION [SCHEME]]   installs another app's activity, for that action
 *   provider AUTHORITY               another app's content provider, a table of rows
 *   insert URI key=value...          adds a row to such a provider, which tells its observers
 *   query URI [COLUMN VALUE]         prints a provider's rows (those whose COLUMN holds VALUE)
 *   update URI COLUMN VALUE key=value...   changes those rows;  delete URI COLUMN VALUE   removes them
 *   usb attached|detached MANUFACTURER PRODUCT PRODUCT_ID VENDOR_ID   a USB device comes or goes
 *   install-service PACKAGE CLASS [ACTION]   installs another app's service, whose class is here
 *   ble-advertise MAC NAME RSSI      a Bluetooth LE device advertises to the app's scans
 *   ble-connect MAC SERVICE:CHAR,CHAR...   it accepts the app's connection, with those GATT services
 *                                    (16-bit UUIDs such as fff0 or full ones)
 *   ble-notify MAC CHAR HEX          it notifies a value of one of its characteristics
 *   ble-disconnect MAC               it drops the connection
 *   bt-bond MAC                      a Bluetooth device is paired with this one
 *   spp-send MAC HEX                 the paired device sends bytes over the app's serial-port socket
 *   pref PACKAGE FILE KEY N          another app keeps the int N under KEY in its shared preferences FILE
 *   setprop KEY VALUE                sets a system property, as the headset's getprop reads it
 *   display NAME                     a second display comes (a Display parameter then gets it)
 *   sim NUMBER                       the phone number that the SIM card holds
 *   serial SERIAL                    the device's serial number (Build.SERIAL)
 *   ring NUMBER                      a call comes in from NUMBER
 *   file PATH TEXT                   writes a file under the external storage
 *   cat PATH                         prints a file of the app's external files folder
 *   grant PERMISSION...              the system grants permissions
 *   answer CODE granted|denied PERMISSION...   the user's answer to the permission request CODE
 *   result ok|canceled               the answer of the activity that the app started last
 *   serve PORT DIR                   an HTTP server on 127.0.0.1:PORT for the files in DIR
 *   pay-server PORT KEY              the payment server on 127.0.0.1:PORT (PayServer), signing with KEY
 *   setting NAME VALUE               a global setting of the device
 *   meta-data NAME=VALUE...          the app's build carries these meta-data values (NAME:int=N for a number)
 *   set NAME CLASS|OBJECT METHOD ARG...   a call whose return value is kept as @NAME
 *   open                             builds the activity that the app started last, with its intent
 *   click TEXT                       clicks the view that shows TEXT in the activity shown last
 *   wait MS                          lets the app's threads and main looper (and its clock) run for MS ms
 *
 * Started activities and services, and sent broadcasts, print with their extras.
 * Arguments are words, or "quoted" text; a Context or Activity parameter gets the current activity
 * and takes no word; @NAME is an object that the script created. Services that the app starts are
 * created and started, and those that it binds are bound (SystemServices); the system manager
 * service runs as the system server would run it (SystemServer).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final Pattern WORD = Pattern.compile("(?:[^\\s\"]|\"[^\"]*\")+");

    private final Map<String, Object> objects = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final Set<String> installed = new HashSet<>();
    private final SystemServices services = new SystemServices();
    private final Set<Activity> finished = new HashSet<>();
    private Display display;
    private int unityShown;
    private int runtimeShown;
    private int broadcastsShown;
    private int powerShown;
    private int flingerShown;
    private int rebootsShown;
    private ShadowActivity.PermissionsRequest lastRequest;
    private Intent lastStarted;
    private Activity front;

    public static void main(String[] args) {
        System.setProperty("start.script", args[0]);
        System.setProperty("start.activity", args.length > 1 ? args[1] : "");
        new File(System.getenv("GETPROP_FILE")).delete();
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String name = System.getProperty("start.activity");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app().getPackageName());
            name = app().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        }
        SystemServer.start(app());
        try {
            line("launch " + name);
            for (String line : Files.readAllLines(new File(System.getProperty("start.script")).toPath())) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    line(line.trim());
                }
            }
        } finally {
            for (HttpServer server : servers) {
                server.stop(0);
            }
            PayServer.stop();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void line(String line) throws Exception {
        System.out.println("> " + line);
        services.answerBinds();
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(line);
        while (m.find()) {
            words.add(m.group().replace("\"", ""));
        }
        String head = words.get(0);
        List<String> rest = words.subList(1, words.size());
        switch (head) {
            case "launch":
                Intent intent = new Intent(app(), Class.forName(rest.get(0))).replaceExtras(extras(rest.subList(1, rest.size())));
                front = Robolectric.buildActivity(Class.forName(rest.get(0)).asSubclass(Activity.class), intent)
                        .create().start().resume().visible().get();
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.baseActivity = task.topActivity = intent.getComponent();
                shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
                break;
            case "fragment":
                android.app.Fragment fragment = (android.app.Fragment) Class.forName(rest.get(1)).getConstructor().newInstance();
                UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                objects.put(rest.get(0), fragment);
                break;
            case "views":
                settle();
                print(front.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
                break;
            case "broadcast":
            case "sticky":
                send(new Intent(rest.get(0)).replaceExtras(extras(rest.subList(1, rest.size()))), head.equals("sticky"));
                break;
            case "install":
                ComponentName activity = new ComponentName(rest.get(0), rest.get(1));
                if (installed.add(rest.get(0))) {
                    SystemServices.installPackage(rest.get(0));
                    shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(rest.get(0)).applicationInfo.icon = 1;
                    Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                    icon.eraseColor(Color.rgb(rest.get(0).hashCode() & 0xff, 120, 200));
                    shadowOf(app().getPackageManager()).addDrawableResolution(rest.get(0), 1,
                            new BitmapDrawable(app().getResources(), icon));
                }
                shadowOf(app().getPackageManager()).addActivityIfNotPresent(activity);
                if (rest.size() > 2) {
                    IntentFilter filter = new IntentFilter(rest.get(2));
                    filter.addCategory(rest.get(2).equals(Intent.ACTION_MAIN) ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
                    if (rest.size() > 3) {
                        filter.addDataScheme(rest.get(3));
                    }
                    shadowOf(app().getPackageManager()).addIntentFilterForActivity(activity, filter);
                }
                break;
            case "provider":
                Robolectric.setupContentProvider(Table.class, rest.get(0));
                break;
            case "insert":
                app().getContentResolver().insert(Uri.parse(rest.get(0)), values(rest.subList(1, rest.size())));
                break;
            case "query":
                try (Cursor rows = app().getContentResolver().query(Uri.parse(rest.get(0)), null,
                        rest.size() > 1 ? rest.get(1) + "=?" : null, rest.size() > 1 ? new String[]{rest.get(2)} : null, null)) {
                    while (rows.moveToNext()) {
                        StringBuilder shown = new StringBuilder("  row:");
                        for (int i = 0; i < rows.getColumnCount(); i++) {
                            shown.append(' ').append(rows.getColumnName(i)).append('=').append(rows.getString(i));
                        }
                        System.out.println(shown);
                    }
                }
                break;
            case "update":
                System.out.println("  = " + app().getContentResolver().update(Uri.parse(rest.get(0)), values(rest.subList(3, rest.size())),
                        rest.get(1) + "=?", new String[]{rest.get(2)}));
                break;
            case "delete":
                System.out.println("  = " + app().getContentResolver().delete(Uri.parse(rest.get(0)),
                        rest.get(1) + "=?", new String[]{rest.get(2)}));
                break;
            case "usb":
                UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", Integer.parseInt(rest.get(4)),
                        Integer.parseInt(rest.get(3)), 0, 0, 0, rest.get(1), rest.get(2), "1.0", new UsbConfiguration[0],
                        "0", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                            @Override
                            public String getSerial(String packageName) {
                                return "0";
                            }
                        });
                send(new Intent(rest.get(0).equals("attached") ? UsbManager.ACTION_USB_DEVICE_ATTACHED
                        : UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device), false);
                break;
            case "install-service":
                services.installService(rest.get(0), rest.get(1), rest.size() > 2 ? rest.get(2) : null);
                break;
            case "ble-advertise":
                BleDevice.advertise(rest.get(0), rest.get(1), Integer.parseInt(rest.get(2)));
                break;
            case "ble-connect":
                BleDevice.connect(rest.get(0), rest.subList(1, rest.size()).toArray(new String[0]));
                break;
            case "ble-notify":
                BleDevice.notify(rest.get(0), rest.get(1), hex(rest.get(2)));
                break;
            case "ble-disconnect":
                BleDevice.disconnect(rest.get(0));
                break;
            case "bt-bond":
                BleDevice.bond(rest.get(0));
                break;
            case "spp-send":
                BleDevice.sppSend(rest.get(0), hex(rest.get(1)));
                break;
            case "pref":
                SystemServices.installPackage(rest.get(0));
                app().createPackageContext(rest.get(0), 0).getSharedPreferences(rest.get(1), Context.MODE_PRIVATE)
                        .edit().putInt(rest.get(2), Integer.parseInt(rest.get(3))).commit();
                break;
            case "setprop":
                SystemServices.setprop(rest.get(0), rest.get(1));
                break;
            case "display":
                int id = ShadowDisplayManager.addDisplay("w1920dp-h1080dp", Display.TYPE_EXTERNAL);
                display = app().getSystemService(DisplayManager.class).getDisplay(id);
                shadowOf(display).setName(rest.get(0));
                shadowOf(display).setFlags(Display.FLAG_PRESENTATION);
                break;
            case "sim":
                shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(rest.get(0));
                break;
            case "serial":
                ReflectionHelpers.setStaticField(Build.class, "SERIAL", rest.get(0));
                break;
            case "ring":
                shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
                        .setCallState(TelephonyManager.CALL_STATE_RINGING, rest.get(0));
                break;
            case "cat":
                System.out.print(new String(Files.readAllBytes(new File(app().getExternalFilesDir(null), rest.get(0)).toPath()),
                        StandardCharsets.UTF_8).replaceAll("(?m)^", "  "));
                break;
            case "file":
                File file = new File(Environment.getExternalStorageDirectory(), rest.get(0));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), rest.get(1).getBytes(StandardCharsets.UTF_8));
                break;
            case "grant":
                shadowOf(app()).grantPermissions(rest.toArray(new String[0]));
                break;
            case "answer":
                boolean granted = rest.get(1).equals("granted");
                String[] permissions = rest.subList(2, rest.size()).toArray(new String[0]);
                int[] results = new int[permissions.length];
                Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (granted) {
                    shadowOf(app()).grantPermissions(permissions);
                }
                UnityPlayer.currentActivity.onRequestPermissionsResult(Integer.decode(rest.get(0)), permissions, results);
                break;
            case "result":
                shadowOf(UnityPlayer.currentActivity).receiveResult(lastStarted,
                        rest.get(0).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                break;
            case "pay-server":
                PayServer.start(Integer.parseInt(rest.get(0)), rest.get(1));
                System.out.println("  payment server on http://127.0.0.1:" + rest.get(0) + "/");
                break;
            case "setting":
                android.provider.Settings.Global.putString(app().getContentResolver(), rest.get(0), rest.get(1));
                break;
            case "meta-data":
                shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                        .applicationInfo.metaData.putAll(extras(rest));
                break;
            case "open":
                front = Robolectric.buildActivity(Class.forName(lastStarted.getComponent().getClassName())
                        .asSubclass(Activity.class), lastStarted).setup().get();
                break;
            case "click":
                ArrayList<View> found = new ArrayList<>();
                front.getWindow().getDecorView().findViewsWithText(found, rest.get(0), View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
                break;
            case "serve":
                serve(Integer.parseInt(rest.get(0)), new File(rest.get(1)));
                break;
            case "wait":
                long now = System.currentTimeMillis();
                long end = now + Long.parseLong(rest.get(0));
                while (now < end) {
                    settle();
                    Thread.sleep(10);
                    long then = now;
                    now = Math.min(System.currentTimeMillis(), end);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - then));
                }
                break;
            case "new":
                objects.put(rest.get(0), create(rest.get(0), Class.forName(rest.get(1)), rest.subList(2, rest.size())));
                break;
            case "set":
                objects.put(rest.get(0), call(rest.get(1), rest.subList(2, rest.size())));
                break;
            default:
                call(head, rest);
        }
        settle();
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    /** A call on an object of the script's, the current activity, or a class; prints and returns its value. */
    private Object call(String head, List<String> rest) throws Exception {
        Object target = head.equals("activity") ? UnityPlayer.currentActivity : objects.get(head);
        Class<?> type = target != null ? target.getClass() : Class.forName(head);
        Method method = (Method) find(type.getMethods(), rest.get(0), rest.subList(1, rest.size()), target == null);
        try {
            Object value = method.invoke(target, args(method, rest.subList(1, rest.size())));
            if (method.getReturnType() != void.class) {
                System.out.println("  = " + show(value));
            }
            return value;
        } catch (InvocationTargetException e) {
            System.out.println("  threw " + e.getCause());
            return null;
        }
    }

    private void send(Intent broadcast, boolean sticky) {
        settle();
        if (sticky) {
            app().sendStickyBroadcast(broadcast);
        } else {
            app().sendBroadcast(broadcast);
        }
        broadcastsShown = shadowOf(app()).getBroadcastIntents().size();
    }

    /** Runs what the main looper holds and plays the system's part in what the app asked of it. */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent missing : services.startRequested(new ArrayList<>())) {
            System.out.println("  app started a service that is not on this machine: " + shown(missing));
            shadowOf(Looper.getMainLooper()).idle();
        }
        services.answerBinds();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unityShown < unity.size(); unityShown++) {
            System.out.println("  UnitySendMessage: " + unity.get(unityShown).msg);
        }
        synchronized (VrRuntime.class) {
            for (; runtimeShown < VrRuntime.calls.size(); runtimeShown++) {
                System.out.println("  VR runtime: " + VrRuntime.calls.get(runtimeShown));
            }
        }
        for (; flingerShown < SystemServer.surfaceFlinger.size(); flingerShown++) {
            System.out.println("  SurfaceFlinger: " + SystemServer.surfaceFlinger.get(flingerShown));
        }
        for (; powerShown < SystemServer.power.size(); powerShown++) {
            System.out.println("  power service: " + SystemServer.power.get(powerShown));
        }
        List<String> reboots = shadowOf(app().getSystemService(PowerManager.class)).getRebootReasons();
        for (; rebootsShown < reboots.size(); rebootsShown++) {
            System.out.println("  power service: reboot \"" + reboots.get(rebootsShown) + "\"");
        }
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        for (; broadcastsShown < broadcasts.size(); broadcastsShown++) {
            System.out.println("  app sent broadcast: " + shown(broadcasts.get(broadcastsShown)));
        }
        Intent started;
        while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
            System.out.println("  app started activity: " + shown(started));
            lastStarted = started;
        }
        if (UnityPlayer.currentActivity != null && UnityPlayer.currentActivity.isFinishing() && finished.add(UnityPlayer.currentActivity)) {
            System.out.println("  app finished activity: " + UnityPlayer.currentActivity.getClass().getName());
        }
        if (UnityPlayer.currentActivity != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(UnityPlayer.currentActivity).getLastRequestedPermission();
            if (request != null && request != lastRequest) {
                lastRequest = request;
                System.out.println("  app asked for permissions (" + request.requestCode + "): "
                        + Arrays.toString(request.requestedPermissions));
            }
        }
    }

    /** Another app's content provider: one table, rows in the order added, newest first for "date desc". */
    public static class Table extends ContentProvider {

        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            List<ContentValues> ordered = new ArrayList<>(rows);
            if (sortOrder != null && sortOrder.endsWith("desc")) {
                Collections.reverse(ordered);
            }
            for (ContentValues row : ordered) {
                String column = selection == null ? null : selection.split("\\s*=")[0].trim();
                if (column == null || args[0].equals(row.getAsString(column))) {
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    for (String key : columns) {
                        builder.add(row.get(key));
                    }
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            Uri added = Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            getContext().getContentResolver().notifyChange(added, null);
            return added;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private Object create(String name, Class<?> type, List<String> words) throws Exception {
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                }
                System.out.println("  " + name + "." + method.getName()
                        + (args == null ? "()" : Arrays.deepToString(args).replaceFirst("^\\[(.*)]$", "($1)")));
                // Every call here returns false, zero or null, unlike Unity's AndroidJavaProxy,
                // which throws for a method its C# class lacks.
                Class<?> r = method.getReturnType();
                return r == boolean.class ? false : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
            });
        }
        Constructor<?> constructor = (Constructor<?>) find(type.getConstructors(), null, words, false);
        return constructor.newInstance(args(constructor, words));
    }

    /** The overload with the most parameters that the words fit (a Context parameter takes none). */
    private Executable find(Executable[] candidates, String name, List<String> words, boolean statics) {
        Arrays.sort(candidates, (a, b) -> b.getParameterCount() - a.getParameterCount());
        for (Executable candidate : candidates) {
            if ((name == null || candidate.getName().equals(name))
                    && (!statics || Modifier.isStatic(candidate.getModifiers()))) {
                try {
                    args(candidate, words);
                    return candidate;
                } catch (RuntimeException e) {
                    // not this overload
                }
            }
        }
        throw new IllegalArgumentException("no " + name + " that takes " + words);
    }

    private Object[] args(Executable executable, List<String> words) {
        Class<?>[] types = executable.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (Context.class.isAssignableFrom(t) && t.isInstance(UnityPlayer.currentActivity)) {
                args[i] = UnityPlayer.currentActivity;
                continue;
            }
            if (t == Display.class && display != null) {
                args[i] = display;
                continue;
            }
            String word = words.get(next++);
            args[i] = word.startsWith("@") ? t.cast(objects.get(word.substring(1)))
                    : t == String.class ? word
                    : t == int.class || t == Integer.class ? Integer.decode(word)
                    : t == long.class || t == Long.class ? Long.decode(word)
                    : t == float.class || t == Float.class ? Float.parseFloat(word)
                    : t == double.class || t == Double.class ? Double.parseDouble(word)
                    : t == boolean.class || t == Boolean.class ? parseBoolean(word)
                    : reject(word);
        }
        if (next != words.size()) {
            throw new IllegalArgumentException("words left");
        }
        return args;
    }

    /** A GSM SMS-DELIVER PDU from an international NUMBER (digits), with TEXT in UCS-2, sent 2026-12-12 12:00:00 UTC. */
    public static byte[] smsPdu(String number, String text) {
        StringBuilder pdu = new StringBuilder(String.format("0004%02X91", number.length()));
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.append("0008").append("62212121000000").append(String.format("%02X", body.length));
        for (byte b : body) {
            pdu.append(String.format("%02X", b));
        }
        return hex(pdu.toString());
    }

    /** Extras from key=value words (null for none): key:int=N for a number, pdus:sms=NUMBER,TEXT for a received SMS. */
    private static Bundle extras(List<String> pairs) {
        Bundle extras = pairs.isEmpty() ? null : new Bundle();
        for (String pair : pairs) {
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (key.endsWith(":int")) {
                extras.putInt(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":sms")) {
                String[] sms = value.split(",", 2);
                extras.putSerializable(key.substring(0, key.length() - 4), new Object[]{smsPdu(sms[0], sms[1])});
            } else {
                extras.putString(key, value);
            }
        }
        return extras;
    }

    private static String shown(Intent intent) {
        return intent + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    /** A provider row from key=value words. */
    private static ContentValues values(List<String> pairs) {
        ContentValues row = new ContentValues();
        for (String pair : pairs) {
            row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return row;
    }

    /** Bytes from hexadecimal text ("0a1b"). */
    public static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Object reject(String word) {
        throw new IllegalArgumentException(word);
    }

    private static boolean parseBoolean(String word) {
        if (!word.equals("true") && !word.equals("false")) {
            throw new IllegalArgumentException(word);
        }
        return word.equals("true");
    }

    private static String show(Object value) {
        return value instanceof byte[] ? "byte[" + ((byte[]) value).length + "]"
                : value != null && value.getClass().isArray() ? Arrays.deepToString(new Object[]{value})
                : String.valueOf(value).replace('\n', ' ');
    }

    private void serve(int port, File dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(dir, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        servers.add(server);
        System.out.println("  serving " + dir + " on http://127.0.0.1:" + port + "/");
    }
}

/*
 * Checks, under Robolectric, what IntentUtlis does by looking at the intents the shadow
 * application records as started and at the shadow package and activity managers that the tests
 * fill in first. Each test starts from an activity launched with the extra user=alice, which the
 * launch-message tests read back. The install helper registers a fake app with a label, a red 4x4
 * icon and one activity with one intent filter, and the launch, market and icon tests depend on
 * it. started() removes one recorded intent per call, so the tests read intents in the order the
 * calls made them, and null means nothing more was started.
 */
package com.zalnelio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.tordetec.vrsdk.GVRActivity;
import com.zalnelio.utils.javainterface.IntentMessageCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class IntentUtlisTest {

    /**
     * JUnit makes a new test-class instance for every test method, so each test gets a fresh
     * IntentUtlis and any message state held in it does not carry over between tests.
     */
    private final IntentUtlis intents = new IntentUtlis();
    private Activity activity;
    /**
     * This is the shadow of the application, which queues every activity start; started() reads
     * from it.
     */
    private ShadowApplication system;

    @Before
    public void launch() {
        system = shadowOf(RuntimeEnvironment.getApplication());
        system.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start and resume. The launch intent's extra
        // "user"="alice" is what getIntentMsg, ReadMsg and UnityGetAndroidIntentMessage are later
        // expected to return.
        activity = Robolectric.buildActivity(GVRActivity.class, new Intent().putExtra("user", "alice")).setup().get();
    }

    /** Installs another app with one activity for the action, its label and a plain icon. */
    private void install(String pkg, String cls, String action, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // This label becomes the name the tests expect back, for example "Label of
        // com.example.game" from GetpackName and the appname field in installedAppMarketList.
        info.applicationInfo.nonLocalizedLabel = "Label of " + pkg;
        // Icon resource id 1 is the id under which the drawable is registered a few lines down, so
        // looking up the app's icon resolves to that drawable.
        info.applicationInfo.icon = 1;
        shadowOf(activity.getPackageManager()).installPackage(info);
        // A 4x4 bitmap, so the decoded PNG in iconAndNameOfAnInstalledApp can be checked against
        // these exact dimensions.
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        shadowOf(activity.getPackageManager()).addDrawableResolution(pkg, 1, new BitmapDrawable(activity.getResources(), icon));
        ComponentName component = new ComponentName(pkg, cls);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        // Android delivers implicit intents passed to startActivity only to filters with
        // CATEGORY_DEFAULT, while launcher lookups match ACTION_MAIN with CATEGORY_LAUNCHER. The
        // category therefore follows the action.
        filter.addCategory(action.equals(Intent.ACTION_MAIN) ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // Binding the filter to the registered component is what lets package-manager queries for
        // the action, and the scheme if given, resolve to pkg/cls.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Intent started() {
        // Returns the oldest start not yet read, or null when none is left.
        return system.getNextStartedActivity();
    }

    @Test
    public void openAPKStartsTheLauncherActivityOfAnInstalledApp() {
        install("com.example.game", "com.example.game.Main", Intent.ACTION_MAIN, null);
        assertTrue(intents.openAPK(activity, "com.example.game"));
        // This consumes the first start, so the next started() only sees what the failing call
        // might have started.
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), started().getComponent());
        assertFalse(intents.openAPK(activity, "com.example.missing"));
        // null here shows that a package that is not installed leads to no start at all, besides
        // the false result.
        assertNull(started());
    }

    @Test
    public void startAPKPassesTheExtraOnlyWhenBothAreGiven() {
        // No package is installed for this call, yet an intent naming that class is expected. The
        // test relies only on the given package and class, not on any lookup.
        intents.startAPK(activity, "com.example.game", "com.example.game.Main", "token", "abc");
        Intent intent = started();
        assertEquals("com.example.game.Main", intent.getComponent().getClassName());
        assertEquals("abc", intent.getStringExtra("token"));
        // With an empty value the test expects that no "token" extra is put on the intent at all.
        intents.startAPK(activity, "com.example.game", "com.example.game.Main", "token", "");
        assertFalse(started().hasExtra("token"));
    }

    @Test
    public void startPackageNameMsgSendsTheMessage() {
        install("com.example.game", "com.example.game.Main", Intent.ACTION_MAIN, null);
        // This call needs the package installed to return true; for an unknown package it is
        // expected to return false.
        assertTrue(intents.StartPackageNameMsg(activity, "com.example.game", "msg", "hello"));
        Intent intent = started();
        assertEquals("letincvrIntent", intent.getAction());
        assertEquals("hello", intent.getStringExtra("msg"));
        assertFalse(intents.StartPackageNameMsg(activity, "com.example.missing", "msg", "hello"));
    }

    @Test
    public void startCloudGameGivesTheServer() {
        // Both the address and the port are passed as strings, and the port comes back under the
        // extra name "serverProt".
        assertTrue(intents.startCloudGame(activity, "127.0.0.1", "8080"));
        Intent intent = started();
        assertEquals("com.zalnelio.cloudgame.flow.LETIN", intent.getAction());
        assertEquals("127.0.0.1", intent.getStringExtra("serverIP"));
        assertEquals("8080", intent.getStringExtra("serverProt"));
    }

    @Test
    public void isServiceStartedLooksAtTheRunningTasks() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.other", "Top");
        task.baseActivity = new ComponentName("com.example.game", "Main");
        // The shadow activity manager returns this list from getRunningTasks, which is the only
        // running state this test sets up.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        assertTrue(intents.isServiceStarted(activity, "com.example.game"));
        // Both the base activity's package (com.example.game) and the top activity's package
        // (com.example.other) count as started. A package that appears in neither gives false.
        assertTrue(intents.isServiceStarted(activity, "com.example.other"));
        assertFalse(intents.isServiceStarted(activity, "com.example.missing"));
    }

    @Test
    public void launchMessageIsKeptUntilCleared() {
        // getIntentMsg reads "user" from the launch intent and keeps it, so ReadMsg can return
        // "alice" afterwards.
        intents.getIntentMsg(activity, "user");
        assertEquals("alice", intents.ReadMsg(activity, "user"));
        intents.clear(activity);
        // After clear, ReadMsg is expected to return an empty string rather than null.
        assertEquals("", intents.ReadMsg(activity, "user"));
    }

    @Test
    public void unityGetsTheLaunchMessageOrNoMessage() {
        List<String> got = new ArrayList<>();
        IntentMessageCallback callback = new IntentMessageCallback() {
            @Override
            public void GetMessage(String type, String messageValue) {
                got.add(type + "=" + messageValue);
            }

            @Override
            public void noMessage() {
                got.add("none");
            }
        };
        intents.UnityGetAndroidIntentMessage(activity, "user", callback);
        intents.UnityGetAndroidIntentMessage(activity, "token", callback);
        // The calls are recorded in order. "user" is in the launch intent, so GetMessage gives
        // "user=alice". "token" is absent, so noMessage gives "none".
        assertEquals(List.of("user=alice", "none"), got);
    }

    @Test
    public void mediaPlayersAreStartedWithTheirExtras() {
        intents.openMediaPlayer(activity, "v42", "Trailer");
        Intent online = started();
        assertEquals("quasavex.intent.action.bitplayer", online.getAction());
        assertEquals("v42", online.getStringExtra("vid"));
        // A default of -1 tells a missing extra apart from an explicit 0. An online video should
        // carry islocal=0 and a file path should carry 1.
        assertEquals(0, online.getIntExtra("islocal", -1));
        intents.openFileMediaPlayer(activity, "/sdcard/a.mp4", "Holiday");
        Intent local = started();
        assertEquals("/sdcard/a.mp4", local.getStringExtra("url"));
        assertEquals(1, local.getIntExtra("islocal", -1));
        intents.openVideoMediaPlayer(activity, "http://127.0.0.1/v.mp4", "3d", 2);
        Intent video = started();
        assertEquals("quasavex.intent.action.player", video.getAction());
        assertEquals(2, video.getIntExtra("videoSource", -1));
    }

    @Test
    public void startAPPMarketOpensTheStoreDetail() {
        intents.startAPPMarket(activity);
        Intent intent = started();
        assertEquals("quasavex.intent.action.storedetail", intent.getAction());
        assertEquals("1050", intent.getStringExtra("intent_extra_app_id"));
    }

    @Test
    public void gotoAppMarketOpensAnInstalledMarketOnly() {
        IntentUtlis.GotoAppMarket(activity, IntentUtlis.PACKAGE_MI_MARKET, "com.example.game");
        // The market app is not installed yet, so nothing is expected to start.
        assertNull(started());
        install(IntentUtlis.PACKAGE_MI_MARKET, IntentUtlis.MI_MARKET_PAGE, Intent.ACTION_VIEW, "market");
        IntentUtlis.GotoAppMarket(activity, IntentUtlis.PACKAGE_MI_MARKET, "com.example.game");
        Intent intent = started();
        assertEquals("market://details?id=com.example.game", intent.getDataString());
        assertEquals(IntentUtlis.MI_MARKET_PAGE, intent.getComponent().getClassName());
    }

    @Test
    public void installedMarketsAreListedWithTheirNames() {
        assertEquals("[]", IntentUtlis.installedAppMarketList(activity));
        install(IntentUtlis.PACKAGE_MI_MARKET, IntentUtlis.MI_MARKET_PAGE, Intent.ACTION_VIEW, "market");
        install("com.example.other", "com.example.other.Store", Intent.ACTION_VIEW, "market");
        // The packages are compared as sets because their order is not part of the check. Both
        // apps answer the "market" scheme, so both count as installed markets.
        assertEquals(Set.of(IntentUtlis.PACKAGE_MI_MARKET, "com.example.other"),
                new HashSet<>(IntentUtlis.getInstalledMarketPkgs(activity)));
        // Although two market apps are installed, the JSON is expected to list only
        // PACKAGE_MI_MARKET, with the label that install gave it as appname.
        assertEquals("[{\"packname\":\"com.xiaomi.market\",\"appname\":\"Label of com.xiaomi.market\"}]",
                IntentUtlis.installedAppMarketList(activity));
    }

    @Test
    public void iconAndNameOfAnInstalledApp() {
        install("com.example.game", "com.example.game.Main", Intent.ACTION_MAIN, null);
        assertEquals("Label of com.example.game", IntentUtlis.GetpackName("com.example.game"));
        assertNull(IntentUtlis.GetpackName("com.example.missing"));
        // An unknown package gives null for the name, the icon and the PNG bytes.
        assertNull(IntentUtlis.getAppIcon("com.example.missing"));
        byte[] png = IntentUtlis.getDrawableIconByPackageName("com.example.game");
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The icon comes back as encoded image bytes. Decoding them gives the 4x4 bitmap
        // registered by install.
        assertArrayEquals(new int[]{4, 4}, new int[]{decoded.getWidth(), decoded.getHeight()});
        assertNull(IntentUtlis.getDrawableIconByPackageName("com.example.missing"));
        GradientDrawable round = new GradientDrawable();
        round.setSize(6, 6);
        // A GradientDrawable has no bitmap behind it. setSize(6, 6) gives it an intrinsic size of
        // 6, and the PNG is expected to be drawn at that width.
        shadowOf(activity.getPackageManager()).addDrawableResolution("com.example.game", 1, round);
        png = IntentUtlis.getDrawableIconByPackageName("com.example.game");
        assertEquals(6, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}

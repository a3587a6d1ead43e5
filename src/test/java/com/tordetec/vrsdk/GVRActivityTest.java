/*
 * Runs GVRActivity under Robolectric against a local HTTP server that serves a 100,000-byte file.
 * The tests check what the activity reports through Unity.messages(), which permission requests,
 * intents and broadcasts it issues, and what it stores. Each test launches a fresh activity
 * through launch(), which can grant storage access first. Download tests then call waitFor(),
 * which idles the main looper and sleeps in turn, so results posted from the download thread reach
 * the message list. The server is started before each test and stopped after it, and url() reads
 * its port back, so /update.apk and /slow.apk resolve only while a test runs.
 */
package com.tordetec.vrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tordetec.pico.PVRActivity;
import com.tordetec.vrsdk.callback.UnityMessageCallback;
import com.tordetec.vrsdk.utils.Constant;

import host.Unity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GVRActivityTest {

    /**
     * Both storage permissions, used to grant access ahead of time and as the permission list in
     * simulated request results.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * All-zero payload; only its length is checked, and it is served as ten 10,000-byte chunks.
     */
    private static final byte[] APK = new byte[100_000];

    /**
     * Recreated in serve() for each test, so every test gets its own port.
     */
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // FileProvider keeps its roots across tests; Robolectric's storage folder is new in each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static field, hence get(null); emptying it makes FileProvider rebuild its
        // roots from this test's storage folder, which the content URI asserted in
        // installAppOpensThePackageInstaller depends on.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 leaves
        // the queue length at the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves both paths: it sends the full length up front, then writes and
        // flushes 10,000 bytes at a time so the client sees the data arrive in stages.
        HttpHandler apk = exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < APK.length; i += 10_000) {
                out.write(APK, i, 10_000);
                out.flush();
                // Only /slow.apk pauses 100 ms after each chunk, so its ten chunks take about one
                // second, long enough for pauseDownloadStopsTheTransfer to pause mid-transfer.
                sleep(exchange.getRequestURI().getPath().equals("/slow.apk") ? 100 : 0);
            }
            exchange.close();
        };
        // No context exists for /missing.apk, so the server answers that path with a 404, which
        // failedDownloadReportsAnError relies on.
        server.createContext("/update.apk", apk);
        server.createContext("/slow.apk", apk);
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the handler lambda and the tests need not declare
            // InterruptedException.
            throw new RuntimeException(e);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Grants are made on the application before the activity is built, so the activity already has
     * storage access when setup() takes it through create, start and resume.
     */
    private static GVRActivity launch(boolean granted, Intent intent) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(GVRActivity.class, intent).setup().get();
    }

    /** Lets the download thread and the main looper run until Unity gets a message with that start. */
    private static boolean waitFor(String start) {
        // Polls for up to 5,000 ms; each round idles the main looper, scans every recorded
        // message, then sleeps 10 ms so the download thread can progress, and false means the
        // deadline passed without a match.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : Unity.messages()) {
                if (message.startsWith(start)) {
                    return true;
                }
            }
            sleep(10);
        }
        return false;
    }

    @Test
    public void launchAsksForStorageAndReportsTheAnswer() {
        // Without a grant, launching must request permissions with request code 180, and the third
        // requested permission is audio recording, so the request covers more than storage.
        GVRActivity activity = launch(false, null);
        assertEquals(180, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[2]);
        // One denied entry is enough for a refusal; the reports are read at index 0 and 1, so
        // launch itself must record no message in this test.
        activity.onRequestPermissionsResult(180, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("PermissionCheck PermissionsResult PermissionsRefuse", Unity.messages().get(0));
        activity.onRequestPermissionsResult(180, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("PermissionCheck PermissionsResult PermissionsPass", Unity.messages().get(1));
    }

    @Test
    public void picoLaunchWithPermissionPasses() {
        // With storage granted before launch, PVRActivity reports a pass during setup and requests
        // nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity activity = Robolectric.buildActivity(PVRActivity.class).setup().get();
        assertEquals("PermissionCheck PermissionsResult PermissionsPass", Unity.messages().get(0));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void getUserInfoReadsTheLaunchExtra() {
        // The value comes from the launch intent's extra; with no intent, getUserInfo returns an
        // empty string rather than null.
        GVRActivity activity = launch(true, new Intent().putExtra("user", "alice"));
        assertEquals("alice", activity.getUserInfo("user"));
        assertEquals("", launch(true, null).getUserInfo("user"));
    }

    @Test
    public void checkPermissionWithoutAddressOrPermission() {
        GVRActivity activity = launch(false, null);
        // An empty address is rejected with a message.
        activity.checkPermission("");
        assertTrue(Unity.messages().contains("LetinUpdate LetinUpdateCallback AddressCannotBeEmpty"));
        // Without storage access the URL is saved under "apkUrl" and a request with code 110 is
        // made; granting it then starts the download from the saved URL.
        activity.checkPermission(url("/update.apk"));
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(url("/update.apk"), activity.getUrl("apkUrl"));
        activity.onRequestPermissionsResult(110, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(waitFor("LetinUpdate LetinUpdateCallback Installing|"));
    }

    @Test
    public void checkPermissionDownloadsTheUpdate() throws Exception {
        GVRActivity activity = launch(true, null);
        activity.checkPermission(url("/update.apk"));
        // The file is saved under Constant.FILE_PATH, named after the last segment of the URL's
        // path.
        String path = Constant.FILE_PATH + "update.apk";
        assertTrue(waitFor("LetinUpdate LetinUpdateCallback Installing|" + path));
        // As a whole percentage of 100,000 bytes, 8% is about 8,000 bytes, inside the first
        // 10,000-byte chunk, so progress is reported more often than once per chunk.
        assertTrue(Unity.messages().contains("LetinUpdate LetinUpdateCallback DownloadProgress|8%"));
        assertTrue(Unity.messages().contains("LetinUpdate LetinUpdateCallback DownloadProgress|100%"));
        // The whole payload must land on disk, and the saved path must be stored under "apkPath"
        // for a later install.
        assertEquals(APK.length, Files.size(new File(path).toPath()));
        assertEquals(path, activity.getUrl("apkPath"));
        // The finished file is announced to the media scanner, and that is the first broadcast the
        // application sends in this test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(path, scan.getData().getPath());
    }

    @Test
    public void failedDownloadReportsAnError() {
        // The server has no handler for this path, so the request fails and an error message must
        // reach Unity.
        launch(true, null).checkPermission(url("/missing.apk"));
        assertTrue(waitFor("LetinUpdate LetinUpdateCallback Download Error"));
    }

    @Test
    public void pauseDownloadStopsTheTransfer() {
        GVRActivity activity = launch(true, null);
        String url = url("/slow.apk");
        activity.checkPermission(url);
        // Waits for the first progress report so the pause lands while the slow transfer is still
        // running.
        assertTrue(waitFor("LetinUpdate LetinUpdateCallback DownloadProgress|"));
        activity.pauseDownload(url);
        // 1.5 s is longer than the roughly one second the unpaused transfer would need, so a
        // missing 100% report and a short file show that the pause took effect.
        sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Unity.messages().contains("LetinUpdate LetinUpdateCallback DownloadProgress|100%"));
        assertTrue(new File(Constant.FILE_PATH, "slow.apk").length() < APK.length);
    }

    @Test
    public void installAppOpensThePackageInstaller() throws Exception {
        GVRActivity activity = launch(true, null);
        // The file goes under the external storage root so FileProvider can map it to a content
        // URI.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/app.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), APK);
        activity.installApp(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's path below external storage follows the provider's "download" root name in
        // the content URI.
        assertEquals("content://com.ixtaza.cmccvrgvr.fileprovider/download/Download/app.apk", install.getData().toString());
        // A path that does not exist starts no activity at all.
        activity.installApp(apk.getPath() + ".missing");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installPermissionIsAskedForAndThenInstalls() throws Exception {
        GVRActivity activity = launch(true, null);
        // Robolectric reports no install permission until the package manager shadow is told that
        // install requests are allowed.
        assertFalse(activity.hasInstallPermission());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(activity.hasInstallPermission());

        File apk = new File(Environment.getExternalStorageDirectory(), "app.apk");
        Files.write(apk.toPath(), APK);
        // applyForInstallationPermissions installs the file stored under "apkPath", so the path is
        // saved before the request.
        activity.setSP("apkPath", apk.getPath());
        activity.applyForInstallationPermissions();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        // The settings screen is opened for this app's own package, passed as a package: URI.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertEquals("package:com.ixtaza.cmccvrgvr", ask.getDataString());
        // An OK result goes on to install the file by starting an ACTION_VIEW intent.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.applyForInstallationPermissions();
        // A cancelled result also leads to the install intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anInterruptedStorageRequestIsRefusedAndDestroyLeavesTheEventBus() {
        // Both activity types must behave the same, and the loop builds each one without granting
        // anything first.
        for (Class<? extends Activity> type : List.of(GVRActivity.class, PVRActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            // Empty arrays, as delivered when the permission dialog is interrupted, count as a
            // refusal, which is checked on the newest message.
            controller.get().onRequestPermissionsResult(180, new String[0], new int[0]);
            assertEquals("PermissionCheck PermissionsResult PermissionsRefuse", Unity.messages().get(Unity.messages().size() - 1));
            // Destroying the activity must unregister it from the default EventBus.
            controller.destroy();
            assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        }
    }

    @Test
    public void initBroadcastHandsTheMessageToTheCallback() {
        GVRActivity activity = launch(true, null);
        List<String> received = new ArrayList<>();
        // initBroadcast registers a receiver that passes the intent's "message" extra to the
        // callback.
        activity.initBroadcast(new UnityMessageCallback() {
            @Override
            public void onMessage(String message) {
                received.add(message);
            }
        });
        activity.sendBroadcast(new Intent("com.cmcc.vr_UPDATE_UNITY_MESSAGE_ACTION").putExtra("message", "hi"));
        // Broadcasts are delivered on the main looper, so it is idled before the callback's list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hi"), received);
    }

    @Test
    public void setSPIsReadBackByGetUrl() {
        GVRActivity activity = launch(true, null);
        // A key that was never set reads back as an empty string.
        assertEquals("", activity.getUrl("apkUrl"));
        activity.setSP("apkUrl", "http://127.0.0.1/a.apk");
        assertEquals("http://127.0.0.1/a.apk", activity.getUrl("apkUrl"));
    }

    @Test
    public void scanFilesAsksTheMediaScanner() {
        // The path is sent as a file: URI in a media scanner broadcast, the first broadcast of
        // this test.
        launch(true, null).scanFiles("/sdcard/a.apk");
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file:///sdcard/a.apk", scan.getDataString());
    }

    @Test
    public void statusBarHeightComesFromTheSystemDimension() {
        GVRActivity activity = launch(true, null);
        // The expected height is the platform's status_bar_height dimension in pixels; the
        // positive check makes sure the resource exists, so the equality does not pass with both
        // sides at 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(activity.getResources().getDimensionPixelSize(id), activity.getStatusBarHeight(activity));
        assertTrue(activity.getStatusBarHeight(activity) > 0);
    }
}

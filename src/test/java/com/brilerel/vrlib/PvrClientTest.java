/*
 * Exercises PvrClient and the VR classes around it, using host helpers: SystemServices installs
 * and runs the bound service, VrRuntime records native runtime calls and holds config values, and
 * Unity collects the messages sent to Unity. setUp installs the service package and grants the
 * storage permission. It then builds a PVRActivity, creates the client on it and runs the system's
 * pending work, so the static PvrClient.mManager is bound before any test reads it. tearDown
 * destroys the client. The tests cover service-backed queries, binder death, status events that
 * reach Unity or finish the activity, the low-battery check, VRActivity's lifecycle and the views
 * of external displays.
 */
package com.brilerel.vrlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.prilevik.pvrservice.PvrService;
import com.prilevik.pvrservice.PvrServiceManager;
import com.quasavex.vractivity.VRActivity;
import com.tordetec.pico.PVRActivity;
import com.unity3d.player.ExternalDislay;
import com.unity3d.player.ExternalDislayForUE;
import com.unity3d.player.UnityPlayer;

import host.SystemServices;
import host.Unity;
import host.VrRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class PvrClientTest {

    /**
     * One host per test instance; its run call advances the queued service work, and setUp and
     * several tests call it after a step that binds or starts something.
     */
    private final SystemServices system = new SystemServices();
    private ActivityController<PVRActivity> controller;
    private PvrClient client;

    @Before
    public void setUp() {
        // Installed before the client is constructed, so the client's bind request can find the
        // component.
        system.installService("com.prilevik.pvrservice", PvrService.class.getName(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(PVRActivity.class).setup();
        // The manager lives in a static field, so tearDown's onDestroy is what releases it between
        // tests.
        client = new PvrClient(controller.get());
        system.run(0);
    }

    @After
    public void tearDown() {
        client.onDestroy();
    }

    /** A second display named as the headset's HDMI output. */
    private static Display headsetDisplay() {
        // The qualifier string gives the new external display a 1920 by 1080 dp size. The name and
        // presentation flag are set on its shadow, and the display is fetched again so the
        // returned object carries them.
        int id = ShadowDisplayManager.addDisplay("w1920dp-h1080dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
        shadowOf(displays.getDisplay(id)).setName("HDMI screen");
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        return displays.getDisplay(id);
    }

    @Test
    public void clientBindsTheServiceAndInstallsItsCallbacksOnItsReadiness() throws Exception {
        // The binding was completed in setUp, so the runtime has already been handed the display
        // info. A displayInterrupt raised on the service is forwarded with its timestamp
        // unchanged.
        assertNotNull(PvrClient.mManager);
        assertTrue(VrRuntime.calls.contains("updateDisplayInfo"));
        PvrService.displayInterrupt(12345L);
        assertTrue(VrRuntime.calls.contains("displayInterrupt 12345"));
    }

    @Test
    public void callsAnswerFromTheService() {
        // These expected numbers are the service host's defaults, so changing those defaults there
        // changes what these assertions expect.
        assertEquals(2560, client.getDisplayInfo().getResolutionX());
        assertEquals(80, client.getHmdBatteryInfo().getLevel());
        assertEquals("PVR-0001", client.getVersionInfo().getSerialNumber());
        assertEquals(101f, client.getLensInfo().getFOV(), 0);
        // With no pose set, the rotation is the identity quaternion in x, y, z, w order. After
        // setHeadPose, the position is read back as x=0, y=1.7, z=0.1.
        assertArrayEquals(new float[]{0, 0, 0, 1}, client.getTrackingDataExt(0).getRotation(), 0);
        VrRuntime.setHeadPose("0,0.7071,0,0.7071", "0,1.7,0.1");
        assertArrayEquals(new float[]{0, 1.7f, 0.1f}, client.getTrackingDataExt(0).getPosition(), 0);
        assertEquals(0, client.setTrackingMode(2));
        assertEquals(0, client.resetTracking(1));
        assertEquals(0, client.setParameter("ShowSafetyTip", "true"));
        assertEquals("true", client.getParameter("ShowSafetyTip", 0));
        // An unknown parameter name answers the string "fail", not null.
        assertEquals("fail", client.getParameter("missing", 0));
        client.hmdSetScreenBrightness(200);
        assertEquals(200, client.hmdGetScreenBrightness());
        assertEquals(1, client.hmdGetProximitySensorStatus());
        assertEquals(1, client.hmdIsExist());
        assertEquals(0, client.setUsbAudioStatus(1));
        assertEquals(0, client.setThreadPriority(10, 5, 0));
        assertEquals(0, client.setThreadAffinity(10, 2, true));
        // QuasavexSDK's static calls reach the same service, so the brightness of 200 set through
        // the client is visible there too.
        assertTrue(QuasavexSDK.isHmdExist());
        assertEquals(200, QuasavexSDK.getHmdScreenBrightness());
    }

    @Test
    public void getInstanceWithoutAHandlerOnTheMainThreadReturnsBoundOrNative() throws Exception {
        // Destroying the manager makes getInstance bind anew with a null handler on the main
        // thread. The watchdog stops the main thread after 5 s in case that call blocks, and it is
        // interrupted as soon as getInstance returns.
        PvrClient.mManager.onDestroy();
        Thread main = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                main.stop();
            } catch (InterruptedException e) {
            }
        });
        watchdog.start();
        PvrServiceManager bound;
        try {
            bound = PvrServiceManager.getInstance(controller.get(), null);
        } finally {
            watchdog.interrupt();
        }
        // Runs the queued bind so the returned manager is connected before it is queried.
        system.run(0);
        assertEquals(2560, bound.getDisplayInfo().getResolutionX());
        bound.onDestroy();
        // Once the component cannot be bound, getInstance falls back to the native client, which
        // the runtime records as nativeInitPvrServiceClient.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.prilevik.pvrservice", PvrService.class.getName()));
        PvrServiceManager.getInstance(controller.get(), null).onDestroy();
        assertTrue(VrRuntime.calls.contains("nativeInitPvrServiceClient"));
    }

    @Test
    public void trackingDataIsNullOnceTheServiceHasDied() {
        PvrClient.mManager.binderDied();
        // After binderDied, tracking queries answer null.
        assertNull(PvrClient.mManager.getTrackingDataExt(0));
    }

    @Test
    public void orientationResetReachesUnity() throws Exception {
        // unityObjectName is the receiving object that starts every Unity message, followed by the
        // method and its argument (empty here). The status callback is posted to the main looper,
        // so the looper must be idled before the message exists.
        HomeKeyReceiver.unityObjectName = "Headset";
        PvrService.clientStatus(PvrClient.PVR_CLIENT_STATUS_ORIENTATION_RESETTED, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Unity.messages().contains("Headset onHmdOrientationReseted "));
    }

    @Test
    public void hmdDisconnectedFinishesTheActivity() throws Exception {
        // The disconnect status finishes the activity only once the main looper has run the posted
        // work.
        PvrService.clientStatus(PvrClient.PVR_CLIENT_STATUS_EXTERNAL_HMD_DISCONNECTED, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lowHmdBatteryIsReportedToUnity() throws Exception {
        // The display and a battery level of 4 are set before the check thread starts. Because the
        // check runs on its own thread, the test polls the Unity messages up to 100 times at 100
        // ms (about 10 s) and then tells the thread to quit.
        headsetDisplay();
        HomeKeyReceiver.unityObjectName = "Headset";
        VrRuntime.setHmdBatteryLevel(4);
        PvrClient.HmdBatteryCheckThread check = new PvrClient.HmdBatteryCheckThread(controller.get());
        check.start();
        for (int i = 0; i < 100 && !Unity.messages().contains("Headset hmdLowBatteryCallback 5"); i++) {
            Thread.sleep(100);
        }
        check.setNeedQuit(true);
        assertTrue(Unity.messages().contains("Headset hmdLowBatteryCallback 5"));
    }

    @Test
    public void vrActivityHandsItsLifeToTheRuntimeAndOpensSeeThroughWhen6DofSaysSo() {
        // The four properties enable see-through, give the boundary app path and mark the 6DoF
        // service stopped. With them, resuming the VRActivity launches the see-through setting
        // package within 600 ms of main-looper time and does not resume the native runtime.
        SystemServices.setprop("persist.pvrcon.seethrough.enable", "1");
        SystemServices.setprop("pvr.config.seethrough.enable", "1");
        SystemServices.setprop("sys.pxr.boundary_path", "/system/app/SeeThrough");
        SystemServices.setprop("pvr.service.6dof.stopped", "true");
        ActivityController<VRActivity> vr = Robolectric.buildActivity(VRActivity.class).create().start();
        vr.resume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent setting = shadowOf(vr.get()).getNextStartedActivity();
        assertEquals(VRDataUtils.SEETHROUGH_SETTING_PACKAGE_NAME, setting.getComponent().getPackageName());
        assertFalse(VrRuntime.calls.contains("nativeResume"));
        // A volume-down key-up starts a further activity carrying intent_extra_type 1.
        vr.get().onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1, shadowOf(vr.get()).getNextStartedActivity().getIntExtra("intent_extra_type", -1));
        // Pausing, stopping and destroying the activity are handed to the runtime as nativePause
        // and nativeDestroy.
        vr.pause().stop().destroy();
        assertTrue(VrRuntime.calls.containsAll(java.util.List.of("nativePause", "nativeDestroy")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vrActivityUploadsNoTextureWhenItsBitmapCannotBeRead() {
        // NATIVE graphics mode lets real bitmap decoding run. With no readable file, setRt leaves
        // bt null, so there is no bitmap to upload.
        VRActivity vr = Robolectric.buildActivity(VRActivity.class).create().get();
        vr.setRt(); // there is no /sdcard/input.bmp
        assertNull(vr.bt);
    }

    @Test
    public void configAndMetaDataAnswers() {
        // The three config values set here are what VRConfigUtils answers from in the three
        // queries that follow.
        VrRuntime.setConfig(7, 2);
        VrRuntime.setConfig(49, 2);
        VrRuntime.setConfig(43, 1);
        assertEquals(2, VRConfigUtils.getScreenSetupDirection());
        assertTrue(VRConfigUtils.isPhoneHmdMode());
        assertTrue(VRConfigUtils.isUnitySDK());
        // save keeps the current level 3, reset sets the runtime level to 0, and restore puts the
        // saved 3 back.
        VrRuntime.cpuLevel = 3;
        VRConfigUtils.saveCpuGpuLevel();
        VRConfigUtils.resetCpuGpuLevel();
        assertEquals(0, VrRuntime.cpuLevel);
        VRConfigUtils.restoreCpuGpuLevel();
        assertEquals(3, VrRuntime.cpuLevel);
        // Without matching manifest meta-data, the int lookups default to 0 and a missing string
        // answers null.
        assertEquals(0, VRDataUtils.getBypassPresentationStatus(controller.get()));
        assertEquals(0, VRDataUtils.getIntManifestData(controller.get(), "shell_mode"));
        assertNull(VRDataUtils.getStringManifestData(controller.get(), "missing"));
    }

    @Test
    public void externalDisplaysShowTheUnityViewOrTheirOwnSurfaceByConfig43() {
        Display display = headsetDisplay();
        UnityPlayer player = new UnityPlayer(controller.get());
        // Config 43 decides what ExternalDislay shows. At 1 it uses the player's view and creates
        // no SurfaceView. At 0 it creates its own SurfaceView. The UE variant, built on a plain
        // FrameLayout, creates a surface here as well.
        VrRuntime.setConfig(43, 1);
        ExternalDislay unity = new ExternalDislay(controller.get(), display, player, false);
        unity.show();
        assertNull(unity.getSurfaceView());
        VrRuntime.setConfig(43, 0);
        ExternalDislay own = new ExternalDislay(controller.get(), display, new UnityPlayer(controller.get()), false);
        own.show();
        assertTrue(own.getSurfaceView() instanceof SurfaceView);
        ExternalDislayForUE unreal = new ExternalDislayForUE(controller.get(), display, new android.widget.FrameLayout(controller.get()));
        unreal.show();
        assertNotNull(unreal.getSurfaceView());
    }
}

/*
 * Tests PvrManager and its IPvrManagerService binder, with the host SystemServer started on the
 * app in setUp; that server records the calls made to SurfaceFlinger. The tests cover callbacks
 * registered per slot and dropped when dead, the system-uid check on addSystemService, brightness
 * set by raw value or by level, the same calls made through the AIDL proxy, the system-feature and
 * 6DoF property paths, and the country-driven user settings.
 */
package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Process;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;

import com.brilerel.aosoperation.SysActivity;

import host.SystemServer;
import host.SystemServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PvrManagerServiceTest {

    private Application app;
    private PvrManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SystemServer.start(app);
        manager = PvrManager.getInstance(app);
    }

    private int brightness() {
        // Returns -1 if the brightness setting has never been written.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void callbacksGetTheMessagesOfTheirSlotUntilRemoved() throws Exception {
        // Each callback is registered under a slot number. sendPvrMessage delivers a bundle
        // mapping the key to the value only to callbacks of the same slot, and removal stops
        // delivery, so only "up" arrives.
        List<String> got = new ArrayList<>();
        IPvrManagerService service = manager.service;
        service.addPvrCallback("first", new IPvrCallback.Stub() {
            @Override
            public void onEventChanged(Bundle bundle) {
                got.add(bundle.getString("volume"));
            }
        }, 1);
        service.sendPvrMessage("volume", "up", 1);
        service.sendPvrMessage("volume", "elsewhere", 0);
        service.removePvrCallback("first");
        service.sendPvrMessage("volume", "gone", 1);
        assertEquals(List.of("up"), got);
    }

    @Test
    public void aDeadCallbackIsDroppedAndTheOthersStillGetTheMessage() throws Exception {
        List<String> got = new ArrayList<>();
        manager.service.addPvrCallback("a", new IPvrCallback.Stub() {
            @Override
            public void onEventChanged(Bundle bundle) throws RemoteException {
                got.add("dead");
                // Throwing DeadObjectException makes the service drop this callback. It sees only
                // the first message, while b gets both, and a is called before b here.
                throw new DeadObjectException();
            }
        }, 2);
        manager.service.addPvrCallback("b", new IPvrCallback.Stub() {
            @Override
            public void onEventChanged(Bundle bundle) {
                got.add(bundle.getString("volume"));
            }
        }, 2);
        manager.service.sendPvrMessage("volume", "up", 2);
        manager.service.sendPvrMessage("volume", "down", 2);
        assertEquals(List.of("dead", "up", "down"), got);
    }

    @Test
    public void onlyTheSystemAddsSystemServices() throws Exception {
        Binder binder = new Binder();
        // Uid 10123 is an app uid, so the call is refused and nothing is registered. Under
        // SYSTEM_UID the same call succeeds and ServiceManager returns the binder.
        ShadowBinder.setCallingUid(10123);
        assertFalse(manager.service.addSystemService("app-added", binder, null));
        assertNull(ServiceManager.getService("app-added"));
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        assertTrue(manager.service.addSystemService("app-added", binder, null));
        assertEquals(binder, ServiceManager.getService("app-added"));
    }

    @Test
    public void brightnessByRawValueAndByLevel() {
        // Mode 0 writes the raw value 77. In mode 1 the level maps to a stored value: 100 gives
        // 213, 1000 gives 128, 1 gives 1, 1001 gives 43 and -100 gives 0. A repeated 1000 then
        // gives 0 rather than 128, so the result depends on earlier calls as well as on the
        // argument.
        manager.setCurrentScreenBrightnessLevel(0, 77);
        assertEquals(77, brightness());
        int[] levels = manager.getScreenBrightnessLevel();
        assertArrayEquals(new int[]{4, 2, 1, 43, 128, 213}, levels);
        manager.setCurrentScreenBrightnessLevel(1, 100);
        assertEquals(213, brightness());
        manager.setCurrentScreenBrightnessLevel(1, 1000);
        assertEquals(128, brightness());
        manager.setCurrentScreenBrightnessLevel(1, 1);
        assertEquals(1, brightness());
        manager.setCurrentScreenBrightnessLevel(1, 1001);
        assertEquals(43, brightness());
        manager.setCurrentScreenBrightnessLevel(1, -100);
        assertEquals(0, brightness());
        manager.setCurrentScreenBrightnessLevel(1, 1000);
        assertEquals(0, brightness());
    }

    @Test
    public void clientsInOtherProcessesReachTheServiceThroughItsProxy() throws Exception {
        IPvrManagerService local = manager.service;
        // A plain Binder has no local interface, so asInterface returns the generated proxy. Every
        // call is therefore marshalled through parcels and forwarded to the local service's
        // binder.
        IPvrManagerService remote = IPvrManagerService.Stub.asInterface(new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                return local.asBinder().transact(code, data, reply, flags);
            }
        });
        remote.setCurrentScreenBrightnessLevel(1, 100);
        assertEquals(213, brightness());
        assertArrayEquals(new int[]{4, 4, 1, 43, 128, 213}, remote.getScreenBrightnessLevel());
        assertTrue(remote.setSystemFeatures(3, "5", null));
    }

    @Test
    public void sysActivityBrightnessLevelGoesThroughTheManager() {
        // SysActivity is handed the app before its static brightness calls. Its
        // setScreenBrightnessLevel takes the level first and the mode second, and lands on the
        // same 213 as the manager's call.
        SysActivity.Pvr_InitAudioDevice(app);
        SysActivity.setScreenBrightnessLevel(100, 1);
        assertEquals(213, brightness());
        assertEquals(4, SysActivity.getScreenBrightnessLevel()[0]);
    }

    @Test
    public void systemFeaturesReachSurfaceFlingerOrTheProperties() {
        // The comma-separated value is split and forwarded to SurfaceFlinger as a code followed by
        // the fields: feature 0 uses 2004, feature 2 uses 2008 and feature 3 uses 2003. Feature 1
        // with too few fields returns false and adds nothing to the record.
        assertTrue(manager.setSystemFeatures(0, "1,loading"));
        assertTrue(manager.setSystemFeatures(2, "0,title,loading"));
        assertTrue(manager.setSystemFeatures(3, "5"));
        assertFalse(manager.setSystemFeatures(1, "only-one-field"));
        assertEquals(List.of("2004 1 loading", "2008 0 title loading", "2003 5"), SystemServer.surfaceFlinger);
        SystemServices.setprop("pvr.service.6dof.stopped", "true");
        // isService6dofStopped answers true for "true" and then writes "false" back, so the next
        // call answers false.
        assertTrue(SysActivity.isService6dofStopped(app));
        assertEquals("false", SystemProperties.get("pvr.service.6dof.stopped"));
        assertFalse(SysActivity.isService6dofStopped(app));
    }

    @Test
    public void countrySetsTimeZoneAndIsKept() throws Exception {
        // JP sets the default time zone to Asia/Tokyo and is stored under
        // user_settings_initialized. A later call with XX leaves the stored JP in place.
        manager.service.updateUserSettings("JP");
        assertEquals("Asia/Tokyo", TimeZone.getDefault().getID());
        assertEquals("JP", Settings.Global.getString(app.getContentResolver(), "user_settings_initialized"));
        manager.service.updateUserSettings("XX");
        assertEquals("JP", Settings.Global.getString(app.getContentResolver(), "user_settings_initialized"));
    }
}

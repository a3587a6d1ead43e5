/*
 * Robolectric tests drive ControllerClient against the host CvControllerService. That service is
 * installed under the client's package and action, so bindControllerService resolves it, and
 * idling the main looper delivers the connection. The tests cover four paths: bind state reaching
 * the registered BindControllerCallback and Unity.messages(), getters returning defaults until
 * bound, service callbacks reaching both Unity strings and Java callers, and AIDL calls crossing a
 * Binder proxy. ControllerClient keeps its binding in static fields, so setUp clears them and
 * registers the callback again before every test.
 */
package com.quasavex.picovrlib.cvcontrollerclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quasavex.picovrlib.cvcontrollerlib.ICVAIDLServiceCallback;

import host.Unity;
import host.CvControllerService;
import host.SystemServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerClientTest {

    /**
     * Ordered log of the BindControllerCallback calls registered in setUp; tests compare it with
     * exact lists, so order matters.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new SystemServices().installService(ControllerClient.CONTROLLER_SERVICE_PACKAGE_NAME,
                CvControllerService.class.getName(), ControllerClient.ACTION_CONTROLLER_SERVICE);
        // ControllerClient holds the service and the bind flag statically, so without this reset a
        // test would start with the previous test's connection.
        ControllerClient.msCVService = null;
        ControllerClient.msIsBinded = false;
        // Sets the "CV" prefix that leads every Unity message the assertions expect, such as "CV
        // setControllerServiceBindState 1".
        ControllerClient.setGameObjectCallback("CV");
        ControllerClient.registerBindCallback(new BindControllerCallback() {
            public void bindSuccess() {
                events.add("bound");
            }

            public void unbindSuccess() {
                events.add("unbound");
            }

            public void controllerConnectStateChanged(int controller, int state) {
                events.add("controller " + controller + " " + state);
            }
        });
    }

    private void bind() {
        ControllerClient.bindControllerService(app);
        // Robolectric delivers the service connection on the main looper; without idling it,
        // msIsBinded would still be false when the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Java caller's callback that notes each call. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        // Every call on the proxy appends "name [args]", e.g. "ControllerUnbind [0]"; a call with
        // no arguments logs "name null" because Arrays.toString(null) gives "null". The handler
        // returns the boolean from List.add, so the given interface's methods must return void or
        // boolean.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.add(method.getName() + " " + Arrays.toString(args))));
    }

    @Test
    public void bindAndUnbindAreReported() {
        bind();
        assertTrue(ControllerClient.msIsBinded);
        ControllerClient.unbindControllerService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("bound", "unbound"), events);
        // Bind state reaches Unity as 1 on bind and 0 on unbind, in that order.
        assertEquals(List.of("CV setControllerServiceBindState 1", "CV setControllerServiceBindState 0"), Unity.messages());
    }

    @Test
    public void gettersAnswerFromTheServiceOnceBoundAndDefaultBefore() {
        // Before binding, the getters answer without the service: -1 for the connection state and
        // nine zeros for the keys.
        assertEquals(-1, ControllerClient.getControllerConnectionState(0));
        assertArrayEquals(new int[9], ControllerClient.getControllerKeyEvent(0));
        bind();
        CvControllerService.controller(1, 1);
        // Keys go in as nine comma-separated ints and come back from the getter in the same order.
        CvControllerService.keys(1, "120,130,1,0,1,0,0,0,1");
        // One seven-float pose string feeds both getControllerSensorState and
        // getController6dofPose, which then return identical arrays.
        CvControllerService.pose(1, "0.1,0.2,0.3,0.9,0,1.5,0");
        assertEquals(1, ControllerClient.getControllerConnectionState(1));
        assertArrayEquals(new int[]{120, 130, 1, 0, 1, 0, 0, 0, 1}, ControllerClient.getControllerKeyEvent(1));
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.9f, 0, 1.5f, 0}, ControllerClient.getControllerSensorState(1), 0);
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.9f, 0, 1.5f, 0}, ControllerClient.getController6dofPose(1), 0);
        assertEquals(2, ControllerClient.getControllerAbility(1));
        int[] unityKeys = ControllerClient.getControllerKeyEventUnityExt(1);
        // The Unity-extended key array has 67 slots; the swipe test reads its index 65.
        assertEquals(67, unityKeys.length);
        // Each setter goes through the bound service, and the matching getter reads the same value
        // straight back.
        ControllerClient.setMainController(1);
        assertEquals(1, ControllerClient.getMainControllerIndex());
        ControllerClient.setControllerChannel(0, 7);
        assertEquals(7, ControllerClient.getControllerChannel(0));
        ControllerClient.enterPairMode(1);
        assertEquals(1, ControllerClient.getStationPairState());
    }

    /** A quick touch from (100,100) to (120,60): y moves most, so it is a swipe of code 3. */
    @Test
    public void steepTapSwipeIsCodedByYWhicheverWayItLeans() {
        bind();
        int code = -1;
        // Each touch fills the first two of nine key values, and the swipe code is read after
        // every sample, so the read after the final (0,0) counts. Between (100,100) and (120,60),
        // dx is +20 and dy is -40.
        for (String touch : new String[]{"0,0", "100,100", "120,60", "0,0"}) {
            CvControllerService.keys(1, touch + ",0,0,0,0,0,0,0");
            code = ControllerClient.getControllerKeyEventUnityExt(1)[65];
        }
        assertEquals(3, code);
    }

    @Test
    public void serviceCallbacksReachUnityAndTheJavaCallers() {
        List<String> callers = new ArrayList<>();
        // Java callers register through CvStateCb and CvOTACb before binding, so every callback
        // the service sends after connecting is recorded.
        CvStateCb.registerCVStateCallback(recorder(CvStateCallback.class, callers));
        CvOTACb.registerCvOTACallback(recorder(CvOTACallback.class, callers));
        bind();
        CvControllerService.controller(0, 1);
        CvControllerService.handedness(1);
        ControllerClient.setMainController(1);
        ControllerClient.getDeviceVersion(0);
        ControllerClient.getControllerSnCode(0);
        ControllerClient.getDeviceBleMac(0);
        ControllerClient.setControllerUnbind(0);
        ControllerClient.startControllerOtaUpdate(0, 1);
        // Each Unity message is "CV method args", with several args joined by commas; for example,
        // controller 0 in state 1 becomes "CV setControllerStateChanged 0,1". containsAll ignores
        // order and any extra messages.
        assertTrue(Unity.messages().containsAll(List.of("CV setControllerStateChanged 0,1", "CV setControllerAbility 0,2,1",
                "CV changeHandnessCallback 1", "CV changeMainControllerCallback 1",
                "CV controllerDeviceVersionCallback 0,1.0.0", "CV controllerSnCodeCallback 0,CV-SN-0",
                "CV controllerDeviceBleMacCallback 0,00:00:00:00:00:00", "CV controllerUnbindCallback 0")));
        assertTrue(events.contains("controller 0 1"));
        // startControllerOtaUpdate(0, 1) is expected to report progress 100 of 100 and
        // OTAInitComplete for controller 0 to the OTA caller.
        assertTrue(callers.containsAll(List.of("ControllerConnectStateChanged [0, 1]", "ControllerUnbind [0]",
                "ControllerOTAProgress [0, 100, 100]", "OTAInitComplete [0]")));
    }

    @Test
    public void callbackCrossesProcessesThroughItsProxy() throws Exception {
        List<String> got = new ArrayList<>();
        CvStateCb.registerCVStateCallback(recorder(CvStateCallback.class, got));
        // The callback stub is built with a null argument; only the CvStateCb callers are checked
        // in this test.
        CvServiceCallback stub = new CvServiceCallback(null);
        // A plain Binder has no local interface attached, so asInterface returns the AIDL proxy.
        // Every call is therefore marshalled into a Parcel and handed to the stub's transact, as
        // it would be across processes.
        ICVAIDLServiceCallback remote = ICVAIDLServiceCallback.Stub.asInterface(new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
        remote.feedbackControllerDeviceBleMac(1, "AA:BB");
        remote.feedbackControllerBlePacketLossRate(0, 0.5f);
        remote.feedbackControllerUniqueIdentifier("uid");
        // The float arrives as 0.5 after the Parcel round trip, and the calls reach the caller in
        // the order they were made.
        assertEquals(List.of("ControllerDeviceBleMac [1, AA:BB]", "ControllerBlePacketLossRate [0, 0.5]",
                "ControllerUniqueIdentifier [uid]"), got);
    }
}

/*
 * Tests AuthnHelperUtils against a local HTTP server whose address is stored in the global setting
 * named by Request.SERVER_SETTING. A UnityPlayerActivity is set up first, and Unity messages are
 * read back through the host Unity helper. The server records each request's path and body and
 * always answers the same JSON with resultCode "0" and a phone number. The tests cover forwarding
 * the sign-in state, the two validation posts and what happens when the server is gone, the AES
 * round trip, and the rows kept by the sign-in SDK's content provider.
 */
package com.login.authnhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.cmic.sso.sdk.auth.TokenListener;
import com.login.authnhelper.util.AES;
import com.login.authnhelper.util.Request;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import host.Unity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthnHelperUtilsTest {

    private Application app;
    private HttpServer server;
    private final List<String> posted = Collections.synchronizedList(new ArrayList<>());
    private final AuthnHelperUtils sso = new AuthnHelperUtils();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests are handled on the server's own threads, which is why posted is a
            // synchronized list.
            posted.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"resultCode\":\"0\",\"desc\":\"valid\",\"msisdn\":\"8613800138000\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        Settings.Global.putString(app.getContentResolver(), Request.SERVER_SETTING,
                "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await(List<?> list, int count) throws InterruptedException {
        // Polls up to 500 times at 10 ms, idling the main looper each time so posted results can
        // reach the list.
        for (int i = 0; i < 500 && list.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signInSendsTheNotSignedInAnswerToUnity() throws Exception {
        // Without a sign-in, initSSOSdk sends the PhoneNumber method of the AndroidMgr object a
        // JSON result whose resultCode is NOT_SIGNED_IN.
        sso.initSSOSdk("app-key", "app-id");
        await(Unity.messages(), 1);
        assertTrue(Unity.messages().get(0).startsWith("AndroidMgr PhoneNumber {\"resultCode\":\"NOT_SIGNED_IN\""));
    }

    @Test
    public void validationsPostTheValuesToTheServiceThatTheSettingNames() throws Exception {
        // tokenValidate posts the token as JSON to /UmcOpenPlatform/tokenValidate. phoneValidate
        // posts to /client/demo/tokenValidate with an empty phone, and the server's answer reaches
        // both the listener and Unity unchanged.
        sso.tokenValidate("app-id", "app-key", "token-1");
        List<JSONObject> phone = new ArrayList<>();
        sso.phoneValidate("app-id", "app-key", "token-1", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                phone.add(result);
            }
        });
        await(phone, 1);
        await(Unity.messages(), 1);
        assertEquals("8613800138000", phone.get(0).optString("msisdn"));
        assertEquals("AndroidMgr PhoneNumber {\"resultCode\":\"0\",\"desc\":\"valid\",\"msisdn\":\"8613800138000\"}", Unity.messages().get(0));
        // The two posts come from separate threads in either order. Sorting puts
        // "/UmcOpenPlatform" first because an uppercase U sorts before a lowercase c.
        posted.sort(null);
        assertEquals(2, posted.size());
        JSONObject token = new JSONObject(posted.get(0).substring(posted.get(0).indexOf(' ') + 1));
        assertTrue(posted.get(0).startsWith("/UmcOpenPlatform/tokenValidate "));
        assertEquals("token-1", token.getString("token"));
        assertTrue(posted.get(1).startsWith("/client/demo/tokenValidate {"));
        assertEquals("", new JSONObject(posted.get(1).substring(posted.get(1).indexOf(' ') + 1)).getString("phone"));

        // With the server stopped, phoneValidate still calls the listener, with resultCode
        // REQUEST_FAILED.
        server.stop(0);
        phone.clear();
        sso.phoneValidate("app-id", "app-key", "token-1", phone::add);
        await(phone, 1);
        assertEquals("REQUEST_FAILED", phone.get(0).optString("resultCode"));
    }

    @Test
    public void aesValuesDecodeWithTheirKeyOnly() throws Exception {
        // A value encoded with key-1 decodes with key-1. A value encoded with key-2 decodes to
        // null under key-1.
        String secret = AES.encodeAES("8613800138000", "key-1");
        assertEquals("8613800138000", sso.getDecodeAES(secret, "key-1"));
        assertNull(sso.getDecodeAES(AES.encodeAES("other", "key-2"), "key-1"));
    }

    @Test
    public void theProviderKeepsTheSignInSdksRows() {
        // The provider's authority is the package name plus ".cmic", and its table path is cmicks.
        // The reused row is inserted twice, first as appid and then as appkey, both with value
        // app-1. The update and delete then select one row each by name, which leaves only appid
        // with value app-2.
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".cmic/cmicks");
        ContentValues row = new ContentValues();
        row.put("name", "appid");
        row.put("value", "app-1");
        app.getContentResolver().insert(uri, row);
        row.put("name", "appkey");
        app.getContentResolver().insert(uri, row);
        ContentValues changed = new ContentValues();
        changed.put("value", "app-2");
        assertEquals(1, app.getContentResolver().update(uri, changed, "name=?", new String[]{"appid"}));
        assertEquals(1, app.getContentResolver().delete(uri, "name=?", new String[]{"appkey"}));
        try (Cursor rows = app.getContentResolver().query(uri, new String[]{"name", "value"}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("app-2", rows.getString(1));
        }
    }
}

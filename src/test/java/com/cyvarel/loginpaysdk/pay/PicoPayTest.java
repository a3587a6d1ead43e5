/*
 * Drives PicoPay's pay and query flows through a callback that records every result code, a local
 * PayServer that signs its answers with a given key, and app meta-data holding the merchant
 * values. setUp clears the static PicoPay and PicoPayUtils singletons and the isStart flag, then
 * builds an order for 100. Each test adds the merchant values, a stored sign-in and the server as
 * its case needs. Results that come back from the server are delivered through the main looper, so
 * await sleeps and idles it until enough codes are recorded.
 */
package com.cyvarel.loginpaysdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cyvarel.loginpaysdk.auth.AccessInfo;
import com.cyvarel.loginpaysdk.pay.model.PayOrder;
import com.cyvarel.loginpaysdk.pay.model.QueryOrder;
import com.cyvarel.loginpaysdk.utils.PicoAccessTokenKeeper;

import host.PayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicoPayTest {

    private Application app;
    private final List<String> codes = new ArrayList<>();
    /**
     * Query results are prefixed with "query " so that both callback kinds can be told apart in
     * the one list.
     */
    private final QueryOrderCallback callback = new QueryOrderCallback() {
        @Override
        public void callback(String code, String message) {
            codes.add(code);
        }

        @Override
        public void queryCallback(String code, QueryOrder order) {
            codes.add("query " + code);
        }
    };
    private PayOrder order;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singletons are static, so without this reset a pay URL or state from an earlier test
        // would carry into the next one.
        ReflectionHelpers.setStaticField(PicoPay.class, "instance", null);
        ReflectionHelpers.setStaticField(PicoPayUtils.class, "instance", null);
        PicoPay.isStart = false;
        order = new PayOrder();
        order.setBusinessOrder("game-0001");
        order.setTotalFree(100);
    }

    @After
    public void tearDown() {
        PayServer.stop();
    }

    private void merchant(String payKey) {
        // The values are written into the package's mutable ApplicationInfo, so PicoPay reads them
        // as manifest meta-data. payKey must match the server's signing key for answers to count.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putString("pico_app_id", "app-1");
        metaData.putString("pico_merchant_id", "merchant-1");
        metaData.putString("pico_pay_key", payKey);
    }

    private void signIn(long expiresIn) {
        // The token counts as issued 1 s ago with the given lifetime, so expiresIn 0 yields a
        // token that has already expired.
        PicoAccessTokenKeeper.writeAccessToken(app, new AccessInfo("token-1", "refresh-1", "player-1", expiresIn,
                System.currentTimeMillis() - 1000));
        PicoAccessTokenKeeper.saveRefreshTokenTime(app);
    }

    private void server(String key) throws Exception {
        // Port 0 lets PayServer pick a free port. The port it returns becomes the pay URL, and key
        // is what it signs answers with.
        PicoPay.getInstance(app).setPayUrl("http://127.0.0.1:" + PayServer.start(0, key));
    }

    private void await(int count) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, before the caller's assertions run anyway.
        for (int i = 0; i < 500 && codes.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void payNeedsTheMerchantValuesAndASignIn() {
        // With no meta-data, pay reports 11004. With meta-data but no sign-in, it reports 11001.
        // Both codes arrive without any await.
        PicoPay.getInstance(app).pay(order, callback);
        assertEquals("11004", codes.get(0));
        merchant("pay-key-1");
        codes.clear();
        PicoPay.getInstance(app).pay(order, callback);
        assertEquals(List.of("11001"), codes);
    }

    @Test
    public void aSignedInCoinOrderIsRefusedForTheBalance() throws Exception {
        merchant("pay-key-1");
        signIn(7200);
        server("pay-key-1");
        // With a valid sign-in and the server's default answers, the balance check refuses the
        // order with 12003.
        PicoPay.getInstance(app).pay(order, callback);
        await(1);
        assertEquals(List.of("12003"), codes);
    }

    @Test
    public void theConfirmationScreenOpensAndItsCancelReports14002() {
        merchant("pay-key-1");
        signIn(7200);
        order.setPayCode("gem-pack-100");
        // A pay code together with showUI opens the confirmation screen from the application
        // context, so the intent needs FLAG_ACTIVITY_NEW_TASK. Clicking the view with the cancel
        // label reports 14002 and finishes the screen.
        PicoPay.getInstance(app).setShowUI(true).pay(order, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PayValidationSingleActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PayValidationSingleActivity screen = Robolectric.buildActivity(PayValidationSingleActivity.class, started).setup().get();
        ArrayList<View> cancel = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        assertEquals(List.of("14002"), codes);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewSumReachingTheOpenScreenIsShown() {
        ActivityController<PayValidationSingleActivity> screen = Robolectric.buildActivity(
                PayValidationSingleActivity.class, new Intent().putExtra("sum", "100")).setup();
        // A second intent reaching the open screen replaces the shown sum, so exactly one view
        // shows 250.
        screen.newIntent(new Intent().putExtra("sum", "250"));
        ArrayList<View> shown = new ArrayList<>();
        screen.get().getWindow().getDecorView().findViewsWithText(shown, "250", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void queriesNeedAnIdAndFindNoOrder() throws Exception {
        merchant("pay-key-1");
        signIn(7200);
        server("pay-key-1");
        // An empty id reports 13003 through callback only. An id with no matching order reports
        // 13006 through both callback and queryCallback. A null /orderquery answer reports 14004
        // through both.
        PicoPay.getInstance(app).queryOrders("", callback);
        PicoPay.getInstance(app).queryOrders("game-0001", callback);
        await(3);
        assertEquals(List.of("13003", "13006", "query 13006"), codes);
        codes.clear();
        PayServer.answer("/orderquery", null);
        PicoPay.getInstance(app).queryOrders("game-0001", callback);
        await(2);
        assertEquals(List.of("14004", "query 14004"), codes);
    }

    @Test
    public void answersCountOnlyWithTheMerchantsSignature() throws Exception {
        merchant("pay-key-1");
        signIn(7200);
        server("another-key");
        // Answers signed with a key other than the merchant's fail with 14001 even when the
        // balance says Y. With the matching key, a balance of N gives 12003.
        PayServer.answer("/balancequery", "{ret_code:SUCCESS,result_code:SUCCESS,balance_res:Y}");
        PicoPay.getInstance(app).pay(order, callback);
        await(1);
        assertEquals("14001", codes.get(0));

        codes.clear();
        server("pay-key-1");
        PayServer.answer("/balancequery", "{ret_code:SUCCESS,result_code:SUCCESS,balance_res:N}");
        PicoPay.getInstance(app).pay(order, callback);
        await(1);
        assertEquals(List.of("12003"), codes);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRefusedRefreshSignsOut() throws Exception {
        merchant("pay-key-1");
        // No server is started here, so the refresh of the expired token is refused. pay reports
        // 11001, and the stored token is no longer a valid session.
        signIn(0);
        PicoPay.getInstance(app).pay(order, callback);
        await(1);
        assertEquals(List.of("11001"), codes);
        assertTrue(!PicoAccessTokenKeeper.readAccessToken(app).isSessionValid());
    }
}

/*
 * Drives DeleSDKModel through init, login and pay the way a channel calls them, with every request
 * going to the AccountServer from the base class and its recorded requests, accounts and orders
 * read back for checks. Init calls /init/index and, when neither the preferences cache nor the
 * database holds an account, /user/guest, then stores the account in both. Login posts to
 * /login/index and a second login opens AccountSetting; pay calls /order/create, opens the store
 * purchase and answers only after PlayStore.pay and /pay/callback. Failures come from a server
 * started for another key, canned JSON or a changed password.
 */
package com.melretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.PlayStore;
import com.appsflyer.AppsFlyerLib;
import com.melretra.msdk.api.DSOrderBean;
import com.melretra.msdk.api.DSRoleInfo;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKModel;
import com.melretra.sdk.core.WebApiUrl;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.views.AccountSetting;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.accountserver.AccountServer;

/** SDK start, login and pay as the channel calls them, against the account-server stand-in. */
public class DeleSDKModelTest extends AccountSdkTestBase {

    @Test
    public void firstInitMakesAGuestAccountAndStoresIt() {
        initSdk();
        // Init must reach /init/index and send the app's package name as pkgid.
        assertNotNull(server.lastRequest("/init/index"));
        AccountServer.Request guest = server.lastRequest("/user/guest");
        assertEquals(app.getPackageName(), server.lastRequest("/init/index").params.get("pkgid"));
        AccountBean cached = AccountBean.getCurrentAccount(app);
        assertNotNull(cached);
        // The cached account must match the server's record: its duid is the one the guest request
        // sent, and the name and token are the ones the server issued.
        AccountServer.Account account = server.account(cached.getUid());
        assertEquals(guest.params.get("duid"), account.duid);
        assertEquals(account.uname, cached.getUserName());
        assertEquals(account.token, cached.getToken());
        assertNotNull(new DeleSDKDBSqlite(app).getAccountBeanByUid(cached.getUid()));
        // A first start also starts AppsFlyer and logs the activation and registration events.
        assertTrue(AppsFlyerLib.getInstance().isStarted());
        assertTrue(appsFlyerGot("ADJUST_A4"));
        assertTrue(appsFlyerGot("af_complete_registration"));
    }

    @Test
    public void initTakesTheCachedAccountElseTheLastOneInTheDatabase() {
        initSdk();
        String guestUid = AccountBean.getCurrentAccount(app).getUid();
        // Request count so far; the second init may add only one request, since the cached account
        // needs no new guest.
        int guests = server.requests().size();
        initSdk();
        assertEquals("a cached account asks no new guest", guests + 1, server.requests().size());

        // A password account lives only in the database: its password must come back with it.
        AccountBean stored = new AccountBean();
        stored.setUid("77");
        stored.setUserName("player77");
        stored.setPassword("secret77");
        stored.setToken("t77");
        // Integer.MAX_VALUE as login time makes this the newest row, so it is the one init picks
        // from the database.
        stored.setLoginTime(Integer.MAX_VALUE);
        new DeleSDKDBSqlite(app).addAccount(stored);
        // Clearing the preferences cache leaves the database as the only place init can find an
        // account.
        app.getSharedPreferences(AccountBean.CURRENT_ACCOUNT_CACHE_PEFS, 0).edit().clear().commit();
        initSdk();
        AccountBean restored = AccountBean.getCurrentAccount(app);
        assertEquals("77", restored.getUid());
        assertEquals("secret77", restored.getPassword());
        assertFalse(guestUid.equals(restored.getUid()));
    }

    @Test
    public void initRefusedByTheServerReachesTheListener() {
        // The server started for APP_KEY is replaced by one started for another key, so init
        // signed with APP_KEY is refused.
        server.stop();
        server = null;
        try {
            server = AccountServer.startForApp("another-key");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Answer answer = new Answer();
        new DeleSDKModel() {
        }.init(app, APP_KEY, answer);
        waitFor("init answer", answer::done);
        // The server's refusal reaches onFailture as code 0 with the server's message.
        assertEquals("0:sign error", answer.failure);
    }

    @Test
    public void failedGuestOrLoginRequestReachesTheListener() throws Exception {
        // A first start whose guest request gets an answer without the account.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One fixed body for every path: enough for init to go on, yet the guest step then fails
        // with parse data failed.
        busy.createContext("/", e -> {
            byte[] b = "{\"state\":1,\"data\":{\"duid\":\"d\",\"prompt\":\"\",\"uagree\":\"0\"}}".getBytes();
            e.sendResponseHeaders(200, b.length);
            e.getResponseBody().write(b);
            e.close();
        });
        busy.start();
        // Port 0 gave a free port; apiHost points the SDK at it until it is set back to
        // server.url() below.
        WebApiUrl.apiHost = "http://127.0.0.1:" + busy.getAddress().getPort();
        Answer init = new Answer();
        new DeleSDKModel() {
        }.init(app, APP_KEY, init);
        waitFor("init answer", init::done);
        busy.stop(0);
        assertEquals("0:parse data failed", init.failure);

        WebApiUrl.apiHost = server.url();
        DeleSDKModel model = initSdk();
        // Changing the password on the server makes the stored credentials the SDK sends at login
        // wrong.
        server.account(model.getCurrentAccount().getUid()).pwd = "changed1";
        Answer login = new Answer();
        model.login(Robolectric.buildActivity(Activity.class).setup().get(), login);
        waitFor("login answer", login::done);
        assertEquals("0:wrong user name or password", login.failure);
    }

    @Test
    public void loginSendsTheStoredAccountThenOpensTheUserCentre() {
        DeleSDKModel model = initSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        model.login(game, answer);
        waitFor("login", answer::done);
        AccountBean cached = AccountBean.getCurrentAccount(app);
        assertEquals(cached.getUserName(), server.lastRequest("/login/index").params.get("uname"));
        // gid 1001 and pid 1 are the game config's values, which GameConfigTest reads from the
        // assets.
        assertEquals("1001", answer.ok.getString("gid"));
        assertEquals("1", answer.ok.getString("pid"));
        assertEquals(server.account(cached.getUid()).token, answer.ok.getString("token"));
        // The token from the login answer also replaces the cached one.
        assertEquals(answer.ok.getString("token"), cached.getToken());
        assertTrue(appsFlyerGot("ADJUST_A1"));

        // A login with an account already logged in opens the user centre instead; its intent
        // carries the app key and the calling activity's class name as mainActivity.
        model.login(game, new Answer());
        Intent centre = nextStarted();
        assertEquals(AccountSetting.class.getName(), centre.getComponent().getClassName());
        assertEquals(APP_KEY, centre.getStringExtra("appKey"));
        assertEquals(Activity.class.getName(), centre.getStringExtra("mainActivity"));
    }

    /**
     * Order with a fixed cp order id, role and price 4.99f; the create request is expected to
     * carry the price as the text 4.99.
     */
    private DSOrderBean order(String product) {
        DSOrderBean order = new DSOrderBean();
        order.setCpOrderID("cp-1");
        order.setProductName(product);
        order.setRoleInfo(new DSRoleInfo("s1", "Server 1", "r9", "Hero", 12));
        order.setPrice(4.99f);
        return order;
    }

    @Test
    public void payMakesAPlatformOrderAndIsUnpaidUntilTheStoreIsPaid() {
        DeleSDKModel model = initSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        model.pay(game, order("gem_pack_1"), answer);
        // The purchase screen for the product opens only after /order/create, so that request can
        // be checked right after.
        waitFor("the purchase screen", () -> "gem_pack_1".equals(PlayStore.openSku()));
        AccountServer.Request create = server.lastRequest("/order/create");
        assertEquals("cp-1", create.params.get("doid"));
        assertEquals("Hero", create.params.get("drname"));
        assertEquals("4.99", create.params.get("money"));
        // No answer yet: pay waits for the store purchase to finish.
        assertFalse(answer.done());

        // Completing the purchase leads to /pay/callback with the product id, which marks the
        // platform order paid and brings a success answer holding its id as porder.
        PlayStore.pay();
        waitFor("the pay answer", answer::done);
        String moid = answer.ok.getString("porder");
        assertTrue(server.order(moid).paid);
        assertEquals("gem_pack_1", server.lastRequest("/pay/callback").params.get("productId"));
        assertTrue(appsFlyerGot("af_purchase"));
        assertTrue(appsFlyerGot("ADJUST_A3"));
        assertTrue(appsFlyerGot("ADJUST_A5"));
    }

    @Test
    public void payRefusedByTheServerReachesTheListener() {
        DeleSDKModel model = initSdk();
        AccountBean stranger = AccountBean.getCurrentAccount(app);
        // A uid the server does not know, saved to the cache, makes the order creation fail.
        stranger.setUid("999999");
        stranger.saveCurrentAccountToCache(app);
        Answer answer = new Answer();
        model.pay(Robolectric.buildActivity(Activity.class).setup().get(), order("gem_pack_2"), answer);
        waitFor("the pay answer", answer::done);
        assertNull(answer.ok);
        // The refusal comes before any purchase screen, so no product is open in the store.
        assertNull(PlayStore.openSku());
    }
}

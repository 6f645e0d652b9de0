/*
 * Drives the account screens AccountSetting, AccountBind and AccountChange against the
 * AccountServer, each test starting from the guest account init creates. open starts a screen with
 * the extras the SDK passes, appKey and mainActivity, and the Facebook and Google sign-in intents
 * are answered with results made by LoginManager.resultFor and GoogleSignIn.resultFor. After each
 * action the tests check the next screen started, the server's requests and binds, and the account
 * kept in the preferences cache and in DeleSDKDBSqlite. Bind type 1 is Facebook and 2 is Google,
 * both in requests and in the server's binds map.
 */
package com.melretra.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.example.delesdk.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.melretra.sdk.AccountSdkTestBase;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.utils.DeleSDKDBSqlite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.accountserver.AccountServer;

/** The user centre, binding and account switching screens, from a guest account made by init. */
public class AccountScreensTest extends AccountSdkTestBase {

    /**
     * Takes the screen through setup to a resumed state, with MAIN as the class to restart after a
     * switch.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(app, screen).putExtra("appKey", APP_KEY).putExtra("mainActivity", MAIN);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void userCentreWarnsAGuestBeforeSwitchingAndOpensTheOtherScreens() {
        initSdk();
        AccountSetting centre = open(AccountSetting.class);
        // The bind button starts AccountBind at once and passes the app key on.
        centre.findViewById(R.id.account_bind_button).performClick();
        Intent bind = nextStarted();
        assertEquals(AccountBind.class.getName(), bind.getComponent().getClassName());
        assertEquals(APP_KEY, bind.getStringExtra("appKey"));

        // For switching, the centre first asks /user/bindinfo; the guest has no binds, so a
        // warning dialog appears before anything is started.
        centre.findViewById(R.id.account_change_button).performClick();
        waitFor("the warning", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNotNull(server.lastRequest("/user/bindinfo"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Confirming the warning starts AccountChange with the same mainActivity.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent change = nextStarted();
        assertEquals(AccountChange.class.getName(), change.getComponent().getClassName());
        assertEquals(MAIN, change.getStringExtra("mainActivity"));

        // Close finishes the centre.
        centre.findViewById(R.id.close_button).performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void userCentreSwitchesABoundAccountWithoutWarning() {
        initSdk();
        AccountBean current = AccountBean.getCurrentAccount(app);
        // A Google bind (type 2) on the server makes the switch go straight to AccountChange, and
        // the bound id is written back as the Google id in both the cache and the database.
        server.account(current.getUid()).binds.put(2, "g-42");
        open(AccountSetting.class).findViewById(R.id.account_change_button).performClick();
        Intent change = nextStarted();
        assertEquals(AccountChange.class.getName(), change.getComponent().getClassName());
        assertEquals("g-42", AccountBean.getCurrentAccount(app).getGoogleID());
        assertEquals("g-42", new DeleSDKDBSqlite(app).getAccountBeanByUid(current.getUid()).getGoogleID());
    }

    @Test
    public void bindingFacebookStoresTheIdAndGreysTheButton() {
        initSdk();
        AccountBind bind = open(AccountBind.class);
        Button facebook = bind.findViewById(R.id.facebook_login_custom_btn);
        // The Facebook button starts the login for a result, which is fed back by hand below.
        facebook.performClick();
        ShadowActivity.IntentForResult login = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_ACTION, login.intent.getAction());
        // The token arrives with spaces around it; the bind request must carry it trimmed, as tok.
        shadowOf(bind).receiveResult(login.intent, Activity.RESULT_OK, LoginManager.resultFor("fbapp", "fb-1001", " tok "));
        // The button is disabled once the bind has succeeded, which is what the wait polls.
        waitFor("the bind", () -> !facebook.isEnabled());

        AccountServer.Request request = server.lastRequest("/user/bind");
        assertEquals("1", request.params.get("bind_type"));
        assertEquals("fbapp", request.params.get("bind_app_id"));
        assertEquals("tok", request.params.get("access_token"));
        String uid = AccountBean.getCurrentAccount(app).getUid();
        assertEquals("fb-1001", server.account(uid).binds.get(1));
        assertEquals("fb-1001", AccountBean.getCurrentAccount(app).getFacebookID());
        assertEquals("fb-1001", new DeleSDKDBSqlite(app).getAccountBeanByUid(uid).getFacebookID());
        // A successful bind logs ADJUST_A6 and leaves the Google button usable.
        assertTrue(appsFlyerGot("ADJUST_A6"));
        assertTrue(bind.findViewById(R.id.google_login_custom_btn).isEnabled());

        // The platform account button leads to the password screen.
        bind.findViewById(R.id.pf_account_button).performClick();
        assertEquals(PlatformAccountSetPassword.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindingAGoogleAccountOfAnotherUserShowsTheServersMessage() {
        initSdk();
        AccountBind bind = open(AccountBind.class);
        bind.findViewById(R.id.google_login_custom_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.SIGN_IN_ACTION, signIn.intent.getAction());
        // The sign-in intent carries the google_client_id resource as server_client_id.
        assertEquals(bind.getString(R.string.google_client_id), signIn.intent.getStringExtra("server_client_id"));
        // The Google account already has its own platform account.
        Answer third = new Answer();
        // Registering g-7 directly first gives that Google id an owner other than the guest.
        new WebApiManager(app).requestUserRegThirdUrl(APP_KEY, "g-7", "idtok", "0", 2, third);
        waitFor("the other user", third::done);
        String owner = third.ok.getString("uid");
        shadowOf(bind).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.resultFor("g-7", "idtok", "a@b.c"));
        // The server's refusal reaches the user as a toast with its message; the button stays
        // enabled for another try and the current account is not replaced.
        waitFor("the refusal", () -> "this account is bound to another user".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.findViewById(R.id.google_login_custom_btn).isEnabled());
        assertFalse(owner.equals(AccountBean.getCurrentAccount(app).getUid()));
    }

    @Test
    public void switchingToAGoogleAccountRestartsTheGameWithTheNewAccount() {
        initSdk();
        String guest = AccountBean.getCurrentAccount(app).getUid();
        AccountChange change = open(AccountChange.class);
        change.findViewById(R.id.google_login_custom_btn).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(change).getNextStartedActivityForResult();
        // A Google id with no account: the screen registers it through /user/regthird with
        // bind_type 2, makes the new account current, stores it and restarts MAIN with action
        // changeAccount.
        shadowOf(change).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.resultFor("g-99", "idtok", "p@q.r"));
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertEquals("changeAccount", main.getStringExtra("action"));
        AccountBean now = AccountBean.getCurrentAccount(app);
        assertFalse(guest.equals(now.getUid()));
        assertEquals("g-99", server.account(now.getUid()).binds.get(2));
        assertEquals("2", server.lastRequest("/user/regthird").params.get("bind_type"));
        assertNotNull(new DeleSDKDBSqlite(app).getAccountBeanByUid(now.getUid()));

        // A Facebook id is written into the stored row so the next step can show that the row is
        // left alone.
        DeleSDKDBSqlite db = new DeleSDKDBSqlite(app);
        AccountBean row = db.getAccountBeanByUid(now.getUid());
        row.setFacebookID("fb-5");
        db.updateAccount(row);
        // The same Google account again: already the current one.
        change.findViewById(R.id.google_login_custom_btn).performClick();
        signIn = shadowOf(change).getNextStartedActivityForResult();
        // Signing in with the Google id of the current account only shows
        // current_account_had_login, and the row keeps fb-5, so nothing is rewritten.
        shadowOf(change).receiveResult(signIn.intent, Activity.RESULT_OK, GoogleSignIn.resultFor("g-99", "idtok", "p@q.r"));
        String had = change.getString(R.string.current_account_had_login);
        waitFor("the toast", () -> had.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fb-5", db.getAccountBeanByUid(now.getUid()).getFacebookID());
    }

    @Test
    public void switchingToAStoredAccountThroughFacebookKeepsItsGoogleId() {
        initSdk();
        Answer third = new Answer();
        // Makes a server account for fb-8, then stores a row with that uid holding only a token
        // and the Google id g-8.
        new WebApiManager(app).requestUserRegThirdUrl(APP_KEY, "fb-8", "tok", "fbapp", 1, third);
        waitFor("the account", third::done);
        AccountBean stored = new AccountBean();
        stored.setUid(third.ok.getString("uid"));
        stored.setToken("t");
        stored.setGoogleID("g-8");
        new DeleSDKDBSqlite(app).addAccount(stored);
        AccountChange change = open(AccountChange.class);
        change.findViewById(R.id.facebook_login_custom_btn).performClick();
        Intent login = shadowOf(change).getNextStartedActivityForResult().intent;
        // Switching through Facebook to that account must merge into the stored row: it keeps g-8
        // and gains fb-8.
        shadowOf(change).receiveResult(login, Activity.RESULT_OK, LoginManager.resultFor("fbapp", "fb-8", "tok"));
        // Waiting for the restart makes sure the switch has finished before the row is read.
        nextStarted();
        AccountBean row = new DeleSDKDBSqlite(app).getAccountBeanByUid(stored.getUid());
        assertEquals("g-8", row.getGoogleID());
        assertEquals("fb-8", row.getFacebookID());
    }

    @Test
    public void cancelledFacebookLoginChangesNothingAndThePlatformButtonOpensLogin() {
        initSdk();
        String guest = AccountBean.getCurrentAccount(app).getUid();
        AccountChange change = open(AccountChange.class);
        change.findViewById(R.id.facebook_login_custom_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(change).getNextStartedActivityForResult();
        // A cancelled result with no data leaves the current account as it was.
        shadowOf(change).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals(guest, AccountBean.getCurrentAccount(app).getUid());

        change.findViewById(R.id.pf_account_button).performClick();
        // The platform button starts PlatformAccountChange directly, so the next started intent is
        // read without waiting.
        Intent platform = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformAccountChange.class.getName(), platform.getComponent().getClassName());
        assertEquals(MAIN, platform.getStringExtra("mainActivity"));
        // Back finishes the screen.
        change.findViewById(R.id.back_button).performClick();
        assertTrue(change.isFinishing());
    }
}

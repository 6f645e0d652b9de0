/*
 * Drives the SDK's name-and-password screens under Robolectric against the base class's account
 * server. Each test calls initSdk, opens a screen through open, fills fields with type and clicks
 * buttons, then checks the started intents, the toasts and the server's records. A successful
 * register or login is verified by assertRestartedWithNewAccount, which requires the launched
 * main-activity intent, the cached current account, the server's token and the SQLite row to
 * agree. Outcomes that depend on a network reply are polled with waitFor rather than asserted at
 * once.
 */
package com.melretra.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.delesdk.R;
import com.melretra.sdk.AccountSdkTestBase;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.utils.DeleSDKDBSqlite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.accountserver.AccountServer;

/** Name and password screens: register, log in, set a password (activity and dialog forms). */
public class PlatformAccountScreensTest extends AccountSdkTestBase {

    /**
     * Builds the screen with the appKey and mainActivity extras, then runs it through setup
     * (create, start, resume), so its views exist before the test touches them.
     */
    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(app, screen).putExtra("appKey", APP_KEY).putExtra("mainActivity", MAIN);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets the text directly on the view, with no focus or key events. The cast assumes the id
     * names a TextView, an EditText included, in that screen's layout.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Checks, in order, the launched main intent with the changeAccount action, the cached current
     * account, and that the cached token equals the one the server holds for that uid. It then
     * checks that the database row stores the same password, so the cache, server and database
     * must all agree. The restart intent is read first, so the restart must already have been
     * started when this runs.
     */
    private void assertRestartedWithNewAccount(String uname, String pwd) {
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertEquals("changeAccount", main.getStringExtra("action"));
        AccountBean now = AccountBean.getCurrentAccount(app);
        assertEquals(uname, now.getUserName());
        assertEquals(pwd, now.getPassword());
        assertEquals(server.account(now.getUid()).token, now.getToken());
        assertEquals(pwd, new DeleSDKDBSqlite(app).getAccountBeanByUid(now.getUid()).getPassword());
    }

    @Test
    public void registeringAnAccountRestartsTheGameWithIt() {
        initSdk();
        PlatformAccountChange login = open(PlatformAccountChange.class);
        login.findViewById(R.id.register_btn).performClick();
        // Register on the login screen only hands over to the register screen. The mainActivity
        // extra is checked here because the register screen is built from this very intent.
        Intent toRegist = nextStarted();
        assertEquals(PlatformAccountChangeRegist.class.getName(), toRegist.getComponent().getClassName());
        assertEquals(MAIN, toRegist.getStringExtra("mainActivity"));

        // Built from the captured intent rather than through open, so the register screen gets
        // exactly the extras the login screen passed on.
        PlatformAccountChangeRegist regist = Robolectric.buildActivity(PlatformAccountChangeRegist.class, toRegist).setup().get();
        type(regist, R.id.account_name_text, "hero2024");
        type(regist, R.id.passord_text, "pass2024");
        // The confirmation differs from the password in its last character, so the click is
        // refused on the device with a toast.
        type(regist, R.id.passord_text_again, "pass2025");
        regist.findViewById(R.id.register_btn).performClick();
        assertEquals(regist.getString(R.string.confirm_password_not_equal), toast());

        type(regist, R.id.passord_text_again, "pass2024");
        regist.findViewById(R.id.register_btn).performClick();
        // Asserted right after the click, without waitFor, so the register reply must already be
        // handled when the click returns.
        assertRestartedWithNewAccount("hero2024", "pass2024");
        // The server's record and the ADJUST_A2 event seen by appsFlyerGot show that the
        // registration reached both the server and event reporting.
        assertEquals("pass2024", server.accountByName("hero2024").pwd);
        assertTrue(appsFlyerGot("ADJUST_A2"));

        // The name is taken now: the server's message is shown.
        regist.findViewById(R.id.register_btn).performClick();
        // The refusal text comes from the server's reply, so the toast is polled until the
        // asynchronous answer arrives.
        waitFor("the refusal", () -> "user name taken".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggingInWithNameAndPasswordRestartsTheGameWithThatAccount() {
        initSdk();
        PlatformAccountChangeRegist regist = open(PlatformAccountChangeRegist.class);
        type(regist, R.id.account_name_text, "knight77");
        type(regist, R.id.passord_text, "sword777");
        type(regist, R.id.passord_text_again, "sword777");
        regist.findViewById(R.id.register_btn).performClick();
        // Takes this restart intent out of the way, so the later restart check reads the login's
        // own restart.
        nextStarted();
        String knight = AccountBean.getCurrentAccount(app).getUid();
        initSdk();

        PlatformAccountChange login = open(PlatformAccountChange.class);
        type(login, R.id.account_name_text, "knight77");
        type(login, R.id.passord_text, "wrong77");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong password is refused by the server, not on the device, hence the poll for its
        // message.
        waitFor("the refusal", () -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));

        // Switch to another account first, so that knight77 is a change again.
        AccountBean other = AccountBean.getCurrentAccount(app);
        other.setUid("guest-x");
        other.saveCurrentAccountToCache(app);
        DeleSDKDBSqlite db = new DeleSDKDBSqlite(app);
        // The Google ID is put on knight's stored row before the login. The final assertion checks
        // that it is still there, so the login must update the existing row without dropping its
        // fields.
        AccountBean row = db.getAccountBeanByUid(knight);
        row.setGoogleID("g-77");
        db.updateAccount(row);
        type(login, R.id.passord_text, "sword777");
        login.findViewById(R.id.login_btn).performClick();
        assertRestartedWithNewAccount("knight77", "sword777");
        assertEquals(knight, AccountBean.getCurrentAccount(app).getUid());
        assertEquals("g-77", db.getAccountBeanByUid(knight).getGoogleID());
    }

    @Test
    public void namesAndPasswordsOutsideSixToSixteenCharactersAreNotSent() {
        initSdk();
        PlatformAccountChange login = open(PlatformAccountChange.class);
        // The name "abc" has 3 characters, below the minimum of 6, so the name check fires. In the
        // next step, "abcdef" has 6 and passes, and "12345" has 5 and trips the password limit.
        type(login, R.id.account_name_text, "abc");
        type(login, R.id.passord_text, "secret77");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.account_username_limited_to_16_characters), toast());
        type(login, R.id.account_name_text, "abcdef");
        type(login, R.id.passord_text, "12345");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.account_password_limited_to_16_characters), toast());
        // An empty password gets its own message rather than the length message.
        type(login, R.id.passord_text, "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.passowr_not_null), toast());
        // No login request was recorded, which shows that all three refusals stayed on the device.
        assertNull(server.lastRequest("/login/index"));
        login.findViewById(R.id.back_button).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void settingAPasswordLetsTheGuestLogInWithIt() {
        initSdk();
        AccountBean guest = AccountBean.getCurrentAccount(app);
        PlatformAccountSetPassword screen = open(PlatformAccountSetPassword.class);
        TextView name = screen.findViewById(R.id.account_name_text);
        // The name field is filled in with the guest's current user name.
        assertEquals(guest.getUserName(), name.getText().toString());
        type(screen, R.id.passord_text, "newpass1");
        type(screen, R.id.passord_confirm_text, "newpass1");
        screen.findViewById(R.id.set_password_btn).performClick();
        String done = screen.getString(R.string.set_password_success);
        waitFor("the password", () -> done.equals(ShadowToast.getTextOfLatestToast()));

        // After success, the password is in the server record, the cached account and the database
        // row. The cached token is replaced by the one the server now holds.
        AccountServer.Account account = server.account(guest.getUid());
        assertEquals("newpass1", account.pwd);
        AccountBean now = AccountBean.getCurrentAccount(app);
        assertEquals("newpass1", now.getPassword());
        assertEquals(account.token, now.getToken());
        assertEquals("newpass1", new DeleSDKDBSqlite(app).getAccountBeanByUid(guest.getUid()).getPassword());
        assertTrue(appsFlyerGot("ADJUST_A9"));
    }

    @Test
    public void passwordDialogSetsThePasswordAndCloses() {
        initSdk();
        AccountBean guest = AccountBean.getCurrentAccount(app);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An AppCompat theme is applied to the host before the dialog is shown.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AccountPasswordDialogFragment dialog = new AccountPasswordDialogFragment(APP_KEY);
        dialog.show(host.getSupportFragmentManager(), "password");
        // Runs the show transaction now, so getView returns the inflated layout at once.
        host.getSupportFragmentManager().executePendingTransactions();
        android.view.View view = dialog.getView();
        assertEquals(guest.getUserName(), ((TextView) view.findViewById(R.id.account_name_text)).getText().toString());
        ((TextView) view.findViewById(R.id.passord_text)).setText("dialog12");
        ((TextView) view.findViewById(R.id.passord_confirm_text)).setText("dialog12");
        view.findViewById(R.id.set_password_btn).performClick();
        // Both the server record and the cached account must hold the new password before the
        // dialog is expected to close.
        waitFor("the password", () -> "dialog12".equals(server.account(guest.getUid()).pwd)
                && "dialog12".equals(AccountBean.getCurrentAccount(app).getPassword()));
        waitFor("the dialog to close", () -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void passwordDialogOutlivesRecreationAndKeepsThePasswordWhenClosedEarly() {
        initSdk();
        // Made again from its class name and arguments, as a restored activity does.
        AccountPasswordDialogFragment again = (AccountPasswordDialogFragment) Fragment.instantiate(app, AccountPasswordDialogFragment.class.getName(),
                new AccountPasswordDialogFragment(APP_KEY).getArguments());
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        again.show(fm, "password");
        fm.executePendingTransactions();
        android.view.View view = again.getView();
        ((TextView) view.findViewById(R.id.passord_text)).setText("early123");
        ((TextView) view.findViewById(R.id.passord_confirm_text)).setText("early123");
        // The set click, the cancel and the pending dismissal all run inside the block. The dialog
        // is therefore gone before the lock is released.
        synchronized (server) { // the server answers once the dialog is gone
            view.findViewById(R.id.set_password_btn).performClick();
            view.findViewById(R.id.cancel_button).performClick();
            fm.executePendingTransactions();
        }
        // The password still reaches the cached account after the dialog has been closed.
        waitFor("the password", () -> "early123".equals(AccountBean.getCurrentAccount(app).getPassword()));
    }
}

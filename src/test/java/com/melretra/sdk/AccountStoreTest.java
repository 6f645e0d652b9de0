/*
 * Checks two account stores: AccountBean's current-account cache, whose reset reports whether the
 * uid changed, and DeleSDKDBSqlite, which keeps one row per uid and returns the row with the
 * greatest login time as the last account. The helper account fills the name and token from the
 * uid, so which stored record came back can be told from the uid alone.
 */
package com.melretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.utils.DeleSDKDBSqlite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The current-account cache and the local account database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountStoreTest {

    /**
     * Builds a bean whose user name and token derive from uid, so uid 2 gives user2 and token2,
     * with the given password and login time.
     */
    private static AccountBean account(String uid, String pwd, int loginTime) {
        AccountBean bean = new AccountBean();
        bean.setUid(uid);
        bean.setUserName("user" + uid);
        bean.setPassword(pwd);
        bean.setToken("token" + uid);
        bean.setLoginTime(loginTime);
        return bean;
    }

    @Test
    public void resettingTheCurrentAccountTellsWhetherItChanged() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(AccountBean.getCurrentAccount(app));
        // Empty cache, so the first reset counts as a change and returns true.
        assertTrue(AccountBean.resetCurrentAcccount(app, account("1", null, 5)));
        // Same uid 1 again: false, yet the newer password is still written, as the next line reads
        // pw1.
        assertFalse(AccountBean.resetCurrentAcccount(app, account("1", "pw1", 6)));
        assertEquals("pw1", AccountBean.getCurrentAccount(app).getPassword());
        // Uid 2 differs, so true, and the new bean's fields replace the old ones.
        assertTrue(AccountBean.resetCurrentAcccount(app, account("2", null, 7)));
        AccountBean current = AccountBean.getCurrentAccount(app);
        assertEquals("user2", current.getUserName());
        assertEquals("token2", current.getToken());
        assertEquals(7, current.getLoginTime());
    }

    @Test
    public void databaseKeepsOneRowPerUidWithItsPasswordAndGivesTheLatestLogin() {
        DeleSDKDBSqlite db = new DeleSDKDBSqlite(RuntimeEnvironment.getApplication());
        assertNull(db.getLastAccount());
        assertTrue(db.addAccount(account("1", "pw-one", 100)));
        assertTrue(db.addAccount(account("2", null, 300)));
        // A second add for uid 1 is refused and leaves the stored row as it was.
        assertFalse("uid is unique", db.addAccount(account("1", "x", 1)));
        assertFalse("update of an unknown uid", db.updateAccount(account("3", "x", 1)));
        // Uid 2 has login time 300, above uid 1's 100, so it is the last account.
        assertEquals("2", db.getLastAccount().getUid());

        AccountBean one = account("1", "pw-new", 500);
        one.setFacebookID("fb1");
        // Updating uid 1 to login time 500 makes it the latest, and the update replaces its
        // password and adds the Facebook id.
        assertTrue(db.updateAccount(one));
        AccountBean last = db.getLastAccount();
        assertEquals("1", last.getUid());
        assertEquals("pw-new", last.getPassword());
        assertEquals("fb1", last.getFacebookID());
        // token1 still found under uid 1 shows the update hit that row; uid 2 was added with a
        // null password and reads back null.
        assertEquals("token1", db.getAccountBeanByUid("1").getToken());
        assertNull(db.getAccountBeanByUid("2").getPassword());
    }
}

/*
 * Exercises AntiaddictionView's web dialog and TipDialog on a bare Robolectric Activity, looking
 * views up by resource name through id. The real-name test sets the realname flag in the
 * dele_config_prefs preferences: at 0 no dialog is shown, and at 1 the page URL is checked. It
 * then checks that the close path triggers an age-level request and that both JavaScript outcomes
 * are recorded in the shared Answer. The tip test checks that code 408 shows its text and opens
 * the given address, while code 500 shows none.
 */
package com.melretra.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melretra.sdk.AccountSdkTestBase;
import com.melretra.sdk.bean.AccountBean;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The real-name (anti-addiction) web dialog and the tip dialog. */
public class SdkDialogsTest extends AccountSdkTestBase {

    /**
     * getIdentifier returns 0 when the app package has no id of that name.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void realNameDialogShowsThePageAndAnswersWhenClosed() throws Exception {
        initSdk();
        AccountBean guest = AccountBean.getCurrentAccount(app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Answer answer = new Answer();
        // commit writes synchronously, so the flag is stored before showDialog runs.
        app.getSharedPreferences("dele_config_prefs", 0).edit().putInt("realname", 0).commit();
        AntiaddictionView.getInstance().showDialog(game, answer, guest.getUserName(), "");
        assertNull("not asked for by the game", ShadowDialog.getLatestDialog());

        app.getSharedPreferences("dele_config_prefs", 0).edit().putInt("realname", 1).commit(); // as yx_m_config ships it
        AntiaddictionView.getInstance().showDialog(game, answer, guest.getUserName(), "p w");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(id("webview_atd"));
        String url = shadowOf(page).getLastLoadedUrl();
        // The space in the password arrives as %20, so the password is URL-encoded in the query.
        // The user name is inserted unchanged.
        assertTrue(url, url.contains("?uname=" + guest.getUserName() + "&pid=1&pwd=p%20w&gid=1001&cancelable=0"));

        // The page closes itself: the dialog goes and the age level is asked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://page.invalid/close");
        assertFalse(dialog.isShowing());
        // The age-level request is sent asynchronously, so it is polled for, and its uid parameter
        // must be the guest's.
        waitFor("the age level request", () -> server.lastRequest("/authenticationapi/getuseragelevel") != null);
        assertEquals(guest.getUid(), server.lastRequest("/authenticationapi/getuseragelevel").params.get("uid"));

        // The page tells the result through its script interface.
        AntiaddictionView.getInstance().showDialog(game, answer, guest.getUserName(), "");
        Dialog second = ShadowDialog.getLatestDialog();
        WebView page2 = second.findViewById(id("webview_atd"));
        Object js = shadowOf(page2).getJavascriptInterface("android");
        // The method is found on the registered object's class by reflection. setAccessible lets
        // the call go through even if that class is not public.
        Method adultResult = js.getClass().getMethod("adultResult", String.class);
        adultResult.setAccessible(true);
        adultResult.invoke(js, "1");
        // The string "1" reaches the Answer as isadult 1, and the dialog closes.
        assertEquals(1, answer.ok.getInt("isadult"));
        assertFalse(second.isShowing());

        AntiaddictionView.getInstance().showDialog(game, answer, guest.getUserName(), "");
        Dialog third = ShadowDialog.getLatestDialog();
        // The close button reports isadult 0 and dismisses the dialog.
        third.findViewById(id("user_adult_close")).performClick();
        assertEquals(0, answer.ok.getInt("isadult"));
        assertFalse(third.isShowing());
    }

    @Test
    public void tipForCertificationOpensItsPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // For code 500 the message is not shown: the content stays empty.
        TipDialog other = new TipDialog(game, 500, "ignored", "https://tips.invalid/a");
        other.show();
        TextView content = other.findViewById(id("yx_tv_tips_content"));
        assertEquals("", content.getText().toString());
        other.findViewById(id("yx_dialog_tips_close")).performClick();
        assertFalse(other.isShowing());

        TipDialog tip = new TipDialog(game, 408, "Please verify your identity", "https://tips.invalid/cert");
        tip.show();
        TextView text = tip.findViewById(id("yx_tv_tips_content"));
        assertEquals("Please verify your identity", text.getText().toString());
        // Clicking the text starts a VIEW intent for the address and dismisses the tip.
        text.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://tips.invalid/cert", page.getDataString());
        assertFalse(tip.isShowing());
    }
}

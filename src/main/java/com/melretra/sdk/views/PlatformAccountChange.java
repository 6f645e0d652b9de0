/*
 * Lets a user sign in to a different platform account with a typed name and password, then
 * relaunches the host's main activity. onCreate stores the appKey and main activity class name
 * from the launching intent. onClick validates the fields and hands them to
 * WebApiManager.requestLoginUrl. Its success callback merges the result into the local
 * DeleSDKDBSqlite store, makes it the current account and calls loadMainActivity. The register
 * button forwards both extras to PlatformAccountChangeRegist so that screen can return to the same
 * main activity.
 */
package com.melretra.sdk.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.utils.ToastUtil;
import com.example.delesdk.R;

public class PlatformAccountChange extends AppCompatActivity implements View.OnClickListener {

    public static final String LogTag = "DeleSDK_" + PlatformAccountChange.class.getName();
    /**
     * Taken from the "appKey" extra in onCreate and passed to the login request and to the
     * register screen.
     */
    private String appKey;
    /**
     * Fully qualified class name taken from the "mainActivity" extra and resolved by reflection in
     * loadMainActivity.
     */
    private String mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_platformaccount_change);
        this.appKey = this.getIntent().getStringExtra("appKey");
        this.mainActivity = this.getIntent().getStringExtra("mainActivity");
        Log.i(LogTag, "MainActivity : " + mainActivity);
        Log.i(LogTag, "PlatformAccountChange AppKey : " + appKey);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, so leading or trailing spaces never
        // reach the length checks or the server.
        TextView accountNameTxt = findViewById(R.id.account_name_text);
        TextView passordTxt = findViewById(R.id.passord_text);
        final String accountName = accountNameTxt.getText().toString().trim();
        final String password = passordTxt.getText().toString().trim();
        final WebApiManager webApiManager = new WebApiManager(this);
        final DeleSDKDBSqlite dbSqlite = new DeleSDKDBSqlite(this);

        if( view.getId() == R.id.login_btn ) {
            // Checks run in order and stop at the first failure, so an empty name gets its own
            // message instead of the length one. Name and password must each be 6 to 16 characters
            // after trimming: "abc12" (5) is rejected, "player01" (8) passes.
            if (accountName.equals("")) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_username_not_null));
            } else if (accountName.length() > 16 || accountName.length() < 6) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_username_limited_to_16_characters));
            } else if (password.equals("")) {
                ToastUtil.showLong(this, getResources().getString(R.string.passowr_not_null));
            } else if( password.length() > 16  || password.length() < 6 ) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_password_limited_to_16_characters));
            } else {
                // The request is asynchronous; nothing else happens on this screen until one of
                // the two callbacks runs.
                webApiManager.requestLoginUrl(appKey, accountName, password, new DeleSDKListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The login response carries the user name under "uname". The password
                        // stored is the one typed here, not a server value.
                        AccountBean accountBean = new AccountBean();
                        accountBean.setUid(bundle.getString("uid"));
                        accountBean.setUserName(bundle.getString("uname"));
                        accountBean.setPassword(password);
                        accountBean.setToken(bundle.getString("token"));
                        // Seconds since the epoch narrowed to int, e.g. 1700000000123 ms becomes
                        // 1700000000.
                        accountBean.setLoginTime((int) (System.currentTimeMillis() / 1000));
                        // An existing row for the same uid is updated rather than added again. Its
                        // Facebook and Google IDs are copied onto the new bean first, so the
                        // update carries those links over.
                        AccountBean stored = dbSqlite.getAccountBeanByUid(accountBean.getUid());
                        if (stored != null) {
                            accountBean.setFacebookID(stored.getFacebookID());
                            accountBean.setGoogleID(stored.getGoogleID());
                            dbSqlite.updateAccount(accountBean);
                        }else{
                            dbSqlite.addAccount(accountBean);
                        }

                        // A false return keeps the user on this screen with a toast instead of
                        // launching the main activity.
                        boolean setResp = AccountBean.resetCurrentAcccount(PlatformAccountChange.this, accountBean);
                        if(setResp) {
                            loadMainActivity();
                        }else{
                            ToastUtil.showLong(PlatformAccountChange.this, getResources().getString(R.string.current_account_had_login));
                        }
                    }
                    @Override
                    public void onFailture(int code, String msg) {

                        // The server message is logged and shown as is; the error code is not
                        // used.
                        Log.e(LogTag, "Login Failed! Msg : " + msg);
                        ToastUtil.show(PlatformAccountChange.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
        else if( view.getId() == R.id.register_btn ) {
            Log.i(LogTag, "Click Register Button");
            loadRegistActivity();

        }
        else if( view.getId() == R.id.back_button ) {
            finish();
        }
    }

    /**
     * Tags the launch with action "changeAccount" for the receiving activity. This screen does not
     * finish itself here.
     */
    private void loadMainActivity(){
        try {
            Class mainClass = Class.forName(mainActivity);
            Intent intent = new Intent(this, mainClass);
            intent.putExtra("action", "changeAccount");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the registration screen with the same appKey and main activity name, so a new account
     * follows the same return path.
     */
    private void loadRegistActivity() {
        Intent intent = new Intent(this, PlatformAccountChangeRegist.class);
        intent.putExtra("appKey", this.appKey);
        intent.putExtra("mainActivity", mainActivity);
        this.startActivity(intent);
    }
}

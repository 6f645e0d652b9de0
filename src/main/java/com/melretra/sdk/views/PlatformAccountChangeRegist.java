/*
 * Registers a new platform account from a name, a password and a confirmation, then switches to it
 * and relaunches the host's main activity. onCreate keeps the appKey and main activity class name
 * from the launching intent. onClick validates the three fields and calls
 * WebApiManager.requestUserRegPwd. Its success callback logs the registration events, saves the
 * new account as current in the cache and inserts or updates it in DeleSDKDBSqlite by uid. It then
 * calls loadMainActivity with the same "changeAccount" action that the login screen uses.
 */
package com.melretra.sdk.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.tracing.EventsUtil;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.utils.ToastUtil;
import com.example.delesdk.R;

public class PlatformAccountChangeRegist extends AppCompatActivity implements View.OnClickListener {

    public static final String LogTag = "DeleSDK_" + PlatformAccountChangeRegist.class.getName();
    private String appKey;
    /**
     * Class name forwarded by PlatformAccountChange and resolved by reflection in
     * loadMainActivity.
     */
    private String mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_platformaccount_change_regist);
        this.appKey = this.getIntent().getStringExtra("appKey");
        this.mainActivity = this.getIntent().getStringExtra("mainActivity");
        Log.i(LogTag, "MainActivity : " + mainActivity);
        Log.i(LogTag, "PlatformAccountChange AppKey : " + appKey);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        TextView accountNameTxt = findViewById(R.id.account_name_text);
        TextView passordTxt = findViewById(R.id.passord_text);
        TextView passordAgainTxt = findViewById(R.id.passord_text_again);
        final String accountName = accountNameTxt.getText().toString().trim();
        final String password = passordTxt.getText().toString().trim();
        final String confirmPassword = passordAgainTxt.getText().toString().trim();
        final WebApiManager webApiManager = new WebApiManager(this);
        final DeleSDKDBSqlite dbSqlite = new DeleSDKDBSqlite(this);
        if (view.getId() == R.id.register_btn) {
            Log.i(LogTag, "Click Register Button");
            // Validation stops at the first failing rule, and the name must be 6 to 16 characters
            // after trimming.
            if (accountName.equals("")) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_username_not_null));
            } else if ((accountName.length() > 16 || accountName.length() < 6)) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_username_limited_to_16_characters));
            } else if (password.equals("") || confirmPassword.equals("")) {
                ToastUtil.showLong(this, getResources().getString(R.string.passowr_not_null));
            } else if ((password.length() > 16 || password.length() < 6)) {
                ToastUtil.showLong(this, getResources().getString(R.string.account_password_limited_to_16_characters));
            } else if (!password.equals(confirmPassword)) {
                ToastUtil.showLong(this, getResources().getString(R.string.confirm_password_not_equal));
            } else {
                // The request is asynchronous. The fields read above are final so the callback can
                // still use the password after onClick returns.
                webApiManager.requestUserRegPwd(appKey, accountName, password, new DeleSDKListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // call EventsUtil register method
                        EventsUtil.logCompletedRegistrationEvent(PlatformAccountChangeRegist.this);
                        // Two separate tracking events are recorded for each successful
                        // registration, before any local state changes.
                        EventsUtil.logCompletedRegistEvent(PlatformAccountChangeRegist.this);
                        AccountBean accountBean = new AccountBean();
                        accountBean.setUid(bundle.getString("uid"));
                        // The register response carries the user name under "username", unlike the
                        // "uname" key in the login response.
                        accountBean.setUserName(bundle.getString("username"));
                        accountBean.setPassword(password);
                        accountBean.setToken(bundle.getString("token"));
                        // Seconds since the epoch, narrowed to int.
                        accountBean.setLoginTime((int) (System.currentTimeMillis() / 1000));
                        //将当前登陆的账户信息进行保存到本地缓存中
                        accountBean.saveCurrentAccountToCache(PlatformAccountChangeRegist.this);
                        Log.i(LogTag, "Account UID : " + accountBean.getUid());
                        // Keyed by uid: an existing row is updated, otherwise a new one is added,
                        // so a repeated uid does not get a second row.
                        if (dbSqlite.getAccountBeanByUid(accountBean.getUid()) != null) {
                            dbSqlite.updateAccount(accountBean);
                        } else {
                            dbSqlite.addAccount(accountBean);
                        }
                        // There is no current-account check here, unlike the login screen, so a
                        // successful registration always goes on to the launch attempt.
                        loadMainActivity();
                    }
                    @Override
                    public void onFailture(int code, String msg) {

                        // The server message is logged and shown as a long toast; the error code
                        // is not used.
                        Log.e(LogTag, "ChangeAccount Register Failed! Msg : " + msg);
                        ToastUtil.showLong(PlatformAccountChangeRegist.this, msg);
                    }
                });
            }
        } else if (view.getId() == R.id.back_button) {
            finish();
        }
    }

    /**
     * Resolves the forwarded class name by reflection and starts it with action "changeAccount".
     * If the class is not found, the stack trace is printed and nothing starts.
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
}

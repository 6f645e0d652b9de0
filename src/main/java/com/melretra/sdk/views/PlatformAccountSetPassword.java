/*
 * Sets a password on the account cached as currently signed in, under the name shown in the form.
 * onCreate loads that account through AccountBean.getCurrentAccount and closes the screen if there
 * is none. onClick validates the new password, typed twice, and calls
 * WebApiManager.requestUserSetPwd with the account's uid. On success the same in-memory
 * AccountBean gets the new password and the returned token, and it is written back to both the
 * current-account cache and DeleSDKDBSqlite.
 */
package com.melretra.sdk.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.tracing.EventsUtil;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.utils.ToastUtil;
import com.example.delesdk.R;

public class PlatformAccountSetPassword extends AppCompatActivity implements View.OnClickListener {

    public static final String LogTag = "DeleSDK_" + PlatformAccountSetPassword.class.getName();
    private String appKey;
    /**
     * Loaded once in onCreate and changed by the success callback. onClick reads its uid when
     * sending the request.
     */
    private AccountBean accountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_account_setpassword);
        // Only appKey comes from the intent; the account itself comes from the cache.
        this.appKey = getIntent().getStringExtra("appKey");
        //find back button of view
        findViewById(R.id.back_button).setOnClickListener(this);
        //find set-password-button of view
        findViewById(R.id.set_password_btn).setOnClickListener(this);
        //fill account name
        EditText eTextAccountUname = findViewById(R.id.account_name_text);
        //Get Current account
        this.accountBean = AccountBean.getCurrentAccount(this);
        // finish() does not end onCreate early, which is why the name is filled in only in the
        // else branch.
        if(accountBean == null){
            ToastUtil.show(this, getResources().getString(R.string.current_user_null), Toast.LENGTH_SHORT);
            finish();
        }else{
            eTextAccountUname.setText(this.accountBean.getUserName());
        }
    }

    @Override
    public void onClick(View view) {
        //Listener back button of view
        if (view.getId() == R.id.back_button) {
            finish();
        }else if( view.getId() ==  R.id.set_password_btn){
            //get view compent
            Log.i(LogTag, "Click Set Password Button!");
            // The name is prefilled but read back from the field, so an edited value is what gets
            // sent.
            final String accountName = ((EditText) findViewById(R.id.account_name_text)).getText().toString().trim();
            final String newPassword = ((EditText) findViewById(R.id.passord_text)).getText().toString().trim();
            String confirmPassword = ((EditText) findViewById(R.id.passord_confirm_text)).getText().toString().trim();
            //input justifed logic
            if (accountName.equals("")) {
                // Unlike the login and register screens, the name is only checked for emptiness;
                // there is no 6 to 16 length rule.
                ToastUtil.showLong(this, getResources().getString(R.string.account_username_not_null));
            }else if(newPassword.equals("") || confirmPassword.equals("")){
                ToastUtil.showLong(this, getResources().getString(R.string.passowr_not_null));
            }else if (newPassword.length() > 16 || newPassword.length() < 6) {
                // The 6 to 16 range is checked on the new password only. The equality check that
                // follows extends it to the confirmation.
                ToastUtil.showLong(this, getResources().getString(R.string.account_password_limited_to_16_characters));
            }else if(!newPassword.equals(confirmPassword)){
                ToastUtil.showLong(this, getResources().getString(R.string.confirm_password_not_equal));
            }else{
                //start request password for web api
                WebApiManager webApiManager = new WebApiManager(this);
                // The account is identified by the cached uid, and the typed name is sent
                // alongside it.
                webApiManager.requestUserSetPwd(appKey, accountBean.getUid(), accountName, newPassword, new DeleSDKListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // log account bind event
                        Log.e(LogTag, "onSuccess=" + bundle.toString());
                        EventsUtil.logGameAccountBindEvent(PlatformAccountSetPassword.this);
                        // The password and token are replaced only after the server accepts the
                        // change, so a failure leaves the local record as it was.
                        accountBean.setPassword(newPassword);
                        accountBean.setToken(bundle.getString("token"));
                        accountBean.saveCurrentAccountToCache(PlatformAccountSetPassword.this);
                        DeleSDKDBSqlite dbSqlite = new DeleSDKDBSqlite(PlatformAccountSetPassword.this);
                        // The database row is updated in place. No insert is attempted, since the
                        // account is already current.
                        dbSqlite.updateAccount(accountBean);
                        // The screen stays open after success; only the back button closes it.
                        ToastUtil.show(PlatformAccountSetPassword.this, getResources().getString(R.string.set_password_success), Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onFailture(int code, String msg) {
                        // The code and message are logged, and only the message is shown. Local
                        // account data is not changed on failure.
                        Log.e(LogTag, "Modfiy Passwword Failed, Code : "+ code + ", Msg : " + msg);
                        ToastUtil.show(PlatformAccountSetPassword.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }
}

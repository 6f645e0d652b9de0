/*
 * Hosts the account settings screen, with four buttons all routed through one onClick: close, bind
 * account, switch account and contact support. The app key and the main activity class name arrive
 * as Intent extras in onCreate and are forwarded to the screens started from here. Switching first
 * refreshes the account's Facebook and Google ids from the server and saves them to the cache and
 * SQLite. It then asks for confirmation only when the account has no password and neither binding;
 * otherwise it opens AccountChange directly.
 */
package com.melretra.sdk.views;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.example.delesdk.R;

/**
 * 设置
 *
 */
public class AccountSetting extends AppCompatActivity implements View.OnClickListener {
    private static final String LogTag = "DeleSDK_" + AccountSetting.class.getName();


    /**
     * This is read from the launching Intent, is null if the caller left out the extra, and is
     * passed on unchanged to AccountBind and AccountChange.
     */
    private String appKey;
    private GameConfig gameConfig;
    /**
     * The class name is forwarded to AccountChange as the "mainActivity" extra; this activity does
     * not use it otherwise.
     */
    private String mainActivityClass;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_accountsetting);

        this.findViewById(R.id.close_button).setOnClickListener(this);
        this.findViewById(R.id.account_bind_button).setOnClickListener(this);
        this.findViewById(R.id.account_change_button).setOnClickListener(this);
        this.findViewById(R.id.contact_services_button).setOnClickListener(this);
        appKey  = this.getIntent().getStringExtra("appKey");
        // gameConfig is only used in the log line that follows.
        gameConfig = new GameConfig.Builder().build(getApplicationContext());
        Log.i(LogTag, "AppKey : "+ this.appKey +", Gid : "+gameConfig.getGid() + ", DUID : "+gameConfig.getDUID() +", Static DUID : " + GameConfig.getDUID(AccountSetting.this));
        mainActivityClass = getIntent().getStringExtra("mainActivity");
        Log.i(LogTag, "Main Activity Class : " + mainActivityClass);
    }
    @Override
    public void onClick(View view) {
        // The branches compare view ids because this activity is the single listener registered
        // for all four buttons in onCreate.
        if( view.getId() == R.id.account_bind_button){
            Log.i("AccountSetting", "Click account_bind_button");
            Intent intent = new Intent(AccountSetting.this, AccountBind.class);
            intent.putExtra("appKey", appKey);
            startActivity(intent);

        }else if(view.getId() == R.id.account_change_button){
            // The dialog is built before the request but shown only from the success callback.
            // Cancel just dismisses it, and Continue starts AccountChange with the same extras as
            // the direct path below.
            final AlertDialog.Builder dialog = new AlertDialog.Builder(AccountSetting.this);
            dialog.setTitle(R.string.dialog_title_notice);
            dialog.setMessage(R.string.dialog_msg_change_account);
            dialog.setNeutralButton(R.string.dialog_cancel_button,  new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.dialog_continue_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(AccountSetting.this, AccountChange.class);
                    intent.putExtra("appKey", appKey);
                    intent.putExtra("mainActivity", mainActivityClass);
                    startActivity(intent);
                }
            });

            Log.i("AccountSetting", "Click account_change_button");
            // accountBean is final so the anonymous listener can update and save it once the
            // response arrives.
            final AccountBean accountBean = AccountBean.getCurrentAccount(AccountSetting.this);
            String uid = accountBean.getUid();
            String userName = accountBean.getUserName();
            WebApiManager apiManager = new WebApiManager(AccountSetting.this);
            apiManager.requestBindInfoUrl(appKey, uid, userName, new DeleSDKListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // Only keys present in the response overwrite the cached ids, so a missing key
                    // leaves the earlier value in place, even if it was non-null.
                    if( bundle.containsKey("facebook_id")){
                        accountBean.setFacebookID(bundle.getString("facebook_id"));
                    }
                    if( bundle.containsKey("google_id")){
                        accountBean.setGoogleID(bundle.getString("google_id"));
                    }

                    accountBean.saveCurrentAccountToCache(AccountSetting.this);
                    DeleSDKDBSqlite sqlite = new DeleSDKDBSqlite(AccountSetting.this);
                    sqlite.updateAccount(accountBean);

                    // An account without password or third-party binding is asked before switching
                    if( accountBean.getPassword() == null && accountBean.getGoogleID() == null && accountBean.getFacebookID() == null ) {
                        // runOnUiThread shows the dialog on the main thread whether or not the
                        // callback is delivered there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.show();
                            }
                        });
                    }else{
                        // This mirrors the Continue button, so an account with a password or a
                        // binding switches without the prompt.
                        Intent intent = new Intent(AccountSetting.this, AccountChange.class);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("mainActivity", mainActivityClass);
                        startActivity(intent);
                    }
                }
                @Override
                public void onFailture(int code, String msg) {
                    // On failure nothing opens, so the tap has no visible effect beyond this log.
                    Log.e(LogTag, "Request BindInfo Url Failed, Msg : " + msg);
                }
            });
        }else if( view.getId() == R.id.contact_services_button){
            Log.i("AccountSetting", "Click connect_services_button");
            try
            {
                // The Messenger app scheme is tried first. If no app handles it,
                // ActivityNotFoundException sends the same thread to the web address below.
                Uri uri = Uri.parse("fb-messenger://user-thread/123456789012345");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e)
            {
                Uri uri = Uri.parse("https://m.me/123456789012345");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }else if( view.getId() == R.id.close_button ){
            Log.i("AccountSetting", "Click close_button");
            // This finishes only this activity and returns no result to the caller.
            AccountSetting.this.finish();
        }
    }

}

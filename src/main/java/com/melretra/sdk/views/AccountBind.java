/*
 * Lets the signed-in user link a Google or Facebook identity to the current account, or open the
 * password screen for a platform account. Each third-party sign-in yields an id and a token that
 * go to WebApiManager.requestUserBindUrl, with type 1 for Facebook and 2 for Google. When the
 * reply's state is 1, the id is stored on the current AccountBean, its cache and the local
 * database, and checkBtnEnabled disables the button for every link the account already has.
 * onActivityResult routes the Google result by request code and hands every other result to the
 * Facebook CallbackManager.
 */
package com.melretra.sdk.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melretra.afinal.core.Arrays;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.tracing.EventsUtil;
import com.melretra.sdk.utils.DeleSDKDBSqlite;
import com.melretra.sdk.utils.ToastUtil;
import com.example.delesdk.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class AccountBind extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed by signIn and matched in onActivityResult to tell the Google result
     * apart from Facebook's.
     */
    private static int GOOGLE_SIGN_IN = 9001;
    private static String LogTag = "DeleSDK_" + AccountBind.class.getName();
    private GoogleSignInClient googleSignInClient;
    private String appkey;
    /**
     * Receives Facebook login results forwarded from onActivityResult, so it is created before the
     * callback is registered with LoginManager.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_bind_account);
        findViewById(R.id.back_button).setOnClickListener(this);
        // When the launching intent has no appKey extra this is null, and that value is still
        // passed to every bind request and to PlatformAccountSetPassword.
        appkey = getIntent().getStringExtra("appKey");

        //Bind platform account
        findViewById(R.id.pf_account_button).setOnClickListener(this);

        //Bind google account
        findViewById(R.id.google_login_custom_btn).setOnClickListener(this);
        // Requesting an ID token with the client id from resources is what makes getIdToken return
        // a value later, and that value is sent as the bind token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        //Bind facebook account
        findViewById(R.id.facebook_login_custom_btn).setOnClickListener(this);
        callbackManager = CallbackManager.Factory.create();

        // Registered in onCreate, so the callback exists before any click can start a Facebook
        // login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(LogTag, "Facebook Login Success!");
                AccessToken accessToken = loginResult.getAccessToken();
                String appID = accessToken.getApplicationId();
                final String fuid = accessToken.getUserId();
                // trim strips surrounding whitespace from the token before it is sent.
                String ftoken = accessToken.getToken().trim();

                Log.i(LogTag, "Facebook AppID : " + appID);
                Log.i(LogTag, "Facebook UserID : " + fuid);

                WebApiManager manager = new WebApiManager(AccountBind.this);
                // Arguments are appkey, Facebook user id, Facebook app id, token, then type 1; the
                // Google path passes "0" in the app-id slot and type 2.
                manager.requestUserBindUrl(appkey, fuid, appID, ftoken, 1, new DeleSDKListener() {
                    @Override
                    public void onSuccess(Bundle msgBundle) {
                        // The current account is read when the reply arrives, so the Facebook id
                        // is added to whatever other links it holds at that moment.
                        AccountBean currentAccount = AccountBean.getCurrentAccount(AccountBind.this);
                        int state = msgBundle.getInt("state");
                        // Only state 1 stores the link; any other state shows the server's msg in
                        // a toast and leaves the account unchanged.
                        if (state == 1) {
                            EventsUtil.logFacebookBindEvent(AccountBind.this);
                            currentAccount.setFacebookID(fuid);
                            currentAccount.saveCurrentAccountToCache(AccountBind.this);
                            // The cache and the database are both updated, so later reads from
                            // either show the new Facebook id.
                            new DeleSDKDBSqlite(AccountBind.this).updateAccount(currentAccount);
                            // Update button Enabled
                            checkBtnEnabled();
                        } else {
                            ToastUtil.show(AccountBind.this, msgBundle.getString("msg"), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailture(int code, String msg) {

                    }
                });
            }

            @Override
            public void onCancel() {
                Log.i(LogTag, "Facebook Login Cancel!");
            }

            @Override
            public void onError(FacebookException e) {
                Log.i(LogTag, "Facebook Login Error, Error Info : " + e.getMessage());
            }
        });

        // Button Enabled
        checkBtnEnabled();
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; a disabled button gets no clicks, so a linked identity
        // cannot be requested again from here.
        if (v.getId() == R.id.back_button) {
            Log.i("AccountBind", "Click back_button");
            this.finish();
        } else if (v.getId() == R.id.pf_account_button) {
            Log.i("AccountBind", "Click pf_account_button");
            // The password screen receives the same appKey this screen was started with.
            Intent pf_account_intent = new Intent(AccountBind.this, PlatformAccountSetPassword.class);
            pf_account_intent.putExtra("appKey", appkey);
            startActivity(pf_account_intent);
        } else if (v.getId() == R.id.google_login_custom_btn) {
            Log.i(LogTag, "Click Google Sign In");
            signIn();
        } else if (v.getId() == R.id.facebook_login_custom_btn) {
            // Starts the Facebook login, whose outcome comes back through onActivityResult to
            // callbackManager and then to the callback registered in onCreate.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            Log.i(LogTag, "Click Facebook Custom Button!");
        }
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(LogTag, "onActivityResult:" + requestCode + ";" + resultCode);
        // Only the Google request code skips callbackManager; every other result, Facebook's
        // included, is forwarded to it.
        if (requestCode == GOOGLE_SIGN_IN) {
            super.onActivityResult(requestCode, resultCode, data);
            // getSignedInAccountFromIntent builds a task from the returned data, and
            // handleSignInResult reads it straight away.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so control jumps
            // to the catch and no bind request is sent.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            final String accID = account.getId();
            String accToken = account.getIdToken();
            String accName = account.getAccount().name;
            Log.i(LogTag, "Google Account ID : " + accID);
            Log.i(LogTag, "Google Account Name : " + accName);

            WebApiManager manager = new WebApiManager(AccountBind.this);
            // "0" fills the app-id slot and type 2 marks Google; the token is the ID token
            // requested in onCreate.
            manager.requestUserBindUrl(appkey, accID, "0", accToken, 2, new DeleSDKListener() {
                @Override
                public void onSuccess(Bundle msgBundle) {
                    int state = msgBundle.getInt("state");
                    // As on the Facebook path, only state 1 stores the Google id in cache and
                    // database; any other state shows the server message.
                    if (state == 1) {
                        EventsUtil.logGoogleBindEvent(AccountBind.this);
                        AccountBean currentAccount = AccountBean.getCurrentAccount(AccountBind.this);
                        currentAccount.setGoogleID(accID);
                        currentAccount.saveCurrentAccountToCache(AccountBind.this);
                        new DeleSDKDBSqlite(AccountBind.this).updateAccount(currentAccount);
                        // Update button Enabled
                        checkBtnEnabled();
                    } else {
                        ToastUtil.show(AccountBind.this, msgBundle.getString("msg"), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailture(int code, String msg) {

                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            // Each stack frame is written to the error log on its own line.
            for (StackTraceElement stackTrace : e.getStackTrace()) {
                Log.e(LogTag, "Trace : " + stackTrace.toString());
            }
            Log.e(LogTag, "signInResult:failed code=" + e.getStatusCode() + ", Message : " + e.getMessage());
        }
    }

    /**
     * Update button Enabled
     */
    private void checkBtnEnabled() {
        // Posted with runOnUiThread, so the view changes run on the main thread wherever the call
        // comes from, the bind listener callbacks included.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A null field means not linked; a non-null one disables its button and sets its
                // "down" background, and nothing here enables a button again.
                AccountBean currentBean = AccountBean.getCurrentAccount(AccountBind.this);
                // Update Platform Account Button Enabled
                if (currentBean.getPassword() != null) {
                    // A stored password means the platform account is already set, so the password
                    // screen can no longer be opened.
                    Button pfBtn = findViewById(R.id.pf_account_button);
                    pfBtn.setEnabled(false);
                    pfBtn.setBackgroundResource(R.drawable.pfaccount_down);
                }
                // Update Google Account Button Enabled
                if (currentBean.getGoogleID() != null) {
                    Button ggBtn = findViewById(R.id.google_login_custom_btn);
                    ggBtn.setEnabled(false);
                    ggBtn.setBackgroundResource(R.drawable.google_down);
                }
                // Update Facebook Account Button Enable
                if (currentBean.getFacebookID() != null) {
                    Button fbBtn = findViewById(R.id.facebook_login_custom_btn);
                    fbBtn.setBackgroundResource(R.drawable.facebook_down);
                    fbBtn.setEnabled(false);

                }
            }
        });
    }
}

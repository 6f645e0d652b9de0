/*
 * Switches the app to another account after a Google, Facebook or platform-account sign-in. Google
 * and Facebook sign-ins send an id and a token to WebApiManager.requestUserRegThirdUrl, with type
 * 2 and 1. On success the returned uid, name and token form an AccountBean; it is merged with any
 * stored row of the same uid, saved to the local database and offered to
 * AccountBean.resetCurrentAcccount. When that returns true, loadMainActivity reopens the host
 * screen named by the mainActivity extra; when it returns false, a toast says the account is
 * already logged in. The platform button forwards appKey and mainActivity to
 * PlatformAccountChange.
 */
package com.melretra.sdk.views;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class AccountChange extends AppCompatActivity implements View.OnClickListener {

    public static final String LogTag = "DeleSDK_" + AccountChange.class.getName();
    /**
     * Request code that signIn passes and that onActivityResult matches to separate the Google
     * result from Facebook's.
     */
    private static int GOOGLE_SIGN_IN = 9001;
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Both come from the launching intent's extras; mainActivity has to be a fully qualified class
     * name because loadMainActivity resolves it with Class.forName.
     */
    private String appKey, mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dele_change_account);

        appKey = getIntent().getStringExtra("appKey");
        mainActivity = getIntent().getStringExtra("mainActivity");

        Log.i(LogTag, "MainActivity : " + mainActivity);

        Log.i(LogTag, "AccountChange appKey : " + appKey);
        final ImageButton backBtn = findViewById(R.id.back_button);
        // Back only finishes this screen, so the current account stays as it was.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Change to platform account
        findViewById(R.id.pf_account_button).setOnClickListener(this);

        //Change to google account
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .build();

        // Requesting the ID token with the client id from resources makes getIdToken return the
        // token that is sent to the server.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        final Button googleBtn = findViewById(R.id.google_login_custom_btn);
        googleBtn.setOnClickListener(this);

        //Change to facebook account
        final Button facebookBtn = findViewById(R.id.facebook_login_custom_btn);
        facebookBtn.setOnClickListener(this);
        callbackManager = CallbackManager.Factory.create();

        // Registered in onCreate, so the callback is in place before any click starts a Facebook
        // login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(LogTag, "Facebook Login Success!");
                AccessToken accessToken = loginResult.getAccessToken();
                String appID = accessToken.getApplicationId();
                final String fuid = accessToken.getUserId();
                String ftoken = accessToken.getToken().trim();

                Log.i(LogTag, "Facebook AppID : " + appID);
                Log.i(LogTag, "Facebook UserID : " + fuid);

                WebApiManager manager = new WebApiManager(AccountChange.this);
                // Argument order differs from the bind request: appKey, Facebook user id, token,
                // app id, then type 1.
                manager.requestUserRegThirdUrl(appKey, fuid, ftoken, appID, 1, new DeleSDKListener() {
                    @Override
                    public void onSuccess(Bundle msgBundle) {
                        // Both registration events are logged on every success, whether or not the
                        // uid already has a stored row.
                        EventsUtil.logCompletedRegistrationEvent(AccountChange.this);
                        EventsUtil.logCompletedRegistEvent(AccountChange.this);
                        // A fresh bean holds only uid, name, token and the Facebook ID. A stored
                        // row gives it the other fields, so the update keeps them.
                        AccountBean bean = new AccountBean();
                        bean.setUid(msgBundle.getString("uid"));
                        bean.setUserName(msgBundle.getString("uname"));
                        bean.setToken(msgBundle.getString("token"));
                        bean.setFacebookID(fuid);
                        DeleSDKDBSqlite deleSDKDBSqlite = new DeleSDKDBSqlite(AccountChange.this);
                        // The uid lookup chooses update or insert; for example, if that uid is
                        // stored with a Google id and a password, logging in with Facebook keeps
                        // both and the stored login time.
                        AccountBean stored = deleSDKDBSqlite.getAccountBeanByUid(bean.getUid());
                        if (stored != null) {
                            bean.setPassword(stored.getPassword());
                            bean.setGoogleID(stored.getGoogleID());
                            bean.setLoginTime(stored.getLoginTime());
                            deleSDKDBSqlite.updateAccount(bean);
                        } else
                            deleSDKDBSqlite.addAccount(bean);
                        // resetCurrentAcccount decides the outcome: true opens the host screen,
                        // false leaves this screen open with a toast.
                        if (AccountBean.resetCurrentAcccount(AccountChange.this, bean)) {
                            loadMainActivity();
                        } else
                            ToastUtil.showLong(AccountChange.this, getResources().getString(R.string.current_account_had_login));
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        // On failure the server message is shown and nothing is stored or
                        // switched.
                        ToastUtil.show(AccountChange.this, msg, Toast.LENGTH_SHORT);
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
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the back button has its own listener and never reaches
        // here.
        if (v.getId() == R.id.google_login_custom_btn) {
            Log.i(LogTag, "Click Google Sign In");
            signIn();
        } else if (v.getId() == R.id.facebook_login_custom_btn) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
            Log.i(LogTag, "Click Facebook Custom Button!");
        } else if (v.getId() == R.id.pf_account_button) {
            Log.i("AccountBind", "Click pf_account_button");
            // PlatformAccountChange gets both extras so it can reopen the same host screen.
            Intent pf_account_intent = new Intent(AccountChange.this, PlatformAccountChange.class);
            pf_account_intent.putExtra("appKey", appKey);
            pf_account_intent.putExtra("mainActivity", mainActivity);
            startActivity(pf_account_intent);
        }
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google request code is handled directly; every other result goes to
        // callbackManager for the Facebook login.
        if (requestCode == GOOGLE_SIGN_IN) {
            super.onActivityResult(requestCode, resultCode, data);
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException on a failed or cancelled sign-in, skipping the server
            // request.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            final String accID = account.getId();
            String accToken = account.getIdToken();
            String accName = account.getAccount().name;
            account.getServerAuthCode();
            Log.i(LogTag, "Google Account ID : " + accID);
            Log.i(LogTag, "Google Account Name : " + accName);


            WebApiManager manager = new WebApiManager(AccountChange.this);
            // "0" fills the app-id slot and type 2 marks Google.
            manager.requestUserRegThirdUrl(appKey, accID, accToken, "0", 2, new DeleSDKListener() {
                @Override
                public void onSuccess(Bundle msgBundle) {
                    EventsUtil.logCompletedRegistrationEvent(AccountChange.this);
                    EventsUtil.logCompletedRegistEvent(AccountChange.this);
                    AccountBean bean = new AccountBean();
                    bean.setUid(msgBundle.getString("uid"));
                    bean.setUserName(msgBundle.getString("uname"));
                    bean.setToken(msgBundle.getString("token"));
                    // Mirrors the Facebook path with the roles swapped: the Google id is set here
                    // and the Facebook id is copied from a stored row.
                    bean.setGoogleID(accID);

                    DeleSDKDBSqlite deleSDKDBSqlite = new DeleSDKDBSqlite(AccountChange.this);
                    AccountBean stored = deleSDKDBSqlite.getAccountBeanByUid(bean.getUid());
                    // With a stored row for this uid, its password, Facebook id and login time
                    // carry over before the update; without one, the bean is inserted with just
                    // uid, name, token and Google id.
                    if (stored != null) {
                        bean.setPassword(stored.getPassword());
                        bean.setFacebookID(stored.getFacebookID());
                        bean.setLoginTime(stored.getLoginTime());
                        deleSDKDBSqlite.updateAccount(bean);
                    } else
                        deleSDKDBSqlite.addAccount(bean);
                    // Same rule as the Facebook path: true switches to the host screen, false
                    // shows the already-logged-in toast.
                    if (AccountBean.resetCurrentAcccount(AccountChange.this, bean))
                        loadMainActivity();
                    else
                        ToastUtil.showLong(AccountChange.this, getResources().getString(R.string.current_account_had_login));
                }

                @Override
                public void onFailture(int code, String msg) {
                    // A failed request shows the server message and leaves the stored accounts as
                    // they were.
                    ToastUtil.show(AccountChange.this, msg, Toast.LENGTH_SHORT);
                }
            });
        } catch (ApiException e) {
            e.printStackTrace();
            Log.e(LogTag, "signInResult:failed code=" + e.getStatusCode() + ", Message : " + e.getMessage());
        }
    }

    private void loadMainActivity() {
        Class activityClass = null;
        try {
            // If the name cannot be resolved, the ClassNotFoundException is printed and no screen
            // opens, so the user stays here.
            activityClass = Class.forName(mainActivity);
            Intent intent = new Intent(this,
                    activityClass);
            // The host screen receives action "changeAccount" among its intent extras.
            intent.putExtra("action", "changeAccount");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

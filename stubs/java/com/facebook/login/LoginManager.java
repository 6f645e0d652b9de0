// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (the SDK can't be had here).
// A login opens the login screen for a result (request code LOGIN_REQUEST_CODE, action
// LOGIN_ACTION); whoever answers that screen (on a device the user, here a test) gives the account
// with resultFor(...), or cancels. The account given comes back to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final String TAG = "FacebookLoginStandIn";
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String LOGIN_ACTION = "com.facebook.stand_in.LOGIN";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_APP_ID = "app_id";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The answer of the login screen for the account (userId, token) of app appId. */
    public static Intent resultFor(String appId, String userId, String token) {
        return new Intent().putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_TOKEN, token);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    Log.i(TAG, "login cancelled");
                    callback.onCancel();
                } else if (data.getStringExtra(EXTRA_TOKEN) == null || data.getStringExtra(EXTRA_USER_ID) == null) {
                    callback.onError(new FacebookException("login result has no access token"));
                } else {
                    // The SDK also makes this token the current one and loads the user's profile;
                    // here it only reaches the callback.
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                            data.getStringExtra(EXTRA_APP_ID), data.getStringExtra(EXTRA_USER_ID));
                    Log.i(TAG, "login as " + token.getUserId());
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The SDK throws FacebookException for publish permissions here; this stub passes any
        // permission through.
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}

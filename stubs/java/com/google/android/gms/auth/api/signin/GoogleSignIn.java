// Stand-in for Google sign-in's GoogleSignIn (Google Play services can't be had here).
// The sign-in screen (action SIGN_IN_ACTION) is answered by whoever answers it (on a device the
// user, here a test) with resultFor(...) for the account chosen; no account means cancelled
// (status 12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.stand_in.SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** The sign-in screen's answer for the account (id, email) with the given ID token. */
    public static Intent resultFor(String id, String idToken, String email) {
        return new Intent().putExtra("id", id).putExtra("id_token", idToken).putExtra("email", email);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        // Unlike Google sign-in, no server auth code is set, and the ID token comes from the
        // answer whether or not the options asked for one.
        return Task.forResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("id_token"), data.getStringExtra("email"), null));
    }
}

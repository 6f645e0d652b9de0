// Stand-in for Google sign-in's GoogleSignInAccount (Google Play services can't be had here).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String idToken, String email, String serverAuthCode) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    /**
     * GoogleSignIn passes null here; Google sign-in fills it when the options requested a server
     * auth code.
     */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}

// Stand-in for Google sign-in's GoogleSignInClient (Google Play services can't be had here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Opens the account chooser; its answer is read by GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.SIGN_IN_ACTION)
                .putExtra("server_client_id", options.getServerClientId())
                .putExtra("request_email", options.isRequestEmail());
    }
}

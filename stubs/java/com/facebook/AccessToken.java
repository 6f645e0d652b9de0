// Stand-in for the Facebook SDK's com.facebook.AccessToken (the SDK can't be had here).
package com.facebook;

/** The token a Facebook login gives: app id, user id and token text. */
public class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    /**
     * The SDK's constructor also takes permissions and expiry dates.
     */
    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}

// Stand-in for Google Identity sign-in, play-services-auth (not served by the registry): signs in one local account.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/** A granted result: it carries the access token and never needs a resolution. */
public final class AuthorizationResult {
    private final String accessToken;

    AuthorizationResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PendingIntent getPendingIntent() {
        return null;
    }

    public boolean hasResolution() {
        return false;
    }
}

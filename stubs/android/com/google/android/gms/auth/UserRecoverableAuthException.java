// Stand-in for Google Play services auth (not served by the registry): tokens for the one local account, for the Drive client.
package com.google.android.gms.auth;

import android.content.Intent;

/** Named by the Drive client's error handling; this stand-in never throws it. */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

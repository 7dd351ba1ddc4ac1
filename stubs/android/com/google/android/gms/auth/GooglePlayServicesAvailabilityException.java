// Stand-in for Google Play services auth (not served by the registry): tokens for the one local account, for the Drive client.
package com.google.android.gms.auth;

import android.content.Intent;

/** Named by the Drive client's error handling; this stand-in never throws it. */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message,
            Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}

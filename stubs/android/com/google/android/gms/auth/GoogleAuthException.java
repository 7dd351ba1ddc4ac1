// Stand-in for Google Play services auth (not served by the registry): tokens for the one local account, for the Drive client.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}

// Stand-in for Google Play services auth (not served by the registry): tokens for the one local account, for the Drive client.
package com.google.android.gms.auth;

import android.content.Context;

/** Called by the Drive client's GoogleAccountCredential for each request. */
public final class GoogleAuthUtil {
    /** The same token the Identity stand-in grants for the Drive scopes. */
    public static final String LOCAL_ACCESS_TOKEN = "local-token";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account selected");
        }
        return LOCAL_ACCESS_TOKEN;
    }

    public static void clearToken(Context context, String token) {
    }
}

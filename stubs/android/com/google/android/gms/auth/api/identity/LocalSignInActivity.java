// Stand-in for Google Identity sign-in, play-services-auth (not served by the registry): signs in one local account.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stands for the account chooser: it returns the one local account's ID token and closes. */
public class LocalSignInActivity extends Activity {
    static final String LOCAL_ID_TOKEN = "local-id-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(SignInClient.EXTRA_ID_TOKEN, LOCAL_ID_TOKEN));
        finish();
    }
}

// Stand-in for Google Identity sign-in, play-services-auth (not served by the registry): signs in one local account.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClient {
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.identity.ID_TOKEN";

    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    /** The sign-in UI is LocalSignInActivity, which picks the local account at once. */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent intent = new Intent(context, LocalSignInActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    /** Reads the result of LocalSignInActivity; anything else counts as cancelled, as in the SDK. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        return new SignInCredential(idToken);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}

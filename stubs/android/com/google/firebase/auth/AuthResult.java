// Stand-in for Firebase Authentication (not served by the registry): signs in one local account.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}

// Stand-in for Google Identity sign-in, play-services-auth (not served by the registry): signs in one local account.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.Scope;

import java.util.List;

public final class AuthorizationRequest {
    private AuthorizationRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setRequestedScopes(List<Scope> scopes) {
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest();
        }
    }
}

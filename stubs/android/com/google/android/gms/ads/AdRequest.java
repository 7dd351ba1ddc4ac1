// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Error code the SDK uses when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder setHttpTimeoutMillis(int millis) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

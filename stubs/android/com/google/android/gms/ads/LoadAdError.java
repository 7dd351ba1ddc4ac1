// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer every load gets from this stand-in. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad: this build loads no ads");
    }
}

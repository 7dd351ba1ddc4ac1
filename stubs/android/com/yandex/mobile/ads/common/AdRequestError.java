// Stand-in for Yandex Mobile Ads (not served by the registry): loads no ads.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** The code this stand-in gives: no ad to serve. */
    public static final int NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** The answer every load gets from this stand-in. */
    public static AdRequestError noFill() {
        return new AdRequestError(NO_FILL, "No ad: this build loads no ads");
    }

    @Override
    public String toString() {
        return "AdRequestError(code=" + code + ", description=" + description + ")";
    }
}

// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads;

/** A banner size in dp (a width of -1 is the full width); the placeholder only needs the height. */
public final class AdSize {
    private final int height;

    public AdSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}

// Stand-in for Yandex Mobile Ads (not served by the registry): loads no ads.
package com.yandex.mobile.ads.banner;

import android.content.Context;

/** A banner size in dp; the placeholder only needs the height. */
public final class BannerAdSize {
    private final int height;

    private BannerAdSize(int height) {
        this.height = height;
    }

    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        return new BannerAdSize(maxHeight);
    }

    public int getHeight() {
        return height;
    }
}

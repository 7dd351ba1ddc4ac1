// Stand-in for Yandex Mobile Ads (not served by the registry): loads no ads.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    private AdRequestConfiguration() {
    }

    public static final class Builder {
        public Builder(String adUnitId) {
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration();
        }
    }
}

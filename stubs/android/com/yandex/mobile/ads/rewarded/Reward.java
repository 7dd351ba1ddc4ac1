// Stand-in for Yandex Mobile Ads (not served by the registry): loads no ads.
package com.yandex.mobile.ads.rewarded;

/** No rewarded ad ever shows, so no reward is ever made. */
public interface Reward {
}

// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads.rewarded;

/** No rewarded ad ever shows, so no reward is ever made. */
public interface RewardItem {
}

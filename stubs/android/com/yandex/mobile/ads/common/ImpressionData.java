// Stand-in for Yandex Mobile Ads (not served by the registry): loads no ads.
package com.yandex.mobile.ads.common;

/** No ad is ever shown, so there is never an impression to describe. */
public interface ImpressionData {
}

// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads.initialization;

/** No ad network adapters exist, so there is nothing to report. */
public interface InitializationStatus {
}

// Stand-in for Google Mobile Ads (not served by the registry): loads no ads.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}

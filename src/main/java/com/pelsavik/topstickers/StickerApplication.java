/*
 * Application subclass built on the multidex base. Its onCreate sets up the Fresco image library
 * first, then the billing, file and app-property helpers in that order, each given this
 * application as its context.
 */
package com.pelsavik.topstickers;

import androidx.multidex.MultiDexApplication;

import com.pelsavik.topstickers.model.AppProperties;
import com.pelsavik.topstickers.model.BillingManager;
import com.pelsavik.topstickers.model.utils.FileManager;
import com.facebook.drawee.backends.pipeline.Fresco;

public class StickerApplication extends MultiDexApplication {

    public static final String APP_URL = "https://play.google.com/store/apps/details?id=com.pelsavik.topstickers";

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        BillingManager.init(this);

        FileManager.init(this);

        AppProperties.init(this);
    }

}

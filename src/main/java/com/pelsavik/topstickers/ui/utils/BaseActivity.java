/*
 * Base for the app's activities: it creates a Firebase Analytics instance in onCreate and logs a
 * screen-view event on each onResume once a subclass has set a screen name. Action-bar helpers do
 * nothing when there is no support action bar.
 */
package com.pelsavik.topstickers.ui.utils;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.pelsavik.topstickers.model.PurchaseManager;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends AppCompatActivity {

    private String screenName;
    protected FirebaseAnalytics analytics;

    /**
     * Treats the action bar's up button as the back button and returns true to mark it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before onResume, because logAnalyticsScreenView uses it without a null
        // check.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logAnalyticsScreenView();
    }

    protected void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setTitle(title);
    }

    protected void showBackButtonOnActionBar(boolean should) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(should);
    }

    protected void setBackButtonIcon(int drawableInt) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.setHomeAsUpIndicator(drawableInt);
    }

    protected String stringFromResource(int resource) {
        return getResources().getString(resource);
    }

    /**
     * Skips logging while the name is null or empty. This runs on every resume, so a subclass
     * should set the name before its first resume, for example in onCreate.
     */
    protected void logAnalyticsScreenView() {
        if (screenName == null || screenName.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    protected void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    protected boolean isPlusVersion() {
        return PurchaseManager.userIsPlusVersion(this);
    }

    /**
     * Uses the system display metrics. For example, at density 2.0, 16 dp gives 32 px.
     */
    protected float dipUnitToPixel(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}

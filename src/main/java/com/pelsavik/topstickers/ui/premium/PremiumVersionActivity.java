/*
 * Screen offering the premium upgrade. It shows the billing product's price, starts the purchase
 * when continue is tapped, and closes once the purchase preferences report the plus version.
 * loadViews must run before anything touches the three view fields, because its setContentView
 * creates those views. A purchase is not handled in the continue handler. Instead, the preference
 * listener sees the "plus_version" key change and calls userPurchased, which rechecks
 * PurchaseManager before finishing.
 */
package com.pelsavik.topstickers.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.pelsavik.topstickers.R;
import com.pelsavik.topstickers.model.BillingManager;
import com.pelsavik.topstickers.model.PurchaseManager;
import com.pelsavik.topstickers.ui.utils.BaseActivity;

public class PremiumVersionActivity extends BaseActivity {
    private ImageButton closeButton;
    private Button continueButton;
    private TextView priceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("Tela Versão Premium");

        loadViews();

        // The price is shown as returned once the billing product has loaded; until then the
        // price text stays as the layout has it.
        SkuDetails product = BillingManager.getInstance().getProduct();
        if (product != null) {
            priceTextView.setText(product.getPrice());
        }

        this.closeButton.setOnClickListener(this::closeButtonDidTap);
        this.continueButton.setOnClickListener(this::continueButtonDidTap);

        // This call needs the inflated button and the activity window, so it comes after
        // loadViews.
        this.setContinueButtonMinSize();

        PurchaseManager
                .getPurshasesPreferences(this)
                .registerOnSharedPreferenceChangeListener((prefs, key) -> {
                    // Any other key in the purchase preferences is ignored.
                    if (key.equals("plus_version")) { this.userPurchased(); }
                });
    }

    // Methods

    private void loadViews() {
        this.setContentView(R.layout.activity_premium_version);

        this.closeButton = findViewById(R.id.premium_version_close_button);
        this.continueButton = findViewById(R.id.premium_version_continue_button);
        this.priceTextView = findViewById(R.id.premium_version_price_textview);
    }

    private void userPurchased() {
        // The key changing is not enough on its own. The stored state is read again, so a change
        // that leaves the user non-plus keeps the screen open.
        if (PurchaseManager.userIsPlusVersion(this.getApplicationContext())) {
            finish();
        }
    }

    private void setContinueButtonMinSize() {
        // Retrieve Display Metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Width in scaled units minus a margin, capped at 250, then back to pixels
        float width = (displayMetrics.widthPixels / displayMetrics.scaledDensity) - 80;
        width = Math.min(width, 250) * displayMetrics.scaledDensity;

        // The cast drops any fraction, so 440.6 becomes 440.
        this.continueButton.setMinWidth((int)width);
    }

    // Click Listeners

    private void closeButtonDidTap(View v) {
        finish();
    }

    private void continueButtonDidTap(View v) {
        // This screen closes after a purchase only through the preference listener registered in
        // onCreate, not here.
        BillingManager.getInstance().initPurchaseProcess(this);
    }

    // Static Builders

    public static void openFrom(Context context) {
        Intent intent = new Intent(context, PremiumVersionActivity.class);
        context.startActivity(intent);
    }
}

/*
 * Presents three subscription plans, each with a price label and a purchase button, and sends taps
 * to a BillingManager that this activity creates and listens to. onCreate wires the views, shows
 * placeholder prices with the buttons disabled, and then builds the manager, whose callbacks
 * update the screen. When billing setup succeeds and the launching intent set the "restore" extra,
 * existing subscriptions are also queried. Every callback that touches views does so inside
 * runOnUiThread, and the manager is disconnected when the activity is destroyed.
 */
package com.zalnerio.gamma.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.utils.UserDefaults;

import billing.BillingListener;
import billing.BillingManager;
import billing.PurchasesQueryListener;

import com.android.billingclient.api.QueryPurchasesParams;
import com.gamma.vpn.R;

import f.k_2;

public class SubscriptionActivity extends k_2 implements BillingListener {

    public Button monthlyButton, yearlyButton, biAnnualButton;
    public TextView monthlyPriceText, yearlyPriceText, biAnnualPriceText;
    public ProgressBar progressBar;
    public BillingManager billingManager;

    /**
     * Read from the intent's "restore" extra, defaulting to false, and checked again once billing
     * setup succeeds.
     */
    public Boolean restoreRequested = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        android.support.v4.media.session.a_2.f(this);

        restoreRequested = getIntent().getBooleanExtra("restore", false);

        new UserDefaults(getApplicationContext());

        biAnnualPriceText = findViewById(R.id.tv_bi_annual_price);
        monthlyButton = findViewById(R.id.btn_monthly);
        biAnnualButton = findViewById(R.id.btn_bi_annual);
        yearlyButton = findViewById(R.id.btn_yearly);

        monthlyPriceText = findViewById(R.id.tv_monthly_price);
        yearlyPriceText = findViewById(R.id.tv_yearly_price);
        progressBar = findViewById(R.id.progress_bar);

        // These lambdas read billingManager only when tapped, so it may still be null here; the
        // buttons stay disabled until prices load, which keeps taps away until it is set.
        monthlyButton.setOnClickListener(v -> billingManager.launchSubscriptionFlow(BillingManager.MONTHLY_SUBSCRIPTION));
        biAnnualButton.setOnClickListener(v -> billingManager.launchSubscriptionFlow(BillingManager.BIANNUAL_SUBSCRIPTION));
        yearlyButton.setOnClickListener(v -> billingManager.launchSubscriptionFlow(BillingManager.YEARLY_SUBSCRIPTION));


        // Show loading state initially
        monthlyPriceText.setText("Loading...");
        yearlyPriceText.setText("Loading...");
        biAnnualPriceText.setText("Loading...");
        setLoading(true);

        // The activity is passed for both arguments, and it implements BillingListener, whose
        // methods below drive the screen after this point.
        billingManager = new BillingManager(this, this);

        if (restoreRequested) {
            setLoading(true);
        }
    }

    /**
     * While loading, the spinner shows and all three purchase buttons are disabled; false reverses
     * both.
     */
    public final void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        monthlyButton.setEnabled(!isLoading);
        yearlyButton.setEnabled(!isLoading);
        biAnnualButton.setEnabled(!isLoading);
    }

    @Override
    public final void onProductsLoaded() {
        Log.d("SubscriptionActivity", "onProductsLoaded called");
        // View updates are posted to the UI thread, because Android allows views to be changed
        // only there.
        runOnUiThread(() -> {
            setLoading(false);
            // Update UI with formatted prices
            monthlyPriceText.setText(billingManager.getMonthlyPrice());
            yearlyPriceText.setText(billingManager.getYearlyPrice());
            biAnnualPriceText.setText(billingManager.getBiAnnualPrice());
        });
    }

    @Override
    public final void onSubscriptionPurchased(String productId, String purchaseToken) {
        Log.d("SubscriptionActivity", "onSubscriptionPurchased: " + productId);
        runOnUiThread(() -> {
            Toast.makeText(this, "Subscription Purchased!", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public final void onSubscriptionError(String error) {
        Log.e("SubscriptionActivity", "onSubscriptionError: " + error);
        runOnUiThread(() -> {
            // An error re-enables the buttons and puts the labels back to the placeholder text.
            setLoading(false);
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();

            // Reset price labels
            monthlyPriceText.setText("Loading...");
            yearlyPriceText.setText("Loading...");
            biAnnualPriceText.setText("Loading...");
        });
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.w("SubscriptionActivity", "Billing service disconnected");
        runOnUiThread(() -> {
            Toast.makeText(this, "Billing service disconnected", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public final void onBillingSetupFinished(boolean success) {
        Log.d("SubscriptionActivity", "onBillingSetupFinished: " + success);
        if (success) {
            if (restoreRequested) {
                // Guards against the setup callback arriving before the constructor call in
                // onCreate has returned and assigned the field.
                if (billingManager != null) {
                    // "subs" asks Play Billing for subscription purchases only, and the results go
                    // to a PurchasesQueryListener built around the manager.
                    QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                    billingManager.billingClient.queryPurchasesAsync(params, new PurchasesQueryListener(billingManager));
                }
            }
        } else {
            // On failed setup, the spinner stops and each price label reads "Service Unavailable".
            runOnUiThread(() -> {
                setLoading(false);
                Toast.makeText(this, "Failed to connect to Google Play", Toast.LENGTH_SHORT).show();
                monthlyPriceText.setText("Service Unavailable");
                yearlyPriceText.setText("Service Unavailable");
                biAnnualPriceText.setText("Service Unavailable");
            });
        }
    }

    @Override
    public final void onSubscriptionCanceled() {
        Log.d("SubscriptionActivity", "onSubscriptionCanceled");
        runOnUiThread(() -> {
            // Handle cancellation
            Toast.makeText(this, "Subscription added to queue\nCheck Google Play", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate reached the manager's
        // construction.
        if (billingManager != null) {
            billingManager.disconnect();
        }
    }
}

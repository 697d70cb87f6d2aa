/*
 * Gives purchase screens a shared billing base. Subclasses supply their content view and react
 * when billing setup finishes. This class holds the product ids, decides whether the user has
 * premium, and forwards queries, prices and purchase launches to a BillingManager. onCreate
 * creates the manager and registers this activity as its listener, so every helper that uses
 * billingManager works only after onCreate has run. setupBilling ties the manager to the
 * lifecycle, and a disconnect repeats that step.
 */
package com.solvenor.photoediter.ui.purchase;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.BillingHelper;
import com.lanbenix.billing.billing.BillingClientHelper;
import com.lanbenix.billing.billing.BillingListener;
import com.lanbenix.billing.billing.BillingManager;
import com.lanbenix.billing.ui.DualWeeklyPurchaseActivity;
import com.solvenor.photoediter.common.BaseActivity;

import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import premium.PremiumHelper;

public abstract class BaseBillingActivity extends BaseActivity implements BillingListener {

    /**
     * The subscription ids are listed by hand in both hasPremiumAccess and subscriptionProductIds,
     * so a new subscription id has to be added in both. SKU_PREMIUM is the one in-app id, returned
     * by getInAppProductIds.
     */
    public static final String SKU_PREMIUM = "premium";
    public static final String SKU_PRO_YEARLY_DISCOUNT = "pro_yearly_discount";
    public static final String SKU_PRO_YEARLY_DISCOUNT_19 = "pro_yearly_discount_19";
    public static final String SKU_PRO_YEARLY_DISCOUNT_3 = "pro_yearly_discount_3";
    public static final String SKU_PREMIUM_WEEKLY = "premium_weekly";
    public static final String SKU_PREMIUM_WEEKLY_9 = "premium_weekly_9";
    public static final String SKU_PREMIUM_WEEKLY_14 = "premium_weekly_14";
    public static final String SKU_PREMIUM_MONTHLY= "premium_monthly";
    public static final String SKU_PREMIUM_YEARLY =  "premium_yearly";
    public static final String SKU_PREMIUM_YEARLY_39 = "premium_yearly_39";

    /**
     * Redeclared abstract so that each subclass must decide what to do once billing setup
     * finishes.
     */
    @Override
    public abstract void onBillingSetupFinished();

    /**
     * Called early in onCreate. Returning null skips setContentView, which leaves the subclass to
     * set its layout some other way.
     */
    protected abstract View createContentView();
    /**
     * Returns true at the first id that BillingHelper reports as purchased: the nine subscription
     * constants, SKU_PREMIUM, the weekly trial id, then each DualWeeklyPurchaseActivity id. If any
     * of these lookups throws NullPointerException, the answer comes from
     * PremiumHelper.isPremium(this) instead.
     */
    public boolean hasPremiumAccess() {
        try {
            if (BillingHelper.getInstance().isPurchased(SKU_PREMIUM_WEEKLY) || BillingHelper.getInstance().isPurchased(SKU_PREMIUM_WEEKLY_9 )|| BillingHelper.getInstance().isPurchased(SKU_PREMIUM_WEEKLY_14) || BillingHelper.getInstance().isPurchased(SKU_PREMIUM_MONTHLY) || BillingHelper.getInstance().isPurchased(SKU_PREMIUM_YEARLY) || BillingHelper.getInstance().isPurchased(SKU_PREMIUM_YEARLY_39)|| BillingHelper.getInstance().isPurchased(SKU_PRO_YEARLY_DISCOUNT)|| BillingHelper.getInstance().isPurchased(SKU_PRO_YEARLY_DISCOUNT_19)|| BillingHelper.getInstance().isPurchased(SKU_PRO_YEARLY_DISCOUNT_3) || BillingHelper.getInstance().isPurchased(SKU_PREMIUM) || BillingHelper.getInstance().isPurchased("weekly_trial3d_2026")) {
                return true;
            }
            for (String id : DualWeeklyPurchaseActivity.Companion.getProductIds()) {
                if (BillingHelper.getInstance().isPurchased(id)) {
                    return true;
                }
            }
            return false;
        } catch (NullPointerException e) {
            return PremiumHelper.isPremium(this);
        }
    }

    /**
     * Assigned in onCreate and null before it; every delegate below dereferences it.
     */
    BillingManager billingManager;

    /**
     * Consumes purchases through the manager on the IO scheduler. It shows a toast on the main
     * thread when consuming starts, completes or fails.
     */
    @SuppressLint("AutoDispose")
    protected void consumeAllProducts() {
        billingManager.consumeAllPurchases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Toast.makeText(BaseBillingActivity.this, "Consuming...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(BaseBillingActivity.this, "Consume all product Complete.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseBillingActivity.this, "Consume Error Occur", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Parses the manager's free trial period as an ISO-8601 period and returns its day count. A
     * null product or an empty period gives 0. For example, P3D gives 3, and P1W gives 7 because
     * weeks are folded into days.
     */
    protected int getFreeTrialDays(ProductDetails productDetails) {
        if (productDetails != null) {
            String freeTrialPeriod = billingManager.getFreeTrialPeriod(productDetails);
            new StringBuilder().append("getFreeTrialDays: ").append(freeTrialPeriod);
            if (!TextUtils.isEmpty(freeTrialPeriod)) {
                // java.time.Period exists only from API 26, so older devices use the ThreeTen
                // backport, which parses the same format.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return Period.parse(freeTrialPeriod).getDays(); // Java 8+
                } else {
                    return org.threeten.bp.Period.parse(freeTrialPeriod).getDays(); // ThreetenABP
                }
            }
        }
        return 0;
    }
    protected LiveData<List<Purchase>> observePurchases() {
        return billingManager.getPurchases();
    }

    /**
     * Returns Unavailable for a null product. An inapp product gives its one-time offer price, or
     * Unavailable if it has no such offer. Any other product type gets the price the manager
     * formats.
     */
    protected String getPriceText(ProductDetails product) {
        if (product == null) {
            return "Unavailable";
        }

        if (product.getProductType().equals("inapp")) {
            ProductDetails.OneTimePurchaseOfferDetails oneTime = product.getOneTimePurchaseOfferDetails();
            return oneTime != null ? oneTime.getFormattedPrice() : "Unavailable";
        }
        return billingManager.getFormattedPrice(product);
    }

    protected Single<ProductDetails> queryProductDetails(String productId, String type) {
        return billingManager.queryProductDetails(productId, type);
    }

    protected Single<List<ProductDetails>> queryProductDetailsList(List<String> skus, String type) {
        return billingManager.queryProductDetailsList(skus, type);
    }

    /**
     * Supplies the subscription ids required by the billing listener, using the same list as the
     * static method.
     */
    @NonNull
    @Override
    public List<String> getSubscriptionProductIds() {
        return subscriptionProductIds();
    }

    /**
     * Every subscription the app sells: the one list that its billing screens query and check.
     */
    public static List<String> subscriptionProductIds() {
        // Builds a new mutable list on each call: the nine constants in order, then the trial id,
        // then the DualWeeklyPurchaseActivity ids. Duplicates are not removed.
        List<String> ids = new ArrayList<>(Arrays.asList(
                SKU_PREMIUM_WEEKLY,
                SKU_PREMIUM_WEEKLY_9,
                SKU_PREMIUM_WEEKLY_14,
                SKU_PREMIUM_MONTHLY,
                SKU_PREMIUM_YEARLY,
                SKU_PREMIUM_YEARLY_39,
                SKU_PRO_YEARLY_DISCOUNT,
                SKU_PRO_YEARLY_DISCOUNT_19,
                SKU_PRO_YEARLY_DISCOUNT_3
        ));
        ids.add("weekly_trial3d_2026");
        ids.addAll(DualWeeklyPurchaseActivity.Companion.getProductIds());

        return ids;
    }

    /**
     * The only in-app product is SKU_PREMIUM, and the returned singleton list cannot be modified.
     */
    @NonNull
    @Override
    public List<String> getInAppProductIds() {
        return Collections.singletonList(
                BaseBillingActivity.SKU_PREMIUM
        );
    }

    protected LiveData<Map<String, ProductDetails>> observeProductDetailsMap() {
        return billingManager.getProductDetailsMap();
    }

    /**
     * On disconnect, the manager is added again as a lifecycle observer, the same step that
     * setupBilling takes.
     */
    @Override
    public void onBillingServiceDisconnected() {
        getLifecycle().addObserver(billingManager);
    }

    protected LiveData<List<Purchase>> observeActivePurchases() {
        return billingManager.getActivePurchases();
    }

    protected boolean isBillingReady() {
        return billingManager.isReady();
    }

    protected boolean hasActiveSubscription() {
        return billingManager.hasActiveSubscription();
    }

    /**
     * Lets content draw under a transparent status bar. The translucent flag is cleared,
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set so that setStatusBarColor takes effect, and the
     * layout-fullscreen flag places the view beneath the bar.
     */
    protected void setTransparentStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Does nothing at this level; a subclass overrides this and the other empty listener callbacks
     * below when it needs them.
     */
    @Override
    public void onPurchaseFlowFinished() {

    }

    @Override
    public void onPurchasesUpdated(@NonNull List<? extends Purchase> purchases) {

    }

    /**
     * Wraps the callback in a PurchaseConfig and lets the manager start the purchase of this
     * product.
     */
    protected void launchPurchaseFlow(ProductDetails productDetails, BillingClientHelper.PurchaseCallback callback) {
        billingManager.launchPurchaseFlow(productDetails, new BillingManager.PurchaseConfig(callback));
    }

    /**
     * Connects billing: the manager observes this activity's lifecycle, so it connects once the
     * activity is created and disconnects when it is destroyed.
     */
    protected void setupBilling() {
        getLifecycle().addObserver(billingManager);
    }

    protected void disconnectBilling() {
        billingManager.disconnect();
    }
    @Override
    public void onBillingStarted() {

    }

    /**
     * Asks BillingHelper rather than this activity's manager, as hasPremiumAccess does.
     */
    protected boolean isProductPurchased(String productId) {
        return BillingHelper.getInstance().isPurchased(productId);
    }

    @Override
    public void onPurchaseError(int responseCode, @NonNull String message) {

    }

    /**
     * The order matters: super first, then the content view, then the manager with this activity
     * as its listener. setupBilling has to be called after this for the manager to connect.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = createContentView();
        if (contentView != null) {
            setContentView(contentView);
        }
        billingManager = new BillingManager(this, getApplication());
        billingManager.setListener(this);
    }
}

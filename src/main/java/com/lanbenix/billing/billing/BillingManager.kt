/*
 * Connects to the Play billing service for one screen and turns its answers into LiveData and
 * listener calls. After setup, readPurchases queries subscriptions and one-time purchases
 * together, and publishPurchases stores the list, hands it to BillingHelper, posts it and
 * acknowledges completed purchases; only then does the listener hear of setup, and product details
 * load into the map LiveData and the process-wide product store. A purchase flow keeps its config
 * in pendingConfig until Play answers in onPurchasesUpdated, which merges the answer into the held
 * lists by purchase token before the listener and the callback are told. All Rx work sits in one
 * CompositeDisposable that disconnect clears.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.BillingHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import com.lanbenix.billing.BillingManager as ProductStore

/**
 * One screen's connection to the Play billing service. It connects when the lifecycle it observes
 * is created and ends the connection when that lifecycle is destroyed. Once connected it reads the
 * user's purchases, tells its listener, then loads the listener's products. Where no Play Store
 * answers, the connection fails and nothing is ever purchased.
 */
class BillingManager(private val activity: Activity, application: Application) :
    DefaultLifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {

    /** How one purchase flow reports back. */
    class PurchaseConfig(val callback: BillingClientHelper.PurchaseCallback?)

    /**
     * The client reports back through this object, so purchase results come to onPurchasesUpdated.
     * Pending one-time purchases are allowed, so a purchase can arrive in the PENDING state; such
     * purchases stay out of activePurchases and are not acknowledged.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * May be null; every call to it goes through ?., so events that come while no listener is set
     * are dropped.
     */
    private var listener: BillingListener? = null
    /**
     * The config of the flow now running. onPurchasesUpdated takes and clears it, so it serves one
     * answer only; an update that comes while no flow is running finds it null and reaches the
     * listener alone.
     */
    private var pendingConfig: PurchaseConfig? = null

    /**
     * Every purchase last read or merged, which merge() builds on. Volatile, so a write from a
     * billing or Rx callback is seen by other threads.
     */
    @Volatile
    private var allPurchases: List<Purchase> = emptyList()

    /**
     * What hasActiveSubscription checks: readPurchases replaces it whole, and onPurchasesUpdated
     * adds new purchases that hold any of the listener's subscription ids.
     */
    @Volatile
    private var subscriptionPurchases: List<Purchase> = emptyList()
    private val purchases = MutableLiveData<List<Purchase>>()
    private val activePurchases = MutableLiveData<List<Purchase>>()
    private val productDetailsMap = MutableLiveData<Map<String, ProductDetails>>()
    /**
     * Holds the setup and product-detail subscriptions, so disconnect can stop their callbacks.
     */
    private val disposables = CompositeDisposable()

    fun setListener(listener: BillingListener?) {
        this.listener = listener
    }

    override fun onCreate(owner: LifecycleOwner) {
        // A client that is already connected is not started again, and the listener hears
        // onBillingStarted only when an attempt really begins.
        if (!billingClient.isReady) {
            listener?.onBillingStarted()
            billingClient.startConnection(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disconnect()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // On a failed setup the purchases are not read and no listener method runs; the failure is
        // only logged.
        if (billingResult.responseCode != BillingResponseCode.OK) {
            Log.w(TAG, "setup failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
            return
        }
        // The listener call and the product load run on the main thread after the purchases have
        // been published, so the listener can read them at once.
        disposables.add(
            readPurchases()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    listener?.onBillingSetupFinished()
                    // Product details load only after the purchases are read, and only when that
                    // read succeeds.
                    loadProductDetails()
                }, { Log.w(TAG, "reading purchases failed", it) })
        )
    }

    override fun onBillingServiceDisconnected() {
        listener?.onBillingServiceDisconnected()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val config = pendingConfig
        pendingConfig = null
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            val subscriptionIds = listener?.getSubscriptionProductIds().orEmpty()
            // Only new purchases holding a subscription id are merged here, and all of them join
            // allPurchases below. Merging by token replaces a known purchase with its newer copy
            // instead of adding it twice.
            subscriptionPurchases = merge(subscriptionPurchases, purchases.filter { p -> p.products.any { it in subscriptionIds } })
            publishPurchases(merge(allPurchases, purchases))
            listener?.onPurchasesUpdated(purchases)
        } else if (billingResult.responseCode != BillingResponseCode.USER_CANCELED) {
            listener?.onPurchaseError(billingResult.responseCode, billingResult.debugMessage)
        }
        // The callback runs before onPurchaseFlowFinished on every path, including the one
        // launchPurchaseFlow takes when the flow cannot open.
        config?.callback?.onPurchasesUpdated(billingResult, purchases)
        listener?.onPurchaseFlowFinished()
    }

    fun getPurchases(): LiveData<List<Purchase>> = purchases

    /** Purchases that are paid for, not pending. */
    fun getActivePurchases(): LiveData<List<Purchase>> = activePurchases

    fun getProductDetailsMap(): LiveData<Map<String, ProductDetails>> = productDetailsMap

    fun isReady(): Boolean = billingClient.isReady

    /**
     * Reads the held list, not the service, so it stays false until readPurchases has run once.
     */
    fun hasActiveSubscription(): Boolean =
        subscriptionPurchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    fun getFormattedPrice(productDetails: ProductDetails): String = formatPrice(productDetails)

    /** The ISO-8601 period of the product's free phase (e.g. "P3D"), or "" when it has none. */
    fun getFreeTrialPeriod(productDetails: ProductDetails): String =
        productDetails.subscriptionOfferDetails.orEmpty()
            .flatMap { it.pricingPhases.pricingPhaseList }
            .firstOrNull { it.priceAmountMicros == 0L }
            ?.billingPeriod.orEmpty()

    /**
     * Wraps the async query in a Single that emits once: the list on OK, otherwise an
     * IllegalStateException carrying the response code and debug message. No scheduler is set, so
     * the result arrives on the thread the billing client calls back on.
     */
    fun queryProductDetailsList(productIds: List<String>, productType: String): Single<List<ProductDetails>> =
        Single.create { emitter ->
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) emitter.onSuccess(details) else emitter.onError(failure(result))
            }
        }

    /**
     * An answer without this id becomes an error of the Single, because map turns the thrown
     * NoSuchElementException into onError.
     */
    fun queryProductDetails(productId: String, productType: String): Single<ProductDetails> =
        queryProductDetailsList(listOf(productId), productType).map { list ->
            list.firstOrNull { it.productId == productId } ?: throw NoSuchElementException(productId)
        }

    /** Starts the purchase of one product; the result reaches the listener and config's callback. */
    fun launchPurchaseFlow(productDetails: ProductDetails, config: PurchaseConfig) {
        // Both the listener and the callback hear of the failure here, and pendingConfig is left
        // unset.
        if (!billingClient.isReady) {
            listener?.onPurchaseError(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected")
            config.callback?.onDisconnected()
            return
        }
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // For a subscription the offer token picks the base plan's offer; a one-time product has
        // no subscription offers and goes without a token.
        baseOffer(productDetails)?.let { params.setOfferToken(it.offerToken) }
        // Set before the launch, because Play answers through onPurchasesUpdated, which reads it.
        pendingConfig = config
        val result = billingClient.launchBillingFlow(
            activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        )
        // Play sends no answer for a flow that fails to open, so its result is fed to
        // onPurchasesUpdated here; this clears pendingConfig and reports the failure through the
        // same paths as a failed purchase.
        if (result.responseCode != BillingResponseCode.OK) {
            onPurchasesUpdated(result, null)
        }
    }

    /** Consumes every one-time purchase, so it can be bought again. */
    fun consumeAllPurchases(): Completable =
        queryPurchases(ProductType.INAPP)
            .flatMapCompletable { list -> Completable.merge(list.map { consume(it) }) }
            .andThen(readPurchases().ignoreElement())

    fun disconnect() {
        // Clearing first stops pending Rx callbacks from reaching the listener after the
        // connection ends; clear, unlike dispose, leaves the container able to take new
        // subscriptions.
        disposables.clear()
        billingClient.endConnection()
    }

    /**
     * Both purchase types are queried at once, and zip emits only when both succeed; if either
     * fails, the whole read fails and nothing is published.
     */
    private fun readPurchases(): Single<List<Purchase>> =
        Single.zip(queryPurchases(ProductType.SUBS), queryPurchases(ProductType.INAPP),
            BiFunction<List<Purchase>, List<Purchase>, List<Purchase>> { subs, inApp ->
                subscriptionPurchases = subs
                // Subscriptions come first, then one-time purchases; the subscription list
                // replaces subscriptionPurchases whole, dropping anything merged earlier.
                subs + inApp
            })
            .doOnSuccess { publishPurchases(it) }

    /**
     * The same one-shot wrapping as queryProductDetailsList, here for the purchases the service
     * holds for one product type.
     */
    private fun queryPurchases(productType: String): Single<List<Purchase>> =
        Single.create { emitter ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { result, list ->
                if (result.responseCode == BillingResponseCode.OK) emitter.onSuccess(list) else emitter.onError(failure(result))
            }
        }

    /**
     * Completes when Play confirms the consume; any other code fails with that code and the debug
     * message.
     */
    private fun consume(purchase: Purchase): Completable =
        Completable.create { emitter ->
            billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { result, _ ->
                if (result.responseCode == BillingResponseCode.OK) emitter.onComplete() else emitter.onError(failure(result))
            }
        }

    /**
     * Every reader is updated from one list: the volatile field, BillingHelper for screens without
     * a connection, and both LiveData. postValue lets this run off the main thread; the LiveData
     * change later, on the main thread.
     */
    private fun publishPurchases(list: List<Purchase>) {
        allPurchases = list
        BillingHelper.update(list)
        purchases.postValue(list)
        // Only PURCHASED counts as active; PENDING and other states appear in purchases alone.
        activePurchases.postValue(list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
        // Play refunds a purchase that is not acknowledged within three days.
        list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }.forEach { purchase ->
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { result -> Log.i(TAG, "acknowledge ${purchase.products}: ${result.responseCode}") }
        }
    }

    /**
     * Subscriptions and one-time products are queried apart, because each query takes a single
     * product type; a type with no ids sends no query. Each answer is added when it arrives, in
     * either order, and a failed one is only logged, leaving the map as it was.
     */
    private fun loadProductDetails() {
        val queries = ArrayList<Single<List<ProductDetails>>>()
        val subscriptionIds = listener?.getSubscriptionProductIds().orEmpty()
        val inAppIds = listener?.getInAppProductIds().orEmpty()
        if (subscriptionIds.isNotEmpty()) queries.add(queryProductDetailsList(subscriptionIds, ProductType.SUBS))
        if (inAppIds.isNotEmpty()) queries.add(queryProductDetailsList(inAppIds, ProductType.INAPP))
        for (query in queries) {
            disposables.add(
                query.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ addProductDetails(it) }, { Log.w(TAG, "loading product details failed", it) })
            )
        }
    }

    private fun addProductDetails(details: List<ProductDetails>) {
        // A fresh copy is built, so observers get a new map; old entries stay and a repeated id
        // takes the newer details.
        val map = LinkedHashMap(productDetailsMap.value.orEmpty())
        details.forEach { map[it.productId] = it }
        // Also fills the process-wide store, from which ProDiscountDialog reads its price.
        ProductStore.getInstance().putProductDetails(details)
        // setValue needs the main thread, which observeOn in loadProductDetails provides.
        productDetailsMap.value = map
    }

    /**
     * Old entries whose token appears again are dropped and the new ones appended: old [A(t1),
     * B(t2)] with new [B2(t2), C(t3)] gives [A, B2, C].
     */
    private fun merge(old: List<Purchase>, new: List<Purchase>): List<Purchase> =
        old.filter { o -> new.none { it.purchaseToken == o.purchaseToken } } + new

    /**
     * Carries the response code and debug message into the Rx error, where subscribers log it.
     */
    private fun failure(result: BillingResult) =
        IllegalStateException("billing response ${result.responseCode}: ${result.debugMessage}")

    private companion object {
        const val TAG = "BillingManager"
    }
}

/** The base plan's offer of a subscription (the first offer when none is a plain base plan). */
internal fun baseOffer(productDetails: ProductDetails): ProductDetails.SubscriptionOfferDetails? {
    // One-time products have no subscription offers, so they get null here and formatPrice uses
    // its other branches.
    val offers = productDetails.subscriptionOfferDetails ?: return null
    // A base plan's offer has no offer id: with offers [intro with id "x", base with null] the
    // base one is picked.
    return offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull()
}

/** A one-time product's price, or a subscription's recurring price; "" when neither is known. */
internal fun formatPrice(productDetails: ProductDetails): String =
    productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        ?: baseOffer(productDetails)?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
        ?: ""

/*
 * Starts a Play Billing connection as soon as it is built and, once setup succeeds, queries the
 * three subscription SKUs and caches their details by SKU. The price getters and
 * launchSubscriptionFlow read only that cache, so they give null or fail until details arrive.
 * Every outcome, restored purchases included, goes to the one listener, and disconnect ends the
 * connection.
 */
package billing

import android.app.Activity
import com.android.billingclient.api.*
import com.android.billingclient.api.BillingClient.BillingResponseCode

/** The app's Play Billing logic for its three subscriptions; results go to the listener. */
class BillingManager(private val activity: Activity, private val listener: BillingListener) :
    BillingClientStateListener, SkuDetailsResponseListener, PurchasesUpdatedListener {

    @JvmField
    val billingClient: BillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()
    private val products = HashMap<String, SkuDetails>()

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val ok = result.responseCode == BillingResponseCode.OK
        listener.onBillingSetupFinished(ok)
        // After a failed setup no SKU query runs, so the cache stays empty and all prices stay
        // null.
        if (!ok) return
        val skus = listOf(MONTHLY_SUBSCRIPTION, BIANNUAL_SUBSCRIPTION, YEARLY_SUBSCRIPTION)
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType("subs").build(), this)
    }

    override fun onBillingServiceDisconnected() = listener.onBillingServiceDisconnected()

    override fun onSkuDetailsResponse(result: BillingResult, details: List<SkuDetails>) {
        // A failed query is reported and leaves the cache unchanged.
        if (result.responseCode != BillingResponseCode.OK) return listener.onSubscriptionError(result.debugMessage)
        // A repeat response replaces the entry for the same SKU, and SKUs the store did not return
        // stay absent.
        details.forEach { products[it.sku] = it }
        listener.onProductsLoaded()
    }

    val monthlyPrice get() = products[MONTHLY_SUBSCRIPTION]?.price
    val biAnnualPrice get() = products[BIANNUAL_SUBSCRIPTION]?.price
    val yearlyPrice get() = products[YEARLY_SUBSCRIPTION]?.price

    fun launchSubscriptionFlow(productId: String) {
        // A plan missing from the cache is reported as, e.g., Product not available:
        // biannual_subscription.
        val product = products[productId] ?: return listener.onSubscriptionError("Product not available: $productId")
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(product).build())
    }

    /**
     * Restored purchases from PurchasesQueryListener also arrive here, and any code but OK or
     * USER_CANCELED reports the debug message.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) = when (result.responseCode) {
        // A null list counts as empty, and only the first product ID of each purchase is reported.
        BillingResponseCode.OK -> purchases.orEmpty().forEach { listener.onSubscriptionPurchased(it.products[0], it.purchaseToken) }
        BillingResponseCode.USER_CANCELED -> listener.onSubscriptionCanceled()
        else -> listener.onSubscriptionError(result.debugMessage)
    }

    fun disconnect() = billingClient.endConnection()

    companion object {
        const val MONTHLY_SUBSCRIPTION = "monthly_subscription"
        const val BIANNUAL_SUBSCRIPTION = "biannual_subscription"
        const val YEARLY_SUBSCRIPTION = "yearly_subscription"
    }
}

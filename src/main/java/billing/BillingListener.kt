/*
 * Callbacks that BillingManager makes as setup, price loading and purchases succeed, fail or are
 * canceled.
 */
package billing

interface BillingListener {
    fun onProductsLoaded()
    fun onSubscriptionPurchased(productId: String, purchaseToken: String)
    fun onSubscriptionError(error: String)
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(success: Boolean)
    fun onSubscriptionCanceled()
}

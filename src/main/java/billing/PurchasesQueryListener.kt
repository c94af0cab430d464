/*
 * Forwards purchase query results to BillingManager.onPurchasesUpdated, so restored purchases
 * reach the listener just as new ones do.
 */
package billing

import com.android.billingclient.api.*

/** Hands what the restore query finds to the manager, which reports it. */
class PurchasesQueryListener(private val manager: BillingManager) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) =
        manager.onPurchasesUpdated(result, purchases)
}

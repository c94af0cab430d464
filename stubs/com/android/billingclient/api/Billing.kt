// Stand-in for Google Play Billing, which is not served here: only the members the app calls. Its store
// settings are in README. Callbacks come later on the main thread; builders build themselves.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class BillingClient private constructor() {
    object BillingResponseCode { const val OK = 0; const val USER_CANCELED = 1; const val BILLING_UNAVAILABLE = 3 }

    private val main = Handler(Looper.getMainLooper())
    private var listener: PurchasesUpdatedListener? = null
    var isReady = false
        private set

    fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
    fun enablePendingPurchases() = this
    fun build() = this
    fun endConnection() { isReady = false }

    private fun answer(code: Int, call: (BillingResult) -> Unit) = main.post { call(BillingResult(code)) }

    fun startConnection(state: BillingClientStateListener) {
        // Readiness comes from the billing.unavailable system property; unlike the real client,
        // this stub never connects to Google Play.
        isReady = !java.lang.Boolean.getBoolean("billing.unavailable")
        answer(if (isReady) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE, state::onBillingSetupFinished)
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, done: SkuDetailsResponseListener) {
        val found = params.skus.mapNotNull { sku -> System.getProperty("billing.$sku")?.let { SkuDetails(sku, it) } }
        answer(BillingResponseCode.OK) { done.onSkuDetailsResponse(it, found) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // No purchase screen opens, unlike the real flow: the static paid flag alone picks between
        // a purchase and USER_CANCELED.
        val bought = listOf(Purchase(listOf(params.sku), UUID.randomUUID().toString())).takeIf { paid }
        bought?.let(owned::addAll)
        answer(if (paid) BillingResponseCode.OK else BillingResponseCode.USER_CANCELED) { listener?.onPurchasesUpdated(it, bought) }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, done: PurchasesResponseListener) {
        // The params are ignored here, while the real query returns only purchases of the
        // requested product type.
        val found = if (paid) owned.toList() else listOf()
        answer(BillingResponseCode.OK) { done.onQueryPurchasesResponse(it, found) }
    }

    companion object {
        internal var paid = false // set by tests alone: the account pays
        private val owned = mutableListOf<Purchase>()
        fun newBuilder(context: Context) = BillingClient()
    }
}

class BillingResult internal constructor(val responseCode: Int) {
    val debugMessage get() = "Billing response $responseCode"
}

class Purchase internal constructor(val products: List<String>, val purchaseToken: String)

class SkuDetails internal constructor(val sku: String, val price: String)

class SkuDetailsParams private constructor() {
    internal var skus = listOf<String>()
    fun setSkusList(skus: List<String>) = apply { this.skus = skus }
    fun setType(type: String) = this
    fun build() = this
    companion object { fun newBuilder() = SkuDetailsParams() }
}

class BillingFlowParams private constructor() {
    internal var sku = ""
    fun setSkuDetails(details: SkuDetails) = apply { sku = details.sku }
    fun build() = this
    companion object { fun newBuilder() = BillingFlowParams() }
}

class QueryPurchasesParams private constructor() {
    fun setProductType(type: String) = this
    fun build() = this
    companion object { @JvmStatic fun newBuilder() = QueryPurchasesParams() }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener { fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) }
fun interface SkuDetailsResponseListener { fun onSkuDetailsResponse(result: BillingResult, details: List<SkuDetails>) }
fun interface PurchasesResponseListener { fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) }

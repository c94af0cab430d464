/*
 * Robolectric tests drive SubscriptionActivity against the billing stub, which is set up through
 * system properties: billing.<sku> gives a price, billing.unavailable fails setup, and
 * BillingClient.paid decides whether purchases go through. The stub posts its callbacks to the
 * main looper, so each check first idles the looper.
 */
package com.zalnerio.gamma.activity

import android.content.Intent
import android.graphics.Insets
import android.os.Looper.getMainLooper
import android.view.View
import android.view.WindowInsets
import com.android.billingclient.api.BillingClient
import com.gamma.vpn.R
import com.zalnerio.gamma.api.models.ServerModal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Each price equals its plan name, e.g. billing.monthly_subscription is monthly; a test drops
     * a plan by clearing its property.
     */
    @Before
    fun store() = listOf("monthly", "biannual", "yearly").forEach { System.setProperty("billing.${it}_subscription", it) }

    /**
     * The unavailable flag and the paid flag are global, so they are cleared here to keep them out
     * of the next test.
     */
    @After
    fun reset() {
        System.clearProperty("billing.unavailable")
        BillingClient.paid = false
    }

    private fun screen(restore: Boolean = false) =
        buildActivity(SubscriptionActivity::class.java, Intent().putExtra("restore", restore))

    private fun idle() = shadowOf(getMainLooper()).idle()

    /**
     * Clicks, runs the posted callbacks, then returns the latest toast text.
     */
    private fun click(button: View) = button.performClick().also { idle() }.let { toast() }

    /**
     * Three price texts, then whether the yearly button is enabled and whether progress shows,
     * e.g. "monthly, biannual, yearly true false".
     */
    private fun shown(s: SubscriptionActivity) = listOf(s.monthlyPriceText, s.biAnnualPriceText, s.yearlyPriceText)
        .joinToString { it.text } + " ${s.yearlyButton.isEnabled} ${s.progressBar.visibility == View.VISIBLE}"

    @Test
    fun subscriptionScreenLoadsPrices() {
        val screen = screen().create().get()
        // Only created and not idled, so the setup callback has not run and the screen still shows
        // loading.
        assertEquals("Loading..., Loading..., Loading... false true", shown(screen))
        idle()
        // One idle runs both setup and the SKU query it posts, which fills all three prices.
        assertEquals("monthly, biannual, yearly true false", shown(screen))
    }

    @Test
    fun unpaidPlanIsCanceledAndMissingPlanFails() {
        System.clearProperty("billing.biannual_subscription")
        val screen = screen().setup().get()
        // When unpaid, the stub answers USER_CANCELED, and the screen shows this queue message.
        assertEquals("Subscription added to queue\nCheck Google Play", click(screen.monthlyButton))
        assertEquals("Product not available: biannual_subscription", click(screen.biAnnualButton))
        // With one plan missing, the price texts stay at Loading... even though the buttons are
        // enabled and progress is hidden.
        assertEquals("Loading..., Loading..., Loading... true false", shown(screen))
    }

    @Test
    fun paidPlanIsBoughtAndRestored() {
        BillingClient.paid = true
        assertEquals("Subscription Purchased!", click(screen().setup().get().yearlyButton))
        // Clears the first toast so the next assertion can only see the toast from the restore.
        org.robolectric.shadows.ShadowToast.reset()
        // The restore screen queries purchases, and because the account is paid the stub returns
        // the one just bought.
        screen(restore = true).setup()
        assertEquals("Subscription Purchased!", toast())
    }

    @Test
    fun unavailableBillingIsReported() {
        System.setProperty("billing.unavailable", "true")
        val screen = screen().setup().get()
        assertEquals("Failed to connect to Google Play", toast())
        assertEquals("Service Unavailable, Service Unavailable, Service Unavailable true false", shown(screen))
        // The stub never reports a disconnect, so the test calls the manager's handler directly.
        screen.billingManager.onBillingServiceDisconnected()
        assertEquals("Billing service disconnected", toast())
    }

    @Test
    fun leavingEndsBillingConnection() {
        val screen = screen().setup()
        val client = screen.get().billingManager.billingClient
        assertTrue(client.isReady)
        assertFalse(screen.destroy().let { client.isReady })
    }

    @Test
    fun testScreenPadsBySystemBars() {
        val main = buildActivity(TestActivity::class.java).setup().get().requireViewById<View>(R.id.main)
        // Insets of 1, 2, 3, 4 must become the left, top, right and bottom padding.
        main.dispatchApplyWindowInsets(WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build())
        assertEquals(listOf(1, 2, 3, 4), listOf(main.paddingLeft, main.paddingTop, main.paddingRight, main.paddingBottom))
    }

    @Test
    fun serverModelComparesAllFields() {
        val server = ServerModal()
        assertEquals(ServerModal(), server)
        server.isFavourite = true
        // Changing one field must break equality, so ServerModal compares by value and not by
        // identity.
        assertNotEquals(ServerModal(), server)
    }
}

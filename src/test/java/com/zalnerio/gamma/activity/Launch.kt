/*
 * Runs one screen from the command line. It reads the screen, restore and click system properties,
 * builds that activity by its simple class name in this package, and can click one view by its ID
 * name and then idle. It then prints every text view and progress bar under the content view,
 * followed by the latest toast.
 */
package com.zalnerio.gamma.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

/** Opens -Dscreen as the host does, clicks the view -Dclick names and prints what the screen shows. */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        // -Dscreen=SubscriptionActivity resolves to
        // com.zalnerio.gamma.activity.SubscriptionActivity.
        val screen = Class.forName("${javaClass.packageName}.${System.getProperty("screen")}") as Class<Activity>
        val activity = buildActivity(screen, Intent().putExtra("restore", System.getProperty("restore") == "true")).setup().get()
        System.getProperty("click")?.let {
            // An unknown ID name makes getIdentifier return 0, and requireViewById then throws.
            activity.requireViewById<View>(activity.resources.getIdentifier(it, "id", activity.packageName)).performClick()
            shadowOf(getMainLooper()).idle()
        }
        show(activity.requireViewById(android.R.id.content))
        println("toast: ${getTextOfLatestToast()}")
    }

    /**
     * Walks depth first; TextView is matched before ViewGroup, so buttons print their text as
     * well.
     */
    private fun show(view: View): Unit = when (view) {
        is TextView -> println("${view.resources.getResourceEntryName(view.id)}: ${view.text}, enabled ${view.isEnabled}")
        is ProgressBar -> println("progress shown: ${view.visibility == View.VISIBLE}")
        is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        else -> {}
    }
}

/*
 * Installs an insets listener on a view and asks for insets to be dispatched again.
 */
package k0

import android.view.View

object d0_2 {
    /** Sets the view's window-insets listener and asks for insets to be applied. */
    @JvmStatic
    fun u(view: View, listener: View.OnApplyWindowInsetsListener) {
        view.setOnApplyWindowInsetsListener(listener)
        view.requestApplyInsets()
    }
}

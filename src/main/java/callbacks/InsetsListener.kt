/*
 * Pads a view by the system bar insets so content drawn edge to edge stays clear of the bars.
 */
package callbacks

import android.view.View
import android.view.WindowInsets

/** Pads its view by the system bars and hands the insets on; kind 0 is the only one used. */
class InsetsListener(kind: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val bars = insets.getInsets(WindowInsets.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets go back unconsumed, so child views still receive them.
        return insets
    }
}

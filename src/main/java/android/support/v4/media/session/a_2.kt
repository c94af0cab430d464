/*
 * Makes an activity draw edge to edge by turning off decor fitting and clearing both system bar
 * colors.
 */
package android.support.v4.media.session

import android.app.Activity
import android.graphics.Color.TRANSPARENT

object a_2 {
    /** Lays the activity's window out edge to edge, behind transparent system bars. */
    @JvmStatic
    fun f(activity: Activity) = activity.window.run {
        setDecorFitsSystemWindows(false)
        statusBarColor = TRANSPARENT
        navigationBarColor = TRANSPARENT
    }
}

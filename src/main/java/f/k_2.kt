package f

import android.app.Activity

/** Base activity of the app's screens. */
open class k_2 : Activity()

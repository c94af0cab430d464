/*
 * Opens the app's private SharedPreferences file named user_defaults.
 */
package app.utils

import android.content.Context

/** The app's SharedPreferences store. */
class UserDefaults(context: Context) {
    val preferences = context.getSharedPreferences("user_defaults", Context.MODE_PRIVATE)
}

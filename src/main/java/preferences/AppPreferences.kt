/*
 * Global holders for the preferences file and one shared editor. Both are null until AppActivity
 * sets them, so every reader here uses a null-safe call.
 */
package preferences

import android.content.SharedPreferences

/** The app's one preferences file, set up by AppActivity on start. */
object AppPreferences {
    var sharedPreferences: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
}

/*
 * Reads the treatSeriesAsStream flag, which is false when unset or before preferences exist.
 */
package util

import preferences.AppPreferences

object AppSettings {
    fun treatSeriesAsStream(): Boolean =
        AppPreferences.sharedPreferences?.getBoolean("treatSeriesAsStream", false) ?: false
}

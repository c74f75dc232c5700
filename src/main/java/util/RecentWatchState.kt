/*
 * Process-wide flags that start false; nothing here resets them.
 */
package util

/** Set when a kind of watch history changed, so its lists are read again. */
object RecentWatchState {
    var liveChanged = false
    var movieChanged = false
    var seriesChanged = false
}

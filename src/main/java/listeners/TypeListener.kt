package listeners

/**
 * A callback that takes one string; parseM3u sends it progress text with the running count.
 */
interface TypeListener {
    fun onType(type: String)
}

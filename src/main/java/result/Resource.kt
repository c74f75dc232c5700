/*
 * The result type that getJson returns; callers branch with when over its two cases.
 */
package result

/** The outcome of a network call: its data, or the error's message. */
sealed class Resource<out T> {
    class Success<out T>(val data: T) : Resource<T>()
    class Error(val message: String?) : Resource<Nothing>()
}

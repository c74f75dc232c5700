/*
 * A callback that receives one string result, such as a resolved address.
 */
package callback

interface TypeCallback {
    fun onResult(type: String)
}

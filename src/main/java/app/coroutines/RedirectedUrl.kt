/*
 * Resolves a URL's redirects on the calling thread, blocking on the network, and passes the final
 * address to a callback.
 */
package app.coroutines

import callback.TypeCallback
import repository.MainRepository
import java.net.HttpURLConnection
import java.net.URL

/** Follows the redirects of url and hands the final address to callback, or "" when it fails. */
fun redirectedUrl(repository: MainRepository, url: String, callback: TypeCallback) {
    val finalUrl = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = true
        // Reading responseCode sends the request, so with redirects followed, connection.url then
        // holds the last address reached.
        connection.responseCode
        connection.disconnect()
        connection.url.toString()
    } catch (e: Exception) {
        ""
    }
    callback.onResult(finalUrl)
}

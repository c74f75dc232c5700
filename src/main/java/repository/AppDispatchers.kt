/*
 * The one place that names the IO dispatcher, so every caller shares the same choice.
 */
package repository

import kotlinx.coroutines.Dispatchers

/** The dispatcher that the repositories' callers run their work on. */
object AppDispatchers {
    val io = Dispatchers.IO
}

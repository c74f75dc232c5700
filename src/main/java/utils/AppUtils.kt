/*
 * A text helper; for example, splitToList(" a, ,b") gives [a, b].
 */
package utils

object AppUtils {
    /** Comma-separated text to a list, each part trimmed, blanks dropped. */
    fun splitToList(text: String): List<String> =
        text.split(",").map { it.trim() }.filter { it.isNotEmpty() }
}

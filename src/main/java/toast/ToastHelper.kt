/*
 * Builds a toast whose view is a padded TextView with light text on a background colour chosen by
 * type.
 */
package toast

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.velbevel.blackflix.R

object ToastHelper {
    /** A toast whose text view is coloured by type: 1 success, 2 plain, 3 error. */
    fun create(durationMs: Int, type: Int, context: Context, text: String): Toast {
        val color = when (type) {
            1 -> R.color.toast_success
            3 -> R.color.toast_error
            else -> R.color.toast_plain
        }
        // Toast has only two lengths: 2000 ms or less maps to short and anything longer to long.
        // ToastMaker passes exactly 2000, so its toasts are short.
        val length = if (durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        return Toast.makeText(context, text, length).apply {
            // Setting view replaces the default toast layout with this TextView.
            view = TextView(context).apply {
                this.text = text
                setPadding(32, 16, 32, 16)
                setTextColor(context.getColor(R.color.text_light))
                setBackgroundColor(context.getColor(color))
            }
        }
    }
}

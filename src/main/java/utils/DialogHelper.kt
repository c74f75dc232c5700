/*
 * Styles a dialog button with the dialog_button colour state list as its background and light
 * text.
 */
package utils

import android.content.Context
import android.graphics.drawable.ColorStateListDrawable
import android.widget.Button
import com.velbevel.blackflix.R

object DialogHelper {
    fun applyButtonStyle(button: Button, context: Context) {
        button.background = ColorStateListDrawable(context.getColorStateList(R.color.dialog_button))
        button.setTextColor(context.getColor(R.color.text_light))
    }
}

/*
 * Shows a confirmation dialog, animated bottom to top, for deleting one playlist category.
 * Confirming marks the view model as deleting and launches deletePlaylist with the category id in
 * viewModelScope. Both buttons close the dialog, and touching outside does not. With a null
 * context nothing is shown and no delete can start.
 */
package app.coroutines

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.velbevel.blackflix.R
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.launch
import listener.ConfirmCallback
import utils.DialogHelper

fun DeletePlaylistDialog(
    viewModel: StreamCatViewModel,
    context: Context?,
    category: CategoryModel
) {
    val callback = object : ConfirmCallback {
        override fun onConfirm() {
            // Set before the launch: a delete that finishes at once sets it back to false.
            viewModel.deleting.value = true
            viewModel.viewModelScope.launch {
                viewModel.deletePlaylist(category.categoryId)
            }
        }
    }
    context?.let { ctx ->
        val dialog = Dialog(ctx)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimationBottomToTop
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.delete_conformation_alert)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // Buttons are wired and the dialog is shown only when a window exists; without one the
        // dialog never appears.
        window?.let { win ->
            dialog.findViewById<Button>(R.id.buttonPositive)
                .apply { text = ctx.getString(R.string.delete) }
                .also { button ->
                    dialog.findViewById<Button>(R.id.buttonNegative).also { negativeButton ->
                        negativeButton.setOnClickListener { dialog.dismiss() }
                        // The delete runs in viewModelScope, so dismissing the dialog right after
                        // does not cancel it.
                        button.setOnClickListener {
                            callback.onConfirm()
                            dialog.dismiss()
                        }
                        DialogHelper.applyButtonStyle(button, ctx)
                        DialogHelper.applyButtonStyle(negativeButton, ctx)
                    }
                }

            // Clears the default window background so only the inflated layout is drawn.
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }
    }
}

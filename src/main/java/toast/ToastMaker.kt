/*
 * Shows a resource string as a toast of type 2, 1 or 3 through ToastHelper, always with 2000 ms.
 */
package toast

import android.content.Context

class ToastMaker(val context: Context) {
    fun showToast(res: Int) = show(2, res)
    fun showSuccess(res: Int) = show(1, res)
    fun showError(res: Int) = show(3, res)

    private fun show(type: Int, res: Int) =
        ToastHelper.create(2000, type, context, context.getString(res)).show()
}

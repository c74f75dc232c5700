package listener

/**
 * A single-method callback, with no arguments, for a confirmed action.
 */
interface ConfirmCallback {
    fun onConfirm()
}

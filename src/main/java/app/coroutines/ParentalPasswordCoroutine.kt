package app.coroutines

import com.velbevel.devplayer.viewmodels.StreamCatViewModel

/**
 * Coroutine: Sets a new parental password on the stream repository.
 */
internal suspend fun ParentalPasswordCoroutine(
    viewModel: StreamCatViewModel,
    pin: String,
) {
    val repository = viewModel.streamRepository
    // The pin is passed on as given; nothing here checks it for emptiness or format.
    repository.updateParentalPassword(pin)
}

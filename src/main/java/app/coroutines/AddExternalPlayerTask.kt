/*
 * Registers an external player package unless the repository already holds it. Both the existence
 * check and the insert run on the repository's IO dispatcher, and the outcome is reported through
 * a toast.
 */
package app.coroutines

import com.velbevel.blackflix.R
import com.velbevel.devplayer.viewmodels.ExternalPlayerViewModel
import kotlinx.coroutines.withContext
import toast.ToastHelper

suspend fun AddExternalPlayerTask(
    viewModel: ExternalPlayerViewModel,
    pkg: String,
    playerName: String?
) {
    val playerRepository = viewModel.repository
    val exists = withContext(playerRepository.dispatchers.io) {
        playerRepository.isPlayerAdded(pkg)
    }
    if (exists) {
        viewModel.toastMaker.showToast(R.string.already_added)
    } else {
        withContext(playerRepository.dispatchers.io) {
            playerRepository.addPlayer(playerName, pkg)
        }
        ToastHelper.create(
            2000,
            1,
            viewModel.toastMaker.context,
            buildString {
                // A null name becomes empty, so the toast then starts with a space before the
                // added message.
                append(playerName ?: "")
                append(' ')
                append(viewModel.toastMaker.context.getString(R.string.added_external_player))
            }
        ).show()
        viewModel.loading.value = true
    }
}

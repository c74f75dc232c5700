/*
 * Hands one category and its enable flag to the import repository and suspends the caller until
 * that write returns.
 */
package app.coroutines

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext

internal class AddParentalControlCategoryContinuation(
    private val viewModel: StreamCatViewModel,
    private val category: CategoryModel,
    private val enable: Boolean
) {
    /**
     * Stores the category's parental-control flag on the IO dispatcher.
     */
    suspend operator fun invoke() {
        // Nothing is returned or shown to the user, so the caller gets no sign of the outcome
        // unless an exception propagates.
        withContext(viewModel.importRepository.dispatcher.io) {
            viewModel.importRepository.addParentalControlCategory(category, enable)
        }
    }
}

package app.coroutines

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import kotlinx.coroutines.withContext
import repository.ImportRepository

internal class AddParentalControlCategoryContinuation(
    private val viewModel: StreamCatViewModel,
    private val category: CategoryModel,
    private val enable: Boolean
) {
    /**
     * Stores the category's parental-control flag on the IO dispatcher; importRepository must be
     * an ImportRepository or the cast throws.
     */
    suspend operator fun invoke() {
        withContext((viewModel.importRepository as ImportRepository).dispatcher.io) {
            (viewModel.importRepository as ImportRepository).addParentalControlCategory(category, enable)
        }
    }
}

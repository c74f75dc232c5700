package app.coroutines

import androidx.lifecycle.viewModelScope
import callback.TypeCallback
import com.velbevel.devplayer.viewmodels.ImportViewModel
import kotlinx.coroutines.launch

/**
 * Callback for the import type: starts the import when a type is given,
 * otherwise posts false.
 */
class ImportTypeCallback(
    val viewModel: ImportViewModel
) : TypeCallback {
    override fun onResult(type: String) {
        // An empty type skips parsing and posts false; a non-empty one starts the parse in
        // viewModelScope.
        if (type.isNotEmpty()) {
            viewModel.viewModelScope.launch {
                ImportParseM3uContinuation(viewModel, type)()
            }
        } else {
            viewModel.importResult.postValue(false)
        }
    }
}

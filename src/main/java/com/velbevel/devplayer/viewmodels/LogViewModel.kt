/*
 * Starts the panel fetch, the update-JSON fetch and the account refresh. Each one is a
 * continuation object that gets this view model and is invoked inside viewModelScope. The
 * continuations report back through the LiveData, dnsList and message.
 */
package com.velbevel.devplayer.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.coroutines.BaseViewModel
import app.coroutines.FireBasePanelContinuation
import app.coroutines.JsonPnContinuation
import app.coroutines.RefreshAccountInfoContinuation
import kotlinx.coroutines.launch
import store.ProfileStore
import toast.ToastMaker

class LogViewModel(val profileStore: ProfileStore, val message: ToastMaker) : BaseViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isActive = MutableLiveData<Boolean>()
    val expiry = MutableLiveData<Int>()
    /**
     * Stays empty until the panel fetch replaces it; the tests poll for it to become non-empty.
     */
    var dnsList: List<String> = emptyList()

    /** Refreshes the current account. */
    fun loadNext(notify: Boolean) = viewModelScope.launch { RefreshAccountInfoContinuation(this@LogViewModel, notify)() }

    /**
     * AppActivity calls this with isRefresh false and isFirstLoad true on startup.
     */
    fun fetchFirePanel(isRefresh: Boolean, isFirstLoad: Boolean) =
        viewModelScope.launch { FireBasePanelContinuation(this@LogViewModel, isRefresh, isFirstLoad)() }

    fun fetchJsonPn(showMessages: Boolean) = viewModelScope.launch { JsonPnContinuation(this@LogViewModel, showMessages)() }
}

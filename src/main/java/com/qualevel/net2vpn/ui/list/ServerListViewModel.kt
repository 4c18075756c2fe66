/*
 * Holds the server list screen's state as a StateFlow. Servers are fetched once when the view
 * model is created. Choosing a server saves it before the caller's callback runs, so the caller
 * can navigate afterwards.
 */
package com.qualevel.net2vpn.ui.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import com.qualevel.net2vpn.domain.usecase.LoadServersUseCase
import com.qualevel.net2vpn.domain.usecase.SaveSelectedServerUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ServerListViewModel @Inject constructor(
    private val loadServersUseCase: LoadServersUseCase,
    private val saveSelectedServerUseCase: SaveSelectedServerUseCase
) : ViewModel() {

    /**
     * The screen observes state only through the read-only uiState; each callback replaces the
     * state with a modified copy.
     */
    private val _uiState = MutableStateFlow(ServerListScreenState())
    val uiState: StateFlow<ServerListScreenState> = _uiState.asStateFlow()

    init {
        loadServers()
    }

    /**
     * Runs the use case on Dispatchers.IO inside viewModelScope, so the work is cancelled when the
     * view model is cleared.
     */
    private fun loadServers(): Job = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            loadServersUseCase(onSuccess = { servers ->
                _uiState.update {
                    it.copy(serverList = servers)
                }
            }, onError = {
                _uiState.update {
                    // On error, the list is set to an empty one.
                    it.copy(serverList = arrayListOf())
                }
            })
        }
    }

    /**
     * onSelected runs only after saveSelectedServerUseCase returns, within the same coroutine.
     */
    fun selectServer(server: ServerResponse, onSelected: () -> Unit): Job = viewModelScope.launch {
        saveSelectedServerUseCase(server)
        onSelected()
    }
}

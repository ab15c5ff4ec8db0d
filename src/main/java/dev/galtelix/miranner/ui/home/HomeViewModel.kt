/*
 * Each call to load() publishes Loading, then fetches the video list in viewModelScope. It then
 * publishes either Loaded, holding the response's long and short lists, or Error.
 */
package dev.galtelix.miranner.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dev.galtelix.miranner.data.api.RetrofitProvider
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    private val _state = MutableLiveData<HomeUiState>(HomeUiState.Loading)
    val state: LiveData<HomeUiState> = _state

    fun load() {
        _state.value = HomeUiState.Loading
        viewModelScope.launch {
            try {
                val resp = RetrofitProvider.api.listVideos()
                _state.value = HomeUiState.Loaded(resp.long, resp.shorts)
            } catch (e: Exception) {
                // When the exception has no message, a fixed fallback text is used instead.
                _state.value = HomeUiState.Error(e.message ?: "Hata")
            }
        }
    }
}

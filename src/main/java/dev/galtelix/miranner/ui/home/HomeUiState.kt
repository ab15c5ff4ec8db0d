/*
 * The home screen state is either loading, loaded with long and short lists, or an error with a
 * message.
 */
package dev.galtelix.miranner.ui.home

import dev.galtelix.miranner.data.model.VideoDto

sealed class HomeUiState {
    object Loading : HomeUiState()
    data class Loaded(val longs: List<VideoDto>, val shorts: List<VideoDto>) : HomeUiState()
    data class Error(val message: String) : HomeUiState()
}

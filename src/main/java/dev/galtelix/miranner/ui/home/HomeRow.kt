/*
 * A closed set of home list rows: a shorts header and shelf, then a long-video header and list.
 */
package dev.galtelix.miranner.ui.home

import dev.galtelix.miranner.data.model.VideoDto

sealed class HomeRow {
    object ShortsHeader : HomeRow()
    data class ShortsShelf(val items: List<VideoDto>) : HomeRow()
    object LongHeader : HomeRow()
    data class LongList(val items: List<VideoDto>) : HomeRow()
}

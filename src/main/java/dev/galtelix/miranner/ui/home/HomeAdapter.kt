/*
 * Binds a fixed list of home rows to four view types. Each type gets its own layout and holder,
 * and the click callback is passed down to the shelf and list holders.
 */
package dev.galtelix.miranner.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.VideoDto

class HomeAdapter(
    private val rows: List<HomeRow>,
    private val onClick: (VideoDto) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The when covers every HomeRow subclass, so adding a row type stops compilation here until it
     * gets its own type constant.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is HomeRow.ShortsHeader -> TYPE_SHORTS_HEADER
        is HomeRow.ShortsShelf  -> TYPE_SHORTS_SHELF
        is HomeRow.LongHeader   -> TYPE_LONG_HEADER
        is HomeRow.LongList     -> TYPE_LONG_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Both header types share one title layout and holder, and onBindViewHolder decides
            // which text each one shows.
            TYPE_SHORTS_HEADER, TYPE_LONG_HEADER ->
                SimpleHolder(inflater.inflate(R.layout.item_section_title, parent, false))
            TYPE_SHORTS_SHELF ->
                ShelfHolder(inflater.inflate(R.layout.item_shorts_shelf, parent, false))
            TYPE_LONG_LIST ->
                LongListHolder(inflater.inflate(R.layout.item_long_list, parent, false))
            else -> error("unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts assume onCreateViewHolder built the holder from getItemViewType for the same
        // position. A mismatch would throw ClassCastException.
        when (val row = rows[position]) {
            is HomeRow.ShortsHeader   -> (holder as SimpleHolder).text.setText(R.string.nav_shorts)
            is HomeRow.LongHeader     -> (holder as SimpleHolder).text.setText("Videolar")
            is HomeRow.ShortsShelf    -> (holder as ShelfHolder).bind(row.items, onClick)
            is HomeRow.LongList       -> (holder as LongListHolder).bind(row.items, onClick)
        }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The constants are only compared with each other, so any four distinct values work.
     */
    companion object {
        private const val TYPE_SHORTS_HEADER = 1
        private const val TYPE_SHORTS_SHELF = 2
        private const val TYPE_LONG_HEADER = 3
        private const val TYPE_LONG_LIST = 4
    }
}

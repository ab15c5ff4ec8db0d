package dev.galtelix.miranner.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.galtelix.miranner.R

/**
 * Holder of a section title row; HomeAdapter sets its text.
 */
class SimpleHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Public so HomeAdapter can set it when it binds the row.
     */
    val text: TextView = v.findViewById(R.id.title)
}

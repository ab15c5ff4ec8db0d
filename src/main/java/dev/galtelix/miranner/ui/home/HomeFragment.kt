/*
 * Drives the home screen by asking HomeViewModel to load and observing its state. When loading
 * finishes, the short and long video lists become HomeRow entries for a new HomeAdapter.
 * Pull-to-refresh runs the load again, and a banner ad is requested once the view exists. Tapping
 * a video opens ShortsActivity or WatchActivity, depending on its isShort flag.
 */
package dev.galtelix.miranner.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.VideoDto
import dev.galtelix.miranner.ui.shorts.ShortsActivity
import dev.galtelix.miranner.ui.watch.WatchActivity

class HomeFragment : Fragment() {

    /**
     * Built directly instead of through a ViewModelProvider, so it is not kept in a
     * ViewModelStore, and a recreated fragment gets a fresh one that loads again.
     */
    private val viewModel = HomeViewModel()
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var recycler: RecyclerView
    private lateinit var emptyView: View
    private lateinit var adView: AdView
    /**
     * The same list is cleared and refilled on every render, then handed to each new adapter.
     */
    private val items = mutableListOf<HomeRow>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        swipe = view.findViewById(R.id.swipe)
        recycler = view.findViewById(R.id.recycler)
        emptyView = view.findViewById(R.id.empty)
        adView = view.findViewById(R.id.adView)

        recycler.layoutManager = LinearLayoutManager(requireContext())
        swipe.setOnRefreshListener { viewModel.load() }

        adView.loadAd(AdRequest.Builder().build())

        // Loading only turns the refresh spinner on, and the else branch leaves whatever was last
        // shown in place.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            swipe.isRefreshing = state is HomeUiState.Loading
            when (state) {
                is HomeUiState.Loaded -> {
                    render(state.longs, state.shorts)
                    // For example, 0 longs and 3 shorts shows the list with only the shorts header
                    // and shelf, while two empty lists show the empty view instead.
                    emptyView.isVisible = state.longs.isEmpty() && state.shorts.isEmpty()
                    recycler.isVisible = state.longs.isNotEmpty() || state.shorts.isNotEmpty()
                }
                is HomeUiState.Error -> {
                    // On error, any earlier content is hidden rather than kept.
                    emptyView.isVisible = true
                    recycler.isVisible = false
                }
                else -> Unit
            }
        }
        // This is the first load. The observer is already registered, so the Loading state turns
        // the spinner on before any response arrives.
        viewModel.load()
    }

    private fun render(longs: List<VideoDto>, shorts: List<VideoDto>) {
        items.clear()
        if (shorts.isNotEmpty()) {
            items += HomeRow.ShortsHeader
            items += HomeRow.ShortsShelf(shorts)
        }
        if (longs.isNotEmpty()) {
            items += HomeRow.LongHeader
            items += HomeRow.LongList(longs)
        }
        // A new adapter is set on each render rather than notifying the old one, so every row is
        // rebuilt.
        recycler.adapter = HomeAdapter(items) { openVideo(it) }
    }

    private fun openVideo(v: VideoDto) {
        // Only an isShort value of exactly 1 opens the shorts screen, and any other value opens
        // the regular player.
        val intent = if (v.isShort == 1) {
            Intent(requireContext(), ShortsActivity::class.java).putExtra(ShortsActivity.EXTRA_START_ID, v.id)
        } else {
            Intent(requireContext(), WatchActivity::class.java).putExtra(WatchActivity.EXTRA_VIDEO_ID, v.id)
        }
        startActivity(intent)
    }
}

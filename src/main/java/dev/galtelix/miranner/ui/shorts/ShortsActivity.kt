package dev.galtelix.miranner.ui.shorts

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.api.RetrofitProvider
import kotlinx.coroutines.launch

/**
 * Reels-tarzı dikey ekran: ViewPager2 (vertical) + her sayfada bir oynatıcı.
 *
 * Davranış:
 *  - Sayfa görünür olunca video oynar, ayrılınca durur; dokunma dur/devam yapar.
 *  - İlk oynatıcı `intent.start_id` ile belirlenir; diğerleri sırasıyla gelir.
 */
class ShortsActivity : AppCompatActivity() {

    /**
     * Holds ids already reported in this screen's lifetime, so swiping back to a page never sends
     * a second view call.
     */
    private val viewedIds = HashSet<Int>()
    private lateinit var pager: ViewPager2
    private lateinit var empty: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shorts)

        pager = findViewById(R.id.pager)
        empty = findViewById(R.id.empty)

        // -1 when no start id was passed; only positive ids trigger reordering below.
        val startId = intent.getIntExtra(EXTRA_START_ID, -1)

        lifecycleScope.launch {
            try {
                val list = RetrofitProvider.api.listVideos().shorts
                if (list.isEmpty()) {
                    empty.isVisible = true
                    pager.isGone = true
                    return@launch
                }

                // İstenen başlangıç videoyu en başa al; diğerleri sırasıyla devam eder
                val ordered = if (startId > 0) {
                    val idx = list.indexOfFirst { it.id == startId }
                    // Rotates the list so the start video is first while keeping order, e.g. ids
                    // [1,2,3,4] with start 3 become [3,4,1,2]. Index 0 needs no rotation and -1
                    // (not found) keeps the list.
                    if (idx > 0) list.drop(idx) + list.take(idx) else list
                } else list

                // The callback indexes this same rotated list, so adapter positions and
                // ordered[position] refer to the same video.
                pager.adapter = ShortsPagerAdapter(ordered)
                pager.orientation = ViewPager2.ORIENTATION_VERTICAL
                pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Yeni sayfa seçildi: izlenme sayacını artır (bir kez).
                        val v = ordered[position]
                        // add returns false for a repeat id, so only the first selection of each
                        // video launches a view call.
                        if (viewedIds.add(v.id)) {
                            lifecycleScope.launch {
                                // Failures are ignored; the id stays in viewedIds, so a failed
                                // count is not retried.
                                try { RetrofitProvider.api.view(v.id) } catch (_: Exception) {}
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                // The pager stays visible here; only the message is shown on top.
                empty.isVisible = true
                empty.text = e.message ?: "Hata"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pages still attached or cached are never recycled on their own; dropping the adapter
        // recycles them, which releases their players.
        pager.adapter = null
    }

    companion object { const val EXTRA_START_ID = "start_id" }
}

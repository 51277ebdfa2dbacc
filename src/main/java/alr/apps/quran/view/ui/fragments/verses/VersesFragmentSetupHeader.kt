package alr.apps.quran.view.ui.fragments.verses

import alr.apps.quran.databinding.FragmentVersesBinding
import alr.apps.quran.view.adapters.VersesAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The verses header (chapter name and spinners) hides when the verses scroll down past 100 px and
 * shows when they scroll up past 100 px, as the chapters header does.
 */
class VersesFragmentSetupHeader(
    private val binding: FragmentVersesBinding,
    versesAdapter: VersesAdapter
) {

    fun setupHeaderItems() {
        binding.rvVerses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Net scroll distance towards the header's other state.
            var distance = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val header = binding.containerVersesHeader
                val hidden = header.translationY != 0f
                distance = if (if (hidden) dy > 0 else dy < 0) 0 else distance + dy
                val target = when {
                    distance > THRESHOLD && !hidden -> -header.height.toFloat()
                    distance < -THRESHOLD && header.translationY == -header.height.toFloat() -> 0f
                    else -> return
                }
                header.animate().translationY(target).setDuration(ANIMATION_DURATION).start()
                distance = 0
            }
        })
    }

    private companion object {
        const val THRESHOLD = 100
        const val ANIMATION_DURATION = 300L
    }
}

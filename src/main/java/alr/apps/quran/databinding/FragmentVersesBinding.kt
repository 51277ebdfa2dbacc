/*
 * Inflates the verses layout and finds its header, chapter-name label, two language spinners and
 * verse list; VersesFragmentSpinner and VersesFragmentSetupHeader reach the views through these
 * fields.
 */
package alr.apps.quran.databinding

import alr.apps.quran.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** View binding for fragment_verses, written as the generated one would be. */
class FragmentVersesBinding private constructor(val root: View) {
    /**
     * Each of these ids has to be in the layout: the fields are non-null, so a missing view makes
     * construction fail.
     */
    val containerVersesHeader: View = root.findViewById(R.id.container_verses_header)
    val tvChapterName: TextView = root.findViewById(R.id.tv_chapter_name)
    val spinnerMainLanguage: Spinner = root.findViewById(R.id.spinner_main_language)
    val spinnerSecondLanguage: Spinner = root.findViewById(R.id.spinner_second_language)
    val rvVerses: RecyclerView = root.findViewById(R.id.rv_verses)

    companion object {
        // Follows the same attach rule as the chapters binding: the view joins the parent only on
        // request.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentVersesBinding(inflater.inflate(R.layout.fragment_verses, parent, false)
                .also { if (attachToParent) parent?.addView(it) })
    }
}

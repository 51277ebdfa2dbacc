/*
 * Inflates the chapters-menu layout and looks up its header, list and language spinner once, so
 * the screen reaches them through typed fields.
 */
package alr.apps.quran.databinding

import alr.apps.quran.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView

/** View binding for fragment_chapters_menu, written as the generated one would be. */
class FragmentChaptersMenuBinding private constructor(val root: View) {
    val containerChaptersHeader: View = root.findViewById(R.id.container_chapters_header)
    val rvChaptersMenu: RecyclerView = root.findViewById(R.id.rv_chapters_menu)
    val spinnerLanguages: Spinner = root.findViewById(R.id.spinner_languages)

    companion object {
        // The layout is inflated unattached so the parent still supplies layout params; it is
        // added to the parent only when attachToParent is true, and a null parent leaves it
        // unattached.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentChaptersMenuBinding(inflater.inflate(R.layout.fragment_chapters_menu, parent, false)
                .also { if (attachToParent) parent?.addView(it) })
    }
}

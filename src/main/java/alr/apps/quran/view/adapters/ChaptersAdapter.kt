/*
 * Lists chapters keyed by chapterId through IdDiff, naming each row in the adapter's current
 * language through LanguageProviders; a tap hands that row's chapter to the listener.
 */
package alr.apps.quran.view.adapters

import alr.apps.quran.R
import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.languages.LanguageProviders
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A row: the chapter's number, its name in the current language and its number of verses.
 */
class ChaptersAdapter(
    private val listener: OnChapterClickListener,
    private var language: String
) : ListAdapter<ChaptersEntity, ChaptersAdapter.ChapterViewHolder>(IdDiff { it.chapterId }) {

    interface OnChapterClickListener {
        fun onChapterClicked(chaptersEntity: ChaptersEntity)
    }

    // Only stores the language and notifies nothing: rows on screen keep their old names until the
    // caller rebinds them, for example with notifyItemRangeChanged.
    fun setCurrentLanguage(language: String) {
        this.language = language
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChapterViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false)
    )

    // Rows are recycled, so the click listener is set again on every bind; a reused view then
    // reports the chapter it now shows, not the one it showed before.
    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter = getItem(position)
        holder.number.text = chapter.chapterId.toString()
        holder.name.text = LanguageProviders.getChapterNameByLanguage(chapter, language)
        holder.verses.text = chapter.totalVerses.toString()
        holder.itemView.setOnClickListener { listener.onChapterClicked(chapter) }
    }

    // Finds the three text views once per inflated row, so binding does no lookups.
    class ChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_chapter_number)
        val name: TextView = view.findViewById(R.id.tv_chapter_name)
        val verses: TextView = view.findViewById(R.id.tv_chapter_verses)
    }
}

/*
 * Shows one chapter's verses keyed by verseId, each in the two languages held in the mutable
 * mainLanguage and secondLanguage; taps on the row and on its two buttons go to the listener,
 * which decides what they do. Favourite state is only read here, so the row shows whatever the
 * listener last stored.
 */
package alr.apps.quran.view.adapters

import alr.apps.quran.R
import alr.apps.quran.data.entities.VersesEntity
import alr.apps.quran.data.languages.LanguageProviders
import alr.apps.quran.utils.Constants
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A row: the verse number, its text in the main and in the second language, a favourite button
 * (activated while the verse is a favourite) and a share button.
 */
class VersesAdapter(
    private val listener: OnVerseClickListener,
    var mainLanguage: String,
    var secondLanguage: String
) : ListAdapter<VersesEntity, VersesAdapter.VerseViewHolder>(IdDiff { it.verseId }) {

    interface OnVerseClickListener {
        fun onVerseClicked(versesEntity: VersesEntity)
        fun onFavoriteButtonClicked(versesEntity: VersesEntity)
        fun onShareButtonClicked(versesEntity: VersesEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VerseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_verse, parent, false)
    )

    override fun onBindViewHolder(holder: VerseViewHolder, position: Int) {
        val verse = getItem(position)
        holder.number.text = verse.verseNumber.toString()
        holder.main.text = LanguageProviders.getVerseByLanguage(verse, mainLanguage)
        holder.second.text = LanguageProviders.getVerseByLanguage(verse, secondLanguage)
        // Favourites are kept in a private SharedPreferences file keyed by verseId as text, so
        // verse 5 is stored under "5"; an absent key reads as false, which means a verse is not a
        // favourite until true is stored for it.
        holder.favorite.isActivated = holder.itemView.context
            .getSharedPreferences(Constants.PREFS_FAVORITES_NAME, Context.MODE_PRIVATE)
            .getBoolean(verse.verseId.toString(), false)
        // All three listeners are set again on every bind, so a recycled row reports the verse it
        // now shows.
        holder.itemView.setOnClickListener { listener.onVerseClicked(verse) }
        holder.favorite.setOnClickListener { listener.onFavoriteButtonClicked(verse) }
        holder.share.setOnClickListener { listener.onShareButtonClicked(verse) }
    }

    class VerseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.tv_verse_number)
        val main: TextView = view.findViewById(R.id.tv_verse_main)
        val second: TextView = view.findViewById(R.id.tv_verse_second)
        val favorite: Button = view.findViewById(R.id.btn_favorite)
        val share: Button = view.findViewById(R.id.btn_share)
    }
}

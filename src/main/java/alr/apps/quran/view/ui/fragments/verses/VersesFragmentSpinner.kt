/*
 * Fills the verses screen's two language spinners, preselects the given languages, and on each
 * choice stores it in VersesAdapter and redraws every row. The second spinner's starting value
 * comes from getSecondLanguage when setup runs; the secondLanguage field is only logged.
 */
package alr.apps.quran.view.ui.fragments.verses

import alr.apps.quran.R
import alr.apps.quran.data.languages.Languages
import alr.apps.quran.databinding.FragmentVersesBinding
import alr.apps.quran.utils.debug.Debug
import alr.apps.quran.view.adapters.VersesAdapter
import alr.apps.quran.view.ui.activities.main.MainActivity
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

/**
 * The main- and second-language spinners. A choice re-labels every row; a main-language choice is
 * also kept in MainActivity.stickLanguage for the chapters screen.
 */
class VersesFragmentSpinner(
    private val binding: FragmentVersesBinding,
    private val mainLanguage: String,
    private val versesAdapter: VersesAdapter,
    private val getSecondLanguage: () -> String,
    private val secondLanguage: String,
    private val context: Context,
    private val debug: Debug
) {

    fun setupAllSpinners() {
        debug.d("setupAllSpinners() | main: $mainLanguage | second: $secondLanguage")
        setupSpinner(binding.spinnerMainLanguage, Languages.SPINNER_VERSES_MAIN, mainLanguage) {
            versesAdapter.mainLanguage = it
            MainActivity.stickLanguage = it
        }
        setupSpinner(binding.spinnerSecondLanguage, Languages.SPINNER_VERSES_SECOND, getSecondLanguage()) {
            versesAdapter.secondLanguage = it
        }
    }

    private fun setupSpinner(spinner: Spinner, languages: List<String>, selected: String, select: (String) -> Unit) {
        spinner.adapter = ArrayAdapter(context, R.layout.item_spinner_text, languages)
        // The selected language has to be in the list to be preselected, because indexOf gives -1
        // for a missing one.
        spinner.setSelection(languages.indexOf(selected))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The language is looked up by position in the same list the ArrayAdapter shows,
                // so position 0 maps to languages[0].
                select(languages[position])
                // Rebinds every row so each one reads the new language; with 7 verses this covers
                // positions 0 to 6.
                versesAdapter.notifyItemRangeChanged(0, versesAdapter.itemCount)
            }

            // When the selection clears, the adapter keeps its last language.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}

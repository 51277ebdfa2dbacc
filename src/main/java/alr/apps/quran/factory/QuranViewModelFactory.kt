/*
 * Returns a QuranViewModel on the given repository whatever class is asked for, so it serves only
 * requests for QuranViewModel.
 */
package alr.apps.quran.factory

import alr.apps.quran.data.repositories.QuranRepository
import alr.apps.quran.viewmodel.QuranViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QuranViewModelFactory(private val repository: QuranRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = QuranViewModel(repository) as T
}

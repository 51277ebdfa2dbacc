/*
 * Loads chapters, and one chapter's verses, on the IO dispatcher in the ViewModel's scope and
 * posts the lists to LiveData that the screens observe; work still running is cancelled when the
 * ViewModel is cleared.
 */
package alr.apps.quran.viewmodel

import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity
import alr.apps.quran.data.repositories.QuranRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuranViewModel(private val repository: QuranRepository) : ViewModel() {

    private val _chapters = MutableLiveData<List<ChaptersEntity>>()
    val chapters: LiveData<List<ChaptersEntity>> = _chapters

    private val _verses = MutableLiveData<List<VersesEntity>>()
    val verses: LiveData<List<VersesEntity>> = _verses

    fun fetchAllChapters() {
        viewModelScope.launch(Dispatchers.IO) { _chapters.postValue(repository.getAllChapters()) }
    }

    fun fetchVersesForChapter(chapterId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread; if values are posted faster
            // than they are delivered, observers see only the last one.
            _verses.postValue(repository.getVersesForChapter(chapterId))
        }
    }
}

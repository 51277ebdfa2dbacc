/*
 * Room queries for all chapters by chapterId and for one chapter's verses by verseNumber; both
 * block, so callers run them off the main thread.
 */
package alr.apps.quran.data.db

import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity
import androidx.room.Dao
import androidx.room.Query

@Dao
interface QuranDao {

    @Query("SELECT * FROM chapters ORDER BY chapterId")
    fun getAllChapters(): List<ChaptersEntity>

    @Query("SELECT * FROM verses WHERE chapterId = :chapterId ORDER BY verseNumber")
    fun getVersesForChapter(chapterId: Int): List<VersesEntity>
}

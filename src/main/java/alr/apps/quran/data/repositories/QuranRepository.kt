/*
 * Passes the DAO's two queries straight through, keeping their results and ordering.
 */
package alr.apps.quran.data.repositories

import alr.apps.quran.data.db.QuranDao

class QuranRepository(private val quranDao: QuranDao) {

    fun getAllChapters() = quranDao.getAllChapters()

    fun getVersesForChapter(chapterId: Int) = quranDao.getVersesForChapter(chapterId)
}

package alr.apps.quran.data.languages

import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity

/**
 * A verse's text or a chapter's name in a language, through LanguageMaps; an unknown language
 * gives an empty text.
 */
object LanguageProviders {

    fun getVerseByLanguage(versesEntity: VersesEntity, language: String): String =
        LanguageMaps.mapOfVersesEntityLanguage[language]?.invoke(versesEntity) ?: ""

    fun getChapterNameByLanguage(chaptersEntity: ChaptersEntity, language: String): String =
        LanguageMaps.mapOfChaptersEntityLanguage[language]?.invoke(chaptersEntity) ?: ""
}

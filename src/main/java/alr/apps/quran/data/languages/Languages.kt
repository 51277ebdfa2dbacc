/*
 * Defines the language name strings used as keys in LanguageMaps, and ordered lists of them, each
 * list holding all six names.
 */
package alr.apps.quran.data.languages

object Languages {

    const val FRENCH = "French"
    /**
     * Declared after FRENCH: a const val may only name constants declared before it.
     */
    const val APP_LANGUAGE = FRENCH
    const val ARABIC = "Arabic"
    const val ENGLISH = "English"
    const val SWAHILI = "Swahili"
    const val AMHARIC = "Amharic"
    const val SOMALI = "Somali"

    val AVAILABLE_LANGUAGES = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    val SPINNER_CHAPTERS_MAIN = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    val SPINNER_VERSES_MAIN = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    /**
     * Same six names as the other lists, but starting with ARABIC and with FRENCH moved last.
     */
    val SPINNER_VERSES_SECOND = listOf(ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI, FRENCH)
}

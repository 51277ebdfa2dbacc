package alr.apps.quran.data.languages

object Languages {

    /**
     * This can name FRENCH before its declaration because compile-time constants are inlined.
     */
    const val APP_LANGUAGE = FRENCH
    const val FRENCH = "French"
    const val ARABIC = "Arabic"
    const val ENGLISH = "English"
    const val SWAHILI = "Swahili"
    const val AMHARIC = "Amharic"
    const val SOMALI = "Somali"

    val AVAILABLE_LANGUAGES = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    val SPINNER_CHAPTERS_MAIN = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    val SPINNER_VERSES_MAIN = listOf(FRENCH, ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI)

    /**
     * These are the same six languages, but with Arabic first.
     */
    val SPINNER_VERSES_SECOND = listOf(ARABIC, ENGLISH, SWAHILI, AMHARIC, SOMALI, FRENCH)
}

package alr.apps.quran.data.entities

/**
 * Equality compares all fields, so rows sharing verseId but differing in text are unequal.
 */
data class VersesEntity(
    val verseId: Int,
    val chapterId: Int,
    val verseNumber: Int,
    val amharic: String,
    val arabic: String,
    val swahili: String,
    val english: String,
    val french: String,
    val somali: String,
)

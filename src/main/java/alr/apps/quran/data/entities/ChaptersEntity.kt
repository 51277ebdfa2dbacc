package alr.apps.quran.data.entities

/**
 * Every text field is a non-null String, and data-class equality compares all of them.
 */
data class ChaptersEntity(
    val chapterId: Int,
    val totalVerses: Int,
    val name: String,
    val nameArabic: String,
    val amharic: String,
    val arabic: String,
    val swahili: String,
    val english: String,
    val french: String,
    val somali: String,
)

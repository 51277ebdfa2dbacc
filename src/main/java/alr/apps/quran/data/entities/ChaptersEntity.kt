/*
 * Room table "chapters" with one row per chapterId, holding its verse count, two name columns and
 * one text column per language.
 */
package alr.apps.quran.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chapters")
data class ChaptersEntity(
    @PrimaryKey val chapterId: Int,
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

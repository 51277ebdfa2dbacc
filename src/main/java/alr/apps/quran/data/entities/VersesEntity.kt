/*
 * Room table "verses" keyed by verseId alone; each row points to its chapter only through a plain
 * chapterId column, with no declared foreign key.
 */
package alr.apps.quran.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "verses")
data class VersesEntity(
    @PrimaryKey val verseId: Int,
    val chapterId: Int,
    val verseNumber: Int,
    val amharic: String,
    val arabic: String,
    val swahili: String,
    val english: String,
    val french: String,
    val somali: String,
)

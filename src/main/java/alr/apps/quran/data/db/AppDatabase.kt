/*
 * Opens the Room database once per process, built on first use from the packaged asset, and hands
 * out its single DAO.
 */
package alr.apps.quran.data.db

import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity
import alr.apps.quran.utils.Constants
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Read-only text shipped as the asset Constants.APP_DATABASE_PATH.
 */
@Database(
    entities = [ChaptersEntity::class, VersesEntity::class],
    version = Constants.APP_DATABASE_VERSION,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun quranDao(): QuranDao

    companion object {
        /**
         * Volatile makes an instance written inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Checked again under the lock, so two threads that both missed the first check build
            // only one database; the application context keeps the singleton from holding an
            // activity.
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                AppDatabase::class.java,
                Constants.APP_DATABASE_NAME
            ).createFromAsset(Constants.APP_DATABASE_PATH).build().also { instance = it }
        }
    }
}

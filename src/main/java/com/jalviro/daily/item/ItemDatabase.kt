/*
 * Room database holding the single item table, reached through one lazily built, process-wide
 * instance from getDatabase.
 */
package com.jalviro.daily.item

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * With exportSchema on, any change to Item needs a version bump and a migration, or Room refuses
 * to open the old file.
 */
@Database(entities = [Item::class], version = 1, exportSchema = true)
@TypeConverters(Converters::class)
abstract class ItemDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao

    companion object {
        /**
         * Volatile makes a write from one thread visible to the unlocked read on another.
         */
        @Volatile
        private var INSTANCE: ItemDatabase? = null
        private const val DB_NAME = "app_db"
        const val TABLE_NAME_ITEM = "item"

        fun getDatabase(context: Context): ItemDatabase {
            // Double-checked locking: the fast path skips the lock once the instance exists.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Using the application context keeps the singleton from holding the caller's
                // context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    ItemDatabase::class.java,
                    DB_NAME
                ).build()
                INSTANCE = instance
                return instance
            }
        }
    }
}

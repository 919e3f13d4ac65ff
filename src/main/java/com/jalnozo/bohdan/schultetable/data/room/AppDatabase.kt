/*
 * Defines the Room database holding session results at schema version 2, and the migration that
 * upgrades version 1 databases. The migration rebuilds the results table. It creates a new table
 * with the version 2 columns, copies the old rows into it with defaults for the added columns,
 * drops the old table and renames the new one into its place. It logs each statement through
 * Timber before running it.
 */
package com.jalnozo.bohdan.schultetable.data.room

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalnozo.bohdan.schultetable.data.room.dao.SessionResultsDao
import timber.log.Timber

/**
 * Raising this version requires a matching Migration, because Room picks migrations by their start
 * and end versions.
 */
@Database(entities = [SessionResultEntity::class], version = 2)

abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this DAO accessor.
     */
    abstract val sessionResultsDao: SessionResultsDao

    companion object {
        /**
         * Room runs this only when it is registered with the database builder and an installed
         * database is at version 1.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {

                try {

                    // Room checks the migrated schema against SessionResultEntity, so these column
                    // names, types, NOT NULL flags and the primary key must match what the entity
                    // declares.
                    val CREATE_TEMP_TABLE = """
                    CREATE TABLE new_session_results_table (
                        id INTEGER PRIMARY KEY NOT NULL,
                        result_time_sec INTEGER NOT NULL,
                        timestamp TEXT NOT NULL,
                        table_type TEXT NOT NULL,
                        table_size INTEGER NOT NULL,
                        is_item_value_color_enabled INTEGER NOT NULL,
                        is_item_background_color_enabled INTEGER NOT NULL,
                        is_shuffle_on_touch INTEGER NOT NULL,
                        is_untouchable_mode INTEGER NOT NULL,
                        item_value_size REAL NOT NULL,
                        is_hide_element_after_finding_enabled INTEGER NOT NULL,
                        is_rotate_animation_enabled INTEGER NOT NULL,
                        is_zoom_animation_enabled INTEGER NOT NULL,
                        is_fade_animation_enabled INTEGER NOT NULL
                    )
                """.trimIndent()

                    Timber.d("\n================================================================================")
                    Timber.d(" = = = Starting migration from 1 version to 2 version = = =\n")
                    Timber.d(CREATE_TEMP_TABLE)
                    // Creating fails if a leftover new_session_results_table already exists.
                    database.execSQL(CREATE_TEMP_TABLE)


                    // Columns are matched by position: is_multicolor feeds
                    // is_item_value_color_enabled, and the new columns get literals, '1.0' for
                    // item_value_size and '0' for each flag, which SQLite's column affinity stores
                    // as numbers.
                    val FILL_NEW_TABLE = """
                    INSERT INTO new_session_results_table (
                        id,
                        result_time_sec,
                        timestamp,
                        table_type,
                        table_size,
                        is_item_value_color_enabled,
                        is_item_background_color_enabled,
                        is_shuffle_on_touch,
                        is_untouchable_mode,
                        item_value_size,
                        is_hide_element_after_finding_enabled,
                        is_rotate_animation_enabled,
                        is_zoom_animation_enabled,
                        is_fade_animation_enabled
                    )
                    SELECT 
                        id, 
                        result_time_sec,
                        timestamp,
                        table_type,
                        table_size,
                        is_multicolor,
                        '0',
                        is_shuffle_on_touch,
                        is_untouchable_mode,
                        '1.0',
                        '0',
                        '0',
                        '0',
                        '0'
                    FROM session_results_table
                """.trimIndent()

                    Timber.d(FILL_NEW_TABLE)
                    database.execSQL(FILL_NEW_TABLE)


                    // Dropping before renaming frees the name session_results_table; the rename
                    // fails while the old table still exists.
                    val DROP_OLD_TABLE = "DROP TABLE session_results_table"
                    Timber.d(DROP_OLD_TABLE)
                    database.execSQL(DROP_OLD_TABLE)

                    val RENAME_NEW_TABLE =
                        "ALTER TABLE new_session_results_table RENAME TO session_results_table"
                    Timber.d(RENAME_NEW_TABLE)
                    database.execSQL(RENAME_NEW_TABLE)

                    Timber.d("================================================================================\n")

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Rethrown so the upgrade is rolled back and the cause reaches the caller.
                    throw e
                }
            }
        }
    }
}

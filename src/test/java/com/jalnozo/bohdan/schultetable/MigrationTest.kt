/*
 * Builds a version-1 database file by hand at the path the app's Room database uses, then lets the
 * app open it so that its migration runs. versionOne writes the old results table, Room's master
 * table and user_version 1 before any app code touches the file. One test reads results through
 * DataBaseHelper and checks that the old rows come back with the later fields set, and that no
 * cursor is left open. The other opens the Room helper directly and checks that a migration error
 * reaches the caller while the file stays at version 1.
 */
package com.jalnozo.bohdan.schultetable

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidcomponents.jalnozo.com.androidcomponents.room.DBConstants
import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity
import androidx.room.RoomMasterTable
import com.jalnozo.bohdan.schultetable.services.database.DataBaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCloseGuard

@RunWith(RobolectricTestRunner::class)
class MigrationTest {

    /**
     * The same path that the app's Room database opens, so the hand-made file is the one that gets
     * migrated.
     */
    private val file = ZenrinexApp.getInstance().getDatabasePath(DBConstants.APPLICATION_DATABASE)

    /** A version-1 database whose results table has [multicolorColumn] between the size and shuffle columns. */
    private fun versionOne(multicolorColumn: String, vararg rows: Array<Any>) {
        // The databases folder may not exist yet in a fresh test environment.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE session_results_table (id INTEGER PRIMARY KEY NOT NULL, result_time_sec INTEGER NOT NULL, " +
                    "timestamp TEXT NOT NULL, table_type TEXT NOT NULL, table_size INTEGER NOT NULL, " +
                    "$multicolorColumn INTEGER NOT NULL, is_shuffle_on_touch INTEGER NOT NULL, is_untouchable_mode INTEGER NOT NULL)")
            // Each row gives eight values in column order: id, time, timestamp, type, size, the
            // colour column, shuffle and untouchable.
            rows.forEach { db.execSQL("INSERT INTO session_results_table VALUES (?, ?, ?, ?, ?, ?, ?, ?)", it) }
            // Room's master table with a stored identity hash makes the file look like one Room
            // created.
            db.execSQL(RoomMasterTable.CREATE_QUERY)
            db.execSQL("INSERT INTO room_master_table (id, identity_hash) VALUES (42, ?)", arrayOf("version-1-hash"))
            // Setting user_version to 1 is what makes Room run its migrations from version 1 when
            // the app opens the file.
            db.version = 1
        }
    }

    @Test
    fun versionOneResultsAreReadAfterTheAppOpensTheDatabase() {
        // The version-1 table: is_multicolor, none of the later flags or the item size.
        versionOne("is_multicolor",
            arrayOf(3, 41_000, "2019-03-02T10:00:00+0000", "table_type_classical", 5, 1, 0, 1),
            arrayOf(7, 52_000, "2019-03-01T09:30:00+0000", "table_type_classical", 5, 0, 1, 0),
            arrayOf(8, 23_000, "2019-03-03T08:00:00+0000", "table_type_literal", 5, 0, 0, 0))

        var rows: List<SessionResultEntity>? = null
        // The query runs asynchronously, so rows stays null until the subscriber receives the
        // list.
        DataBaseHelper.getSessionResultsList("table_type_classical", 5, false, false, false, "", true)
            .subscribe { rows = it }
        // Idles the main looper up to 250 times, 20 ms apart, until the subscriber has run.
        for (i in 1..250) { shadowOf(Looper.getMainLooper()).idle(); if (rows != null) break; Thread.sleep(20) }

        // Only the two classical 5x5 rows return; row 8 is literal. Row 3, with the later
        // timestamp, comes first. Its is_multicolor 1, shuffle 0 and untouchable 1 read back as
        // value colour true, background colour false, shuffle false and untouchable true.
        assertEquals(
            listOf("3 41000 2019-03-02T10:00:00+0000 5 true false false true", "7 52000 2019-03-01T09:30:00+0000 5 false false true false"),
            rows!!.map { "${it.id} ${it.resultsTimeSeconds} ${it.timestamp} ${it.gridSize} ${it.isItemValueColorEnabled} " +
                    "${it.isItemBackgroundColorEnabled} ${it.isShuffleOnTheTouch} ${it.isUntouchableMode}" })
        // The query's cursor is closed once its rows are read.
        assertEquals(listOf<String>(), ShadowCloseGuard.getErrors().map { it.message.orEmpty() }.filter { "Cursor" in it })
    }

    @Test
    fun aFailedMigrationStepReachesTheCallerAndKeepsVersionOne() {
        // No is_multicolor column: the copy into the new table fails.
        versionOne("is_colored", arrayOf(3, 41_000, "2019-03-02T10:00:00+0000", "table_type_classical", 5, 1, 0, 1))

        // Opening the writable database is what makes Room run the migration; runCatching keeps
        // the thrown error for inspection.
        val error = runCatching { ZenrinexApp.getAppDatabase().openHelper.writableDatabase }.exceptionOrNull()
        // The cause chain is walked because the SQLite message may sit below a wrapping exception.
        assertTrue(generateSequence(error) { it.cause }.any { "no such column: is_multicolor" in it.message.orEmpty() })
        // A fresh read-only open shows the failed step left user_version at 1 and kept the table
        // with its single row.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            assertEquals(1, db.version)
            db.rawQuery("SELECT result_time_sec FROM session_results_table", null).use { assertEquals(1, it.count) }
        }
    }
}

/*
 * Builds a filtered, ordered SQL query over session_results_table and exposes the matching rows as
 * an Observable of SessionResultEntity lists. getSessionResultsList assembles the SQL text
 * together with its bound arguments and runs it through SqlBrite on the app's Room database. It
 * hands each cursor to parseSessionResults to turn the rows into entities. Query work runs on the
 * io scheduler, and the lists are delivered on the Android main thread. Two private extensions
 * convert between the 0/1 flag columns and Kotlin booleans.
 */
package com.jalnozo.bohdan.schultetable.services.database

import android.database.Cursor

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.squareup.sqlbrite3.SqlBrite

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

object DataBaseHelper {

    /**
     * Table type and grid size always filter the rows, but each of the three flags narrows the
     * result only when true; false adds no clause, so rows with either value match. For example,
     * type "T", size 5, all flags false, an empty periodFrom and oldest first give "SELECT * FROM
     * session_results_table WHERE table_type = ? AND table_size = '5' ORDER BY timestamp ASC" with
     * args ["T"].
     */
    fun getSessionResultsList(
            tableType: String,
            gridSize: Int,
            isMulticolor: Boolean,
            isShuffleOnTheTouch: Boolean,
            isUntouchableMode: Boolean,
            periodFrom: String,
            isNewestFirst: Boolean): Observable<ArrayList<SessionResultEntity>> {

        // String values are passed as bound arguments
        val args = ArrayList<Any>()
        val query = StringBuilder()
        query.append("SELECT * FROM session_results_table ")
        query.append("WHERE table_type = ? ")
        args.add(tableType)
        // The grid size is written into the SQL text as a quoted literal, while the table type and
        // period are passed as bound arguments.
        query.append("AND table_size = '$gridSize' ")
        if(isMulticolor) {
            // This clause is added only when the flag is true, so it always compares against '1'.
            query.append("AND is_item_value_color_enabled = '${isMulticolor.intValue()}' ")
        }
        if(isShuffleOnTheTouch) {
            query.append("AND is_shuffle_on_touch = '${isShuffleOnTheTouch.intValue()}' ")
        }
        if(isUntouchableMode) {
            query.append("AND is_untouchable_mode = '${isUntouchableMode.intValue()}' ")
        }
        // An empty periodFrom means no lower bound on timestamp; otherwise the value is bound as a
        // string and compared with >=.
        if(periodFrom.isNotEmpty()) {
            query.append("AND timestamp >= ? ")
            args.add(periodFrom)
        }
        // The direction follows isNewestFirst; SQL gives rows with equal timestamps no defined
        // order.
        query.append("ORDER BY timestamp ")
        if(isNewestFirst) {
            query.append("DESC ")
        } else {
            query.append("ASC ")
        }

        Timber.d("*** *** ***" +
                "\nSQL query: $query" +
                "\n*** *** ***")

        return Observable
                .create<ArrayList<SessionResultEntity>>({ emitter ->

                    val db = SqlBrite.Builder().build()
                    // Passing the table name lets SqlBrite run the query again when it reports a
                    // change to that table, so one subscription can receive several lists.
                    // Disposing the returned observable disposes this query subscription too.
                    emitter.setDisposable(db.wrapDatabaseHelper(ZenrinexApp.getAppDatabase().openHelper, Schedulers.io()).createQuery("session_results_table", query.toString(), *args.toTypedArray())
                            .subscribe( {t ->
                                val c = t.run()

                                // A null cursor emits nothing for that run. Each cursor is closed once parsed.
                                if(c != null) {
                                    emitter.onNext(c.use { parseSessionResults(it) })
                                }


                            }, {t ->
                                t.printStackTrace()
                                // An error from the query stream ends the outer Observable with
                                // the same Throwable.
                                emitter.onError(t)
                            }))

                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Reads every remaining row from the cursor's current position and neither rewinds nor closes
     * the cursor, so the caller owns it. Column indexes are looked up by name on each row. The
     * four flag columns are stored as ints, and any nonzero value reads as true. The last five
     * constructor arguments are fixed at 1.0f and false for every row, whatever is stored.
     */
    fun parseSessionResults(cursor: Cursor): ArrayList<SessionResultEntity> {
        val results = ArrayList<SessionResultEntity>()

        while(cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndex("id"))
            val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
            val resultSec = cursor.getLong(cursor.getColumnIndex("result_time_sec"))
            val tableType = cursor.getString(cursor.getColumnIndex("table_type"))
            val size = cursor.getInt(cursor.getColumnIndex("table_size"))
            val isColorEnabled = cursor.getInt(cursor.getColumnIndex("is_item_value_color_enabled"))
            val isBgEnabled = cursor.getInt(cursor.getColumnIndex("is_item_background_color_enabled"))
            val isShuffleOnTouch =  cursor.getInt(cursor.getColumnIndex("is_shuffle_on_touch"))
            val isUntouchableMode =  cursor.getInt(cursor.getColumnIndex("is_untouchable_mode"))

            Timber.d(" item --> date: $timestamp, result (sec): $resultSec, size: $size, " +
                    "isItemValueColorEnabled: ${isColorEnabled}, " +
                    " isItemBackgroundColorEnabled: ${isBgEnabled}, " +
                    "shuffle: $isShuffleOnTouch, " +
                    "untouchable: $isUntouchableMode")


            results.add(
                    SessionResultEntity(
                            id,
                            resultSec,
                            timestamp,
                            tableType,
                            size,
                            isColorEnabled.booleanValue(),
                            isBgEnabled.booleanValue(),
                            isShuffleOnTouch.booleanValue(),
                            isUntouchableMode.booleanValue(),
                            1.0f,
                            false,
                            false,
                            false,
                            false
                    )
            )
        }

                return results
    }

    /**
     * Maps true to 1 and false to 0, the form the flag columns are compared against in the query.
     */
    private fun Boolean.intValue() : Int {
        if(this) {
            return 1
        } else {
            return 0
        }
    }

    /**
     * Reverses intValue when reading rows: 0 gives false, and any other value, such as 2, gives
     * true.
     */
    private fun Int.booleanValue() : Boolean {
        return this != 0
    }
}

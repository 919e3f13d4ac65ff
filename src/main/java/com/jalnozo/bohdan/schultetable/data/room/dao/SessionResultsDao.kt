/*
 * Room DAO that inserts and deletes session result rows; Room generates its implementation.
 */
package com.jalnozo.bohdan.schultetable.data.room.dao

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SessionResultsDao {

    @Insert
    fun insertSessionResult(sessionResult: SessionResultEntity)

    @Delete
    fun deleteEntity(entity: SessionResultEntity)

    @Delete
    fun deleteListOfResults(resultsList: List<SessionResultEntity>)

    @Query("DELETE FROM session_results_table")
    fun nukeTable()
}

/*
 * Stores and removes session results in session_results_table through a RoomDatabase. The
 * constructor builds three statement helpers on the same database: an insert, a delete by id, and
 * a delete of the whole table. Each public method runs its helper between beginTransaction and
 * endTransaction and calls setTransactionSuccessful only after the statement returns. If a
 * statement throws, the work is rolled back, and endTransaction still runs in finally.
 */
package com.jalnozo.bohdan.schultetable.data.room.dao;

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

public final class SessionResultsDao_Impl implements SessionResultsDao {
  /**
   * Every helper is created against this database, and every method opens its transaction here.
   */
  private final RoomDatabase __db;
  /**
   * Raw-typed insert helper. The column list in its SQL and the bind calls must stay in the same
   * order, because placeholder n receives the nth bound value.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSessionResultEntity;

  /**
   * Matches rows only by primary key, so the other entity fields play no part in which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSessionResultEntity;

  /**
   * Reusable statement for emptying the table. Every acquire must be paired with a release so the
   * compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public SessionResultsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionResultEntity = new EntityInsertionAdapter<SessionResultEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite can assign a new row id. Any other id
        // that is already stored aborts the insert, as a plain @Insert does.
        return "INSERT OR ABORT INTO `session_results_table`(`id`,`result_time_sec`,`timestamp`,`table_type`,`table_size`,`is_item_value_color_enabled`,`is_item_background_color_enabled`,`is_shuffle_on_touch`,`is_untouchable_mode`,`item_value_size`,`is_hide_element_after_finding_enabled`,`is_rotate_animation_enabled`,`is_zoom_animation_enabled`,`is_fade_animation_enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionResultEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getResultsTimeSeconds());
        // Timestamp and table type may be null. Those columns then hold SQL NULL, and code that
        // reads them back must allow for it.
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTimestamp());
        }
        if (value.getTableType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTableType());
        }
        stmt.bindLong(5, value.getGridSize());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. For
        // example, shuffle-on-touch set to true goes into column 8 as 1.
        final int _tmp;
        _tmp = value.isItemValueColorEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isItemBackgroundColorEnabled() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isShuffleOnTheTouch() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isUntouchableMode() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        // Item value size is the only floating-point column and is bound as a double.
        stmt.bindDouble(10, value.getItemValueSize());
        final int _tmp_4;
        _tmp_4 = value.getHideElementAfterFinding() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isRotateAnimationEnabled() ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isZoomAnimationEnabled() ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isFadeAnimationEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
      }
    };
    this.__deletionAdapterOfSessionResultEntity = new EntityDeletionOrUpdateAdapter<SessionResultEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `session_results_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionResultEntity value) {
        // An entity whose id matches no stored row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM session_results_table";
        return _query;
      }
    };
  }

  @Override
  public void insertSessionResult(SessionResultEntity sessionResult) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionResultEntity.insert(sessionResult);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntity(SessionResultEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSessionResultEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteListOfResults(List<SessionResultEntity> entity) {
    __db.beginTransaction();
    try {
      // Runs the same delete once per list entry inside this single transaction, so a failure part
      // way through rolls back the rows already deleted.
      __deletionAdapterOfSessionResultEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. On an empty table it changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }
}

/*
 * Implements the app's Room database with schema version 2 and the single table
 * session_results_table. createOpenHelper hands Room a delegate that creates, drops and validates
 * that table. Room checks the stored version and identity hash against the delegate before use.
 * The invalidation tracker watches the same table so that observing queries rerun after writes.
 * The DAO is created once, lazily, with double-checked locking. clearAllTables empties the table
 * and then compacts the file.
 */
package com.jalnozo.bohdan.schultetable.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalnozo.bohdan.schultetable.data.room.dao.SessionResultsDao;
import com.jalnozo.bohdan.schultetable.data.room.dao.SessionResultsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table; an opened database holding another hash is rejected.
   */
  private static final String IDENTITY_HASH = "5d3f8a2c71e94b06a8c2e7f1b4d9306e";

  /**
   * The field is volatile so a thread reading it outside the lock sees a fully constructed DAO.
   */
  private volatile SessionResultsDao _sessionResultsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version. RoomOpenHelper runs the builder's migrations when a file holds
    // an older version, then calls onValidateSchema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types, NOT NULL and the primary key are those of SessionResultEntity, which is
        // also the table MIGRATION_1_2 builds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session_results_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `result_time_sec` INTEGER NOT NULL, `timestamp` TEXT NOT NULL, `table_type` TEXT NOT NULL, `table_size` INTEGER NOT NULL, `is_item_value_color_enabled` INTEGER NOT NULL, `is_item_background_color_enabled` INTEGER NOT NULL, `is_shuffle_on_touch` INTEGER NOT NULL, `is_untouchable_mode` INTEGER NOT NULL, `item_value_size` REAL NOT NULL, `is_hide_element_after_finding_enabled` INTEGER NOT NULL, `is_rotate_animation_enabled` INTEGER NOT NULL, `is_zoom_animation_enabled` INTEGER NOT NULL, `is_fade_animation_enabled` INTEGER NOT NULL)");
        // The master table holding the identity hash is written at creation, so later opens can
        // compare it against this class.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it recreates the database instead of migrating. Only this one table
        // exists to drop.
        _db.execSQL("DROP TABLE IF EXISTS `session_results_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when the builder added no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first because initializing the invalidation tracker works on the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      /**
       * Runs after a migration: the table found must equal the one the entity describes.
       */
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity is 14, one slot per column. Each column is given as name, affinity, NOT
        // NULL, primary key position (1 for id, 0 for the rest) and no default.
        final HashMap<String, TableInfo.Column> _columnsSessionResultsTable = new HashMap<String, TableInfo.Column>(14);
        _columnsSessionResultsTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("result_time_sec", new TableInfo.Column("result_time_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("table_type", new TableInfo.Column("table_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("table_size", new TableInfo.Column("table_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_item_value_color_enabled", new TableInfo.Column("is_item_value_color_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_item_background_color_enabled", new TableInfo.Column("is_item_background_color_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_shuffle_on_touch", new TableInfo.Column("is_shuffle_on_touch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_untouchable_mode", new TableInfo.Column("is_untouchable_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("item_value_size", new TableInfo.Column("item_value_size", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_hide_element_after_finding_enabled", new TableInfo.Column("is_hide_element_after_finding_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_rotate_animation_enabled", new TableInfo.Column("is_rotate_animation_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_zoom_animation_enabled", new TableInfo.Column("is_zoom_animation_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionResultsTable.put("is_fade_animation_enabled", new TableInfo.Column("is_fade_animation_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the entity declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionResultsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionResultsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionResultsTable = new TableInfo("session_results_table", _columnsSessionResultsTable, _foreignKeysSessionResultsTable, _indicesSessionResultsTable);
        final TableInfo _existingSessionResultsTable = TableInfo.read(_db, "session_results_table");
        // On a mismatch Room refuses to open the database and reports this expected-versus-found
        // text.
        if (! _infoSessionResultsTable.equals(_existingSessionResultsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "session_results_table(androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity).\n"
                  + " Expected:\n" + _infoSessionResultsTable + "\n"
                  + " Found:\n" + _existingSessionResultsTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory configured on the builder, with the callback above driving
    // creation, migration and opening.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only session_results_table is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session_results_table");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so it commits as one unit.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `session_results_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log into the main file. VACUUM cannot run inside a
      // transaction, hence the check before it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SessionResultsDao getSessionResultsDao() {
    // The fast path reads the field without locking. The synchronized block rechecks it so that
    // two racing threads create only one DAO.
    if (_sessionResultsDao != null) {
      return _sessionResultsDao;
    } else {
      synchronized(this) {
        if(_sessionResultsDao == null) {
          _sessionResultsDao = new SessionResultsDao_Impl(this);
        }
        return _sessionResultsDao;
      }
    }
  }
}

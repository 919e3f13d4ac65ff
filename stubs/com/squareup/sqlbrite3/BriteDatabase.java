// Stand-in for SqlBrite 3's BriteDatabase: runs queries on the wrapped AndroidX open helper's
// readable database.
package com.squareup.sqlbrite3;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

public final class BriteDatabase {

    private final SupportSQLiteOpenHelper helper;
    private final Scheduler scheduler;

    BriteDatabase(SupportSQLiteOpenHelper helper, Scheduler scheduler) {
        this.helper = helper;
        this.scheduler = scheduler;
    }

    /**
     * Emits a query of sql (args bound to its ? placeholders) on the scheduler. table names what
     * the query reads; no write goes through this database, so the table never reports a change
     * and the query is emitted once.
     */
    public Observable<SqlBrite.Query> createQuery(String table, final String sql, final Object... args) {
        SqlBrite.Query query = new SqlBrite.Query() {
            @Override
            public Cursor run() {
                return helper.getReadableDatabase().query(sql, args);
            }
        };
        return Observable.just(query).subscribeOn(scheduler);
    }
}

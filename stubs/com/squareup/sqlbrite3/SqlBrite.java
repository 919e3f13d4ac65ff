// Stand-in for SqlBrite 3 (the served 3.2.0 takes the pre-AndroidX open helper): wraps an AndroidX
// SupportSQLiteOpenHelper so that queries are delivered as RxJava streams.
package com.squareup.sqlbrite3;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.reactivex.Scheduler;

public final class SqlBrite {

    private SqlBrite() {
    }

    public static final class Builder {
        public SqlBrite build() {
            return new SqlBrite();
        }
    }

    /**
     * Queries run on scheduler.
     */
    public BriteDatabase wrapDatabaseHelper(SupportSQLiteOpenHelper helper, Scheduler scheduler) {
        return new BriteDatabase(helper, scheduler);
    }

    /**
     * A query that can be run; each run reads the database anew.
     */
    public abstract static class Query {
        /**
         * Runs the query, returning its cursor (null if there is none). The caller closes it.
         */
        public abstract Cursor run();
    }
}

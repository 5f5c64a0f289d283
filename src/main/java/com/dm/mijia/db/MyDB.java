/*
 * Keeps one writable SQLite database for the whole process, opened through a nested
 * SQLiteOpenHelper that creates the notification table on first open and rebuilds it on a version
 * change. Callers get the instance with getInstance and run their queries on getDB.
 */
package com.dm.mijia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDB {

    /**
     * Built on the first getInstance call and reused after that, so the Context passed to later
     * calls is ignored.
     */
    private static MyDB mInstance;
    private DbHelper mHeper;
    private SQLiteDatabase mDB;

    public static final String DB_NAME = "lyb";
    public static final int DB_VER = 2;

    private MyDB(Context context) {
        mHeper = new DbHelper(context);
        // Opening here creates or upgrades the database before any caller can reach getDB.
        mDB = mHeper.getWritableDatabase();
    }

    public static MyDB getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new MyDB(context);
        }
        return mInstance;
    }

    public SQLiteDatabase getDB() {
        return mDB;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mHeper.close();
        mDB.close();
    }

    class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VER);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(NotificationTable.SQL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade, for example from version 1 to 2, drops the table and recreates it, so
            // every stored row is lost.
            db.execSQL("drop table if exists noti");
            onCreate(db);
        }
    }
}

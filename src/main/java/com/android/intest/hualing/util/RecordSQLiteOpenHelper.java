/*
 * Opens the search-history database and creates its single table on first use.
 */
package com.android.intest.hualing.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Search-history store shared by the search screens: table records(id, name).
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * A database file in the app's own database folder.
     */
    private static final String NAME = "temp.db";
    /**
     * Raising this runs onUpgrade, which changes nothing, so schema changes need code there.
     */
    private static final int VERSION = 1;

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet. id numbers rows in insertion order.
        db.execSQL("create table records(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

package com.ralnetor.powerhouse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLiteOpenHelper of the app. Every data class takes it through getInstance, so they all
 * share one helper on the application context. onCreate builds the tables with DbCreateTable.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance;

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DbHelper(Context context) {
        super(context, DbConstants.DATABASE_NAME, null, DbConstants.VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new DbCreateTable(db).createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

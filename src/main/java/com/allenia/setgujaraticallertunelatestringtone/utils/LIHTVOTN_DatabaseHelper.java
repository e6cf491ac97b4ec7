/*
 * Stores saved ringtones as a name, a duration and a path in one SQLite table, and answers
 * existence, insert, list and delete requests matched on the path column. Each public method gets
 * a readable or writable database from the inner SQLiteOpenHelper and keeps it in the db field. It
 * takes its table and column names from that helper's fields, so those strings are defined in one
 * place.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.allenia.setgujaraticallertunelatestringtone.model.LIHTVOTN_Ringtone;

import java.util.ArrayList;

public class LIHTVOTN_DatabaseHelper {

    public static String TAG = "JNP__" + LIHTVOTN_DatabaseHelper.class.getSimpleName();

    private SQLiteDatabase db;
    private Database dbHelper;


    public LIHTVOTN_DatabaseHelper(Context context) {
        dbHelper = new Database(context);
    }

    /**
     * Returns true when at least one row has exactly this path. The query is DISTINCT over the
     * path column alone, so duplicate rows still give a count of one. The cursor is closed in
     * finally even though the method returns inside the try.
     */
    public boolean isExists(String path) {
        db = dbHelper.getReadableDatabase();
        String[] columns = {dbHelper._PATH};

        String selection = dbHelper._PATH + " =? ";
        String[] selectionArgs = {path};
        Cursor c = null;
        try {
            c = db.query(true, dbHelper.TABLE_NAME, columns,
                    selection, selectionArgs, null, null, null, null);
            if (c.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. No uniqueness is enforced on
     * path, so isExists is the check available before calling this.
     */
    public long insert(LIHTVOTN_Ringtone ringtone) {
        db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(dbHelper._NAME, ringtone.getName());
        contentValues.put(dbHelper._DURATION, ringtone.getDuration());
        contentValues.put(dbHelper._PATH, ringtone.getPath());
        return db.insert(dbHelper.TABLE_NAME, null, contentValues);
    }

    /**
     * Reads every row and builds one ringtone per row. Column indexes are looked up by name, so
     * the projection order does not matter.
     */
    public ArrayList<LIHTVOTN_Ringtone> getAll() {
        ArrayList<LIHTVOTN_Ringtone> arrayList = new ArrayList<>();

        db = dbHelper.getWritableDatabase();
        String[] columns = new String[]{dbHelper._NAME, dbHelper._DURATION, dbHelper._PATH};
        Cursor c = db.query(dbHelper.TABLE_NAME, columns, null, null, null, null, null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex(dbHelper._NAME));
            String duration = c.getString(c.getColumnIndex(dbHelper._DURATION));
            String path = c.getString(c.getColumnIndex(dbHelper._PATH));

            // The constructor takes name, path, duration, which is not the projection order, and
            // the fourth argument is always false here.
            arrayList.add(new LIHTVOTN_Ringtone(name, path, duration, false));
        }
        if (c != null) {
            c.close();
        }
        return arrayList;
    }

    /**
     * Removes every row whose path matches and returns how many were removed, or zero when none
     * match.
     */
    public long delete(String path) {
        db = dbHelper.getWritableDatabase();
        String selection = dbHelper._PATH + " =? ";
        String[] selectionArgs = {path};
        return db.delete(dbHelper.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * Creates the table the first time the database is opened. When DATABASE_VERSION rises, it
     * drops the table, discarding all saved rows, and recreates it. SQL errors in either step are
     * only logged.
     */
    class Database extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "database_db";

        private String TABLE_NAME = "database_temp";

        private String _ID = "_id";
        private String _NAME = "name";
        private String _DURATION = "duration";
        /**
         * The path column is stored as video_path. Renaming any column string here needs a higher
         * DATABASE_VERSION, because onCreate does not run again on an existing database.
         */
        private String _PATH = "video_path";

        private static final int DATABASE_VERSION = 1;

        private String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + _DURATION + " TEXT," + _PATH + " TEXT," + _NAME + " TEXT )";

        private String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        public Database(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE);
            } catch (SQLException e) {
                Log.d(TAG, e.toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                db.execSQL(DROP_TABLE);
                onCreate(db);
            } catch (SQLException e) {
                Log.d(TAG, e.toString());
            }
        }
    }
}

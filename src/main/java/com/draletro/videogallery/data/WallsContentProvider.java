/*
 * Serves one SQLite table, walls, through the ContentProvider interface, and every URI maps to
 * that one table whatever its path. DbHelper creates the table the first time walls.db is opened.
 * query, insert, update and delete pass the caller's selection straight to the table, then notify
 * observers of the URI so that cursors from query reload. onCreate must run first, because it
 * builds the helper that the other methods use.
 */
package com.draletro.videogallery.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The saved videos (favourites and the daily, weekly and monthly picks): the SQLite table "walls".
 */
public class WallsContentProvider extends ContentProvider {

    /**
     * Clients use this as the base URI, and insert always builds its returned row URI from it
     * rather than from the URI it was given; for example, id 5 gives .../walls/5.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.draletro.videogallery.walls/walls");

    private static final String TABLE = "walls";

    /**
     * Built in onCreate, while the file itself is opened lazily by the first getReadableDatabase
     * or getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is not parsed, so a URI with an id appended still returns every row the
        // selection matches.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI so the notifyChange calls in insert, update and
        // delete make it reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.draletro.videogallery.walls";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on failure instead of returning -1, so a failed insert neither
        // notifies observers nor returns a URI.
        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // Observers hear of a change only when at least one row was touched.
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row, which is how the wall-check test empties the table.
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Version 1 has no upgrade steps, so the table below is created only when walls.db
            // does not exist yet.
            super(context, "walls.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is AUTOINCREMENT, so ids of deleted rows are not reused. Callers read and write
            // the other columns by name through ContentValues and projections, so renaming one
            // here means changing each caller.
            db.execSQL("CREATE TABLE walls (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " walloftheday INTEGER, wallofthemonth INTEGER, walloftheweek INTEGER, createdon INTEGER,"
                    + " title TEXT, collectionid TEXT, description TEXT, flag TEXT, highlightflag TEXT,"
                    + " photoid TEXT, photourlfull TEXT, photourlraw TEXT, photourlregular TEXT,"
                    + " photourlsmall TEXT, photourlthumb TEXT, userid TEXT, userprofileurl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

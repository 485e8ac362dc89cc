/*
 * Reads, inserts and updates rows of the walls table through the content resolver at
 * WallsContentProvider.CONTENT_URI. query projects FavoriteColumns.PROJECTION and copies each
 * cursor row into a new entry by column position, and load is query filtered on _id. save builds
 * ContentValues from the fields and takes the new row id from the returned URI. update changes the
 * given columns of one row by id.
 */
package app.wallpaper.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.draletro.videogallery.data.WallsContentProvider;

import java.util.ArrayList;

/**
 * One row of the walls table; the fields name its columns. Also the one place rows are read and
 * inserted (WallRecord and PhotoItem go through here).
 */
public class FavoriteEntry {

    public int id, wallOfTheDay, wallOfTheMonth, wallOfTheWeek;
    public long createdOn;
    public String title, collectionId, description, flag, highlightFlag, photoId, photoUrlFull,
            photoUrlRaw, photoUrlRegular, photoUrlSmall, photoUrlThumb, userId, userProfileUrl;

    /** The row with this _id, or null. */
    public static FavoriteEntry load(int id, Context context) {
        // _id is unique, so at most one row is expected; an unknown id gives an empty list and
        // therefore null.
        ArrayList<FavoriteEntry> rows = query(context, "_id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows matching the selection, in insertion order. */
    public static ArrayList<FavoriteEntry> query(Context context, String selection, String[] args) {
        ArrayList<FavoriteEntry> rows = new ArrayList<>();
        Cursor c = context.getContentResolver().query(WallsContentProvider.CONTENT_URI,
                FavoriteColumns.PROJECTION, selection, args, null);
        // A null cursor from the resolver yields an empty list rather than an exception.
        if (c == null) return rows;
        while (c.moveToNext()) {
            // Indexes follow FavoriteColumns.PROJECTION.
            FavoriteEntry e = new FavoriteEntry();
            e.id = c.getInt(0);
            e.wallOfTheDay = c.getInt(1);
            e.wallOfTheMonth = c.getInt(2);
            e.wallOfTheWeek = c.getInt(3);
            e.createdOn = c.getLong(4);
            e.title = c.getString(5);
            e.collectionId = c.getString(6);
            e.description = c.getString(7);
            e.flag = c.getString(8);
            e.highlightFlag = c.getString(9);
            e.photoId = c.getString(10);
            e.photoUrlFull = c.getString(11);
            e.photoUrlRaw = c.getString(12);
            e.photoUrlRegular = c.getString(13);
            e.photoUrlSmall = c.getString(14);
            e.photoUrlThumb = c.getString(15);
            e.userId = c.getString(16);
            e.userProfileUrl = c.getString(17);
            rows.add(e);
        }
        // Closing releases the cursor; the entries already hold their own copies of the values.
        c.close();
        return rows;
    }

    /** Inserts the entry as a new row and sets its id. flag and highlightflag are stored as "" when null. */
    public static void save(FavoriteEntry entry, Context context) {
        // _id is not put, so the provider assigns it.
        ContentValues v = new ContentValues();
        v.put("walloftheday", entry.wallOfTheDay);
        v.put("wallofthemonth", entry.wallOfTheMonth);
        v.put("walloftheweek", entry.wallOfTheWeek);
        v.put("createdon", entry.createdOn);
        v.put("title", entry.title);
        v.put("collectionid", entry.collectionId);
        v.put("description", entry.description);
        // Nulls become "", so selections such as flag = ? never meet NULL in these two columns;
        // other columns keep null.
        v.put("flag", entry.flag == null ? "" : entry.flag);
        v.put("highlightflag", entry.highlightFlag == null ? "" : entry.highlightFlag);
        v.put("photoid", entry.photoId);
        v.put("photourlfull", entry.photoUrlFull);
        v.put("photourlraw", entry.photoUrlRaw);
        v.put("photourlregular", entry.photoUrlRegular);
        v.put("photourlsmall", entry.photoUrlSmall);
        v.put("photourlthumb", entry.photoUrlThumb);
        v.put("userid", entry.userId);
        v.put("userprofileurl", entry.userProfileUrl);
        // parseId reads the trailing number of the returned row URI, so .../42 sets id to 42; the
        // long is narrowed to int.
        entry.id = (int) ContentUris.parseId(
                context.getContentResolver().insert(WallsContentProvider.CONTENT_URI, v));
    }

    public static void update(ContentValues values, int id, Context context) {
        // Only the columns present in values change; the _id is bound as a string argument.
        context.getContentResolver().update(WallsContentProvider.CONTENT_URI, values, "_id = ?",
                new String[]{String.valueOf(id)});
    }
}

/*
 * Converts rows of the walls table into list items and back. getFavorites and getHighlighted
 * differ only in the filter they pass to FavoriteEntry.query, and find loads one row by id. The
 * two private of methods copy each row's columns into a new item. save mirrors that mapping and
 * writes the new row id back onto the item.
 */
package app.wallpaper.data.model;

import android.content.Context;

import app.wallpaper.database.FavoriteEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved video as the lists show it: a row of the walls table. type is the highlight period
 * ("" for a plain favourite).
 */
public class PhotoItem {

    public int id;
    public String title;
    public long date;
    public int week, dayOfMonth, month;
    public String entities, type, subtitle, photoId, sourceId, largeUrl, mediumUrl, tinyUrl,
            smallUrl, previewUrl, userName, userImageUrl;

    public static List<PhotoItem> getFavorites(Context context) {
        // Matches on flag; because save writes type into flag, an item saved with type "favorite"
        // is listed here.
        return of(FavoriteEntry.query(context, "flag = ?", new String[]{"favorite"}));
    }

    public static List<PhotoItem> getHighlighted(Context context) {
        // Matches highlightflag against the three period keys that the callbacks use; rows with
        // any other value, or an empty one, are left out.
        return of(FavoriteEntry.query(context, "highlightflag IN (?, ?, ?)",
                new String[]{"walloftheday", "walloftheweek", "wallofthemonth"}));
    }

    /** The item with this _id, or null. */
    public static PhotoItem find(int id, Context context) {
        FavoriteEntry e = FavoriteEntry.load(id, context);
        return e == null ? null : of(e);
    }

    /** Inserts the item as a new row (type as its highlightflag and flag) and sets its id. */
    public static void save(PhotoItem p, Context context) {
        FavoriteEntry e = new FavoriteEntry();
        e.title = p.title;
        e.createdOn = p.date;
        e.wallOfTheWeek = p.week;
        e.wallOfTheDay = p.dayOfMonth;
        e.wallOfTheMonth = p.month;
        e.description = p.entities;
        e.highlightFlag = p.type;
        // type fills both columns, so it decides which of getFavorites and getHighlighted will
        // list the row.
        e.flag = p.type;
        e.collectionId = p.subtitle;
        e.photoId = p.photoId;
        e.photoUrlFull = p.largeUrl;
        e.photoUrlRaw = p.mediumUrl;
        e.photoUrlRegular = p.tinyUrl;
        e.photoUrlSmall = p.smallUrl;
        e.photoUrlThumb = p.previewUrl;
        e.userId = p.userName;
        e.userProfileUrl = p.userImageUrl;
        FavoriteEntry.save(e, context);
        p.id = e.id;
    }

    private static List<PhotoItem> of(List<FavoriteEntry> entries) {
        List<PhotoItem> items = new ArrayList<>();
        for (FavoriteEntry e : entries) items.add(of(e));
        return items;
    }

    private static PhotoItem of(FavoriteEntry e) {
        PhotoItem p = new PhotoItem();
        p.id = e.id;
        p.title = e.title;
        p.date = e.createdOn;
        p.week = e.wallOfTheWeek;
        p.dayOfMonth = e.wallOfTheDay;
        p.month = e.wallOfTheMonth;
        p.entities = e.description;
        // type is read back from highlightflag, not from flag.
        p.type = e.highlightFlag;
        p.subtitle = e.collectionId;
        p.photoId = e.photoId;
        // photoId and sourceId both hold the photoid column.
        p.sourceId = e.photoId;
        p.largeUrl = e.photoUrlFull;
        p.mediumUrl = e.photoUrlRaw;
        p.tinyUrl = e.photoUrlRegular;
        p.smallUrl = e.photoUrlSmall;
        p.previewUrl = e.photoUrlThumb;
        p.userName = e.userId;
        p.userImageUrl = e.userProfileUrl;
        return p;
    }
}

/*
 * Maps rows of the walls table to and from a period-pick view. query reads FavoriteEntry rows and
 * copies them field by field. save does the reverse, inserts through FavoriteEntry.save, and takes
 * the new row id back onto the record. Several columns carry other meanings here, so the mapping
 * in both methods must stay matched.
 */
package app.wallpaper.core.data;

import android.content.Context;

import app.wallpaper.database.FavoriteEntry;

import java.util.ArrayList;

/**
 * A daily, weekly or monthly pick as the wall check stores it: a row of the walls table whose
 * highlightflag and flag hold the period.
 */
public class WallRecord {

    public int id;
    public String description, tags, period, subtitle, hitId, entityId, largeUrl, mediumUrl,
            tinyUrl, smallUrl, previewUrl, userName, userImageUrl;
    public long timeMillis;
    public int week, day, month;

    public static ArrayList<WallRecord> query(Context context, String selection, String[] args) {
        ArrayList<WallRecord> records = new ArrayList<>();
        for (FavoriteEntry e : FavoriteEntry.query(context, selection, args)) {
            WallRecord r = new WallRecord();
            r.id = e.id;
            r.day = e.wallOfTheDay;
            r.month = e.wallOfTheMonth;
            r.week = e.wallOfTheWeek;
            r.timeMillis = e.createdOn;
            r.description = e.title;
            // The subtitle lives in the collectionid column, the description in title and the tags
            // in description, mirroring save.
            r.subtitle = e.collectionId;
            r.tags = e.description;
            // period is read from highlightflag only; flag is not read back.
            r.period = e.highlightFlag;
            r.hitId = e.photoId;
            // hitId and entityId both come from the photoid column; save writes back only hitId.
            r.entityId = e.photoId;
            r.largeUrl = e.photoUrlFull;
            r.mediumUrl = e.photoUrlRaw;
            r.tinyUrl = e.photoUrlRegular;
            r.smallUrl = e.photoUrlSmall;
            r.previewUrl = e.photoUrlThumb;
            r.userName = e.userId;
            r.userImageUrl = e.userProfileUrl;
            records.add(r);
        }
        return records;
    }

    /** Inserts the record as a new row and sets its id. */
    public static void save(WallRecord r, Context context) {
        FavoriteEntry e = new FavoriteEntry();
        e.wallOfTheDay = r.day;
        e.wallOfTheMonth = r.month;
        e.wallOfTheWeek = r.week;
        e.createdOn = r.timeMillis;
        e.title = r.description;
        e.collectionId = r.subtitle;
        e.description = r.tags;
        e.highlightFlag = r.period;
        // The period goes into both flag and highlightflag, so a "walloftheday" record matches
        // either column; FavoriteEntry.save stores a null period as an empty string.
        e.flag = r.period;
        e.photoId = r.hitId;
        e.photoUrlFull = r.largeUrl;
        e.photoUrlRaw = r.mediumUrl;
        e.photoUrlRegular = r.tinyUrl;
        e.photoUrlSmall = r.smallUrl;
        e.photoUrlThumb = r.previewUrl;
        e.userId = r.userName;
        e.userProfileUrl = r.userImageUrl;
        FavoriteEntry.save(e, context);
        r.id = e.id;
    }
}

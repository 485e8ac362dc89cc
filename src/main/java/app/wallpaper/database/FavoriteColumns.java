/*
 * Lists the column names in the order FavoriteEntry.query reads them by index; reordering or
 * inserting an entry shifts every later index read there.
 */
package app.wallpaper.database;

/**
 * The columns of the walls table.
 */
public final class FavoriteColumns {

    public static final String[] PROJECTION = {"_id", "walloftheday", "wallofthemonth", "walloftheweek",
            "createdon", "title", "collectionid", "description", "flag", "highlightflag", "photoid",
            "photourlfull", "photourlraw", "photourlregular", "photourlsmall", "photourlthumb",
            "userid", "userprofileurl"};

    private FavoriteColumns() {
    }
}

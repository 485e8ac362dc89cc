package app.wallpaper.data.model;

/**
 * A video category shown in the categories row: its name and drawable.
 */
public class CollectionUser {

    public String name;
    public int imageRes;
}

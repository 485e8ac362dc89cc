/*
 * Describes one video file: its display name, file path, URI, thumbnail URI and where it is
 * stored; EXTERNAL is the only storage kind defined.
 */
package app.wallpaper.model;

import android.net.Uri;

public class WallpaperItem {

    public enum StorageType { EXTERNAL }

    public String name;
    public String path;
    public Uri uri;
    public StorageType type;
    public Uri thumbnail;

    public WallpaperItem(String name, String path, Uri uri, StorageType type, Uri thumbnail) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.type = type;
        this.thumbnail = thumbnail;
    }
}

package app.wallpaper.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.draletro.videogallery.Wallp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's DownloadManager and the file names of the downloads it queued (id -> name).
 * Files land in the public Downloads dir (external storage / Wallp.folderName).
 */
public class DownloadHelper {

    public static DownloadHelper instance;

    public Context context;
    public DownloadManager downloadManager;
    public Map<Long, String> fileNames = new HashMap<>();

    public DownloadHelper(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DownloadHelper(app);
        }
        return instance;
    }

    /** 1 when the cursor's row is a successful download, else 0. */
    public int getStatus(Cursor cursor) {
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        return status == DownloadManager.STATUS_SUCCESSFUL ? 1 : 0;
    }

    public String getFilePath(long id) {
        return new File(downloadsDir(), fileNames.get(id)).getPath();
    }

    public boolean isDownloaded(String name) {
        return new File(downloadsDir(), name).exists();
    }

    private static File downloadsDir() {
        return new File(Environment.getExternalStorageDirectory(), Wallp.folderName);
    }
}

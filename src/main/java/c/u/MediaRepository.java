package c.u;

import android.content.Context;

import com.lanlevan.musicdownloader.app.model.Download;
import com.lanlevan.musicdownloader.app.model.Favorite;
import com.lanlevan.musicdownloader.app.model.MediaItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads and favorites of this process, keyed by media id and kept in memory.
 */
public final class MediaRepository {

    private static final Map<String, Download> downloads = new ConcurrentHashMap<>();
    private static final Map<String, Favorite> favorites = new ConcurrentHashMap<>();

    private MediaRepository() {
    }

    public static Download getDownload(String mediaId) {
        return downloads.get(mediaId);
    }

    /**
     * Records the item's file path as its download.
     */
    public static void saveDownload(Context context, MediaItem mediaItem) {
        downloads.put(mediaItem.getMediaId(), new Download(mediaItem.getFilePath()));
    }

    public static Favorite getFavorite(String mediaId) {
        return favorites.get(mediaId);
    }

    /**
     * Adds the item to the favorites when it is not one, and removes it when it is.
     */
    public static void toggleFavorite(MediaItem mediaItem) {
        if (favorites.remove(mediaItem.getMediaId()) == null) {
            favorites.put(mediaItem.getMediaId(), new Favorite(mediaItem));
        }
    }
}

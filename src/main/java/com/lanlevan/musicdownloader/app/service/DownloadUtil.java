/*
 * Lazily builds one shared ExoPlayer cache and one DownloadManager for the app. getDownloadManager
 * calls getCache, so both use the same SimpleCache. Both methods lock the class, so concurrent
 * first calls build a single instance.
 */
package com.lanlevan.musicdownloader.app.service;

import android.content.Context;

import com.freemp3.musicdownloader.mp3juice.app.R;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class DownloadUtil {

    public static Cache cache;
    public static DownloadManager downloadManager;

    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            File downloadsDir = new File(context.getExternalFilesDir(null), "downloads");
            // NoOpCacheEvictor never removes entries, so the cache under the external files
            // downloads folder keeps growing.
            cache = new SimpleCache(downloadsDir, new NoOpCacheEvictor());
        }
        return cache;

    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            File actionsDir = new File(context.getExternalCacheDir(), "actions");
            // Action records are stored in the external cache's actions folder and are read back
            // only as progressive downloads.
            downloadManager =
                    new DownloadManager(
                            getCache(context),
                            new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name))),
                            actionsDir,
                            ProgressiveDownloadAction.DESERIALIZER);
        }
        return downloadManager;
    }

}

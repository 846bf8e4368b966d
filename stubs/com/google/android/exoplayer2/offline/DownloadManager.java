/*
 * Plain stand-in for the media player library that the app was built with (not served here):
 * only the members that this code calls.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.io.File;

/** Holds what it is given; it runs no downloads. */
public final class DownloadManager {

    public final Cache cache;
    public final DefaultDataSourceFactory dataSourceFactory;
    public final File actionFile;
    public final DownloadAction.Deserializer[] deserializers;

    public DownloadManager(Cache cache, DefaultDataSourceFactory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer... deserializers) {
        this.cache = cache;
        this.dataSourceFactory = dataSourceFactory;
        this.actionFile = actionFile;
        this.deserializers = deserializers;
    }
}

/*
 * Plain stand-in for the media player library that the app was built with (not served here):
 * only the members that this code calls.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A cache kept in one folder, which it makes. */
public final class SimpleCache implements Cache {

    public final File cacheDir;
    public final NoOpCacheEvictor evictor;

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        cacheDir.mkdirs();
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}

package com.lanlevan.musicdownloader.app.service;

import static org.junit.Assert.assertSame;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks that DownloadUtil hands out one Cache and one DownloadManager per process, and that the
 * manager is built on that same cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    @Test
    public void cacheAndManagerAreMadeOncePerProcess() {
        Context context = RuntimeEnvironment.getApplication();
        Cache cache = DownloadUtil.getCache(context);
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(context);
        // assertSame compares identity, so a second instance, even an equal one, fails.
        assertSame(cache, DownloadUtil.getCache(context));
        assertSame(downloadManager, DownloadUtil.getDownloadManager(context));
        assertSame(cache, downloadManager.cache);
    }
}

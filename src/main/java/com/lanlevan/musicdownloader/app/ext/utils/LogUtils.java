/*
 * Writes debug messages to the Android log under one shared tag.
 */
package com.lanlevan.musicdownloader.app.ext.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "MusicDownloader";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}

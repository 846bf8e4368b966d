/*
 * Plain stand-in for the media player library that the app was built with (not served here):
 * only the members that this code calls.
 */
package com.google.android.exoplayer2.offline;

public final class ProgressiveDownloadAction {

    public static final DownloadAction.Deserializer DESERIALIZER = new DownloadAction.Deserializer("progressive");

    private ProgressiveDownloadAction() {
    }
}

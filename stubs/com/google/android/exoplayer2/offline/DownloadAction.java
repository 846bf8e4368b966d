/*
 * Plain stand-in for the media player library that the app was built with (not served here):
 * only the members that this code calls.
 */
package com.google.android.exoplayer2.offline;

public abstract class DownloadAction {

    /** Reads back one type of action from the action file. */
    public static class Deserializer {
        public final String type;

        public Deserializer(String type) {
            this.type = type;
        }
    }
}

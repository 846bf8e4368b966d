package com.lanlevan.musicdownloader.app.model;

/**
 * A finished download: where the file of a MediaItem was saved.
 */
public class Download {

    private final String filePath;

    public Download(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

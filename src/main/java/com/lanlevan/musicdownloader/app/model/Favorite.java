package com.lanlevan.musicdownloader.app.model;

/**
 * A MediaItem that the user marked as a favorite.
 */
public class Favorite {

    public final MediaItem mediaItem;

    public Favorite(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}

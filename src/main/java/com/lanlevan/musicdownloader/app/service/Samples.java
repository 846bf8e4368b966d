/*
 * Holds one built-in sample track and turns samples or MediaItem objects into
 * MediaDescriptionCompat values for a media session. Both description builders attach one bitmap
 * as the icon and also as album-art and display-icon extras. Both build the subtitle from title
 * and artist with TrackNames.fileName. The bitmap always comes from the default music icon through
 * getRandomBitmap.
 */
package com.lanlevan.musicdownloader.app.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.freemp3.musicdownloader.mp3juice.app.R;
import com.lanlevan.musicdownloader.app.model.MediaItem;

import d.g.a.a.c.TrackNames;

public final class Samples {
    /**
     * Arguments follow the constructor order, so the first string is the artist and the fourth is
     * the title. The bitmap resource is fixed when the class loads.
     */
    public static final Sample[] SAMPLES =
            new Sample[]{
                    new Sample(
                            "Helios Salah",
                            "https://images.unsplash.com/photo-1470225620780-dba8ba36b745?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxzZWFyY2h8MTJ8fG11c2ljfGVufDB8fDB8&auto=format&fit=crop&w=500&q=60",
                            "middlenight-cat",
                            "Middlenight Cat",
                            "https://mp3d.jamendo.com/download/track/564446/mp32", getRandomBitmap()),
            };

    public static Bitmap getBitmap(Context context, int drawable) {
        // Works only for bitmap drawables. A resource that yields another Drawable type, such as a
        // vector, throws ClassCastException.
        return ((BitmapDrawable) context.getResources().getDrawable(drawable)).getBitmap();
    }

    public static Bitmap getDefaultBitmap(Context context) {
        // Decodes the resource file into a new bitmap instead of reading it from a Drawable.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.iconmusic);
    }

    public static MediaDescriptionCompat getMediaDescription(Context context, Sample sample) {
        Bundle extras = new Bundle();
        // The sample's bitmap goes through getBitmap, so its resource must be a bitmap drawable.
        Bitmap bmp = getBitmap(context, sample.bitmapResource);
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp);
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bmp);

        String mediaId = sample.mediaId;
        String title = sample.title;
        String subTitle = TrackNames.fileName(sample.title, sample.artist);

        // The description and the icon and media URIs are left unset, so only the id, title,
        // subtitle, bitmap and extras are set.
        return new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId).setTitle(title).setSubtitle(subTitle).setIconBitmap(bmp).setExtras(extras).build();
    }

    public static MediaDescriptionCompat getMediaDescriptionFromMediaItem(Context context,
                                                                          MediaItem mediaItem) {
        Bundle extras = new Bundle();
        // The bitmap comes from getRandomBitmap, not from the item.
        Bitmap bmp = getBitmap(context, getRandomBitmap());
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bmp);
        extras.putParcelable(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bmp);

        String mediaId = mediaItem.getMediaId();
        String title = mediaItem.getTitle();
        // The subtitle is built the same way as for samples, so both sources yield descriptions of
        // the same shape.
        String subTitle = TrackNames.fileName(mediaItem.getTitle(), mediaItem.getArtist());

        return new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId).setTitle(title).setSubtitle(subTitle).setIconBitmap(bmp).setExtras(extras).build();
    }

    // always returns the default music icon
    public static int getRandomBitmap() {
        return R.drawable.iconmusic;
    }

    /**
     * A plain holder with public mutable fields. toString returns the title, so anything that
     * prints a sample shows its title.
     */
    public static final class Sample {
        public String title;
        public String artist;
        public String imageUrl;
        public String trackUrl;
        public int bitmapResource;
        public String mediaId;

        public Sample(
                String artist,
                String imageUrl,
                String mediaId,
                String title,
                String trackUrl,
                int bitmapResource) {
            this.artist = artist;
            this.imageUrl = imageUrl;
            this.mediaId = mediaId;
            this.title = title;
            this.trackUrl = trackUrl;
            this.bitmapResource = bitmapResource;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}

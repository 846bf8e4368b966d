package com.lanlevan.musicdownloader.app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import c.u.MediaRepository;

/**
 * One track. It travels between the app and DownloadService as an Intent extra, so every field
 * is written to and read back from the Parcel.
 */
public class MediaItem implements Parcelable {

    private final String mediaId;
    private final String title;
    private final String artist;
    private final String trackUrl;
    private String filePath;
    private int downloadId;

    public MediaItem(String mediaId, String title, String artist, String trackUrl) {
        this.mediaId = mediaId;
        this.title = title;
        this.artist = artist;
        this.trackUrl = trackUrl;
    }

    protected MediaItem(Parcel in) {
        mediaId = in.readString();
        title = in.readString();
        artist = in.readString();
        trackUrl = in.readString();
        filePath = in.readString();
        downloadId = in.readInt();
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(trackUrl);
        dest.writeString(filePath);
        dest.writeInt(downloadId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    /**
     * Each item posts its download notification under an id of its own, derived from its media id.
     */
    public int getNotificationId() {
        return mediaId.hashCode();
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * The path that the item is (being) downloaded to, set by DownloadService.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The download recorded for this item, or null when it has none.
     */
    public Download getDownload(Context context) {
        return MediaRepository.getDownload(mediaId);
    }
}

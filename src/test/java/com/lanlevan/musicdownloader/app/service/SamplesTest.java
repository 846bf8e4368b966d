package com.lanlevan.musicdownloader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.lanlevan.musicdownloader.app.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks the media descriptions that Samples builds, both from its first built-in sample and from
 * a MediaItem. Each must carry the media id, the title and a "title - artist" subtitle. It must
 * have no description text, and an icon that is also stored as the album art in its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class SamplesTest {

    @Test
    public void descriptionsCarryIdTitleTrackNameAndArt() {
        Context context = RuntimeEnvironment.getApplication();
        assertDescription(Samples.getMediaDescription(context, Samples.SAMPLES[0]),
                "middlenight-cat", "Middlenight Cat", "Middlenight Cat - Helios Salah");
        // A MediaItem's subtitle takes the same "title - artist" form that TrackNames.fileName
        // produces, e.g. Song by Band gives Song - Band.
        assertDescription(Samples.getMediaDescriptionFromMediaItem(context,
                        new MediaItem("song-1", "Song", "Band", "http://127.0.0.1/song.mp3")),
                "song-1", "Song", "Song - Band");
        assertNotNull(Samples.getDefaultBitmap(context));
    }

    private static void assertDescription(MediaDescriptionCompat description, String mediaId,
                                          String title, String subtitle) {
        assertEquals(mediaId, description.getMediaId());
        assertEquals(title, description.getTitle());
        assertEquals(subtitle, description.getSubtitle());
        assertNull(description.getDescription());
        assertNotNull(description.getIconBitmap());
        // The same bitmap object must serve as both the icon and the album art, so both places
        // show one image.
        assertSame(description.getIconBitmap(),
                description.getExtras().getParcelable(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));
    }
}

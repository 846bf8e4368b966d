package com.lanlevan.musicdownloader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import c.u.MediaRepository;

import com.google.android.exoplayer2.Player;
import com.lanlevan.musicdownloader.app.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checks CustomActionNotification against a two-item queue and a player fixed on window 1. It
 * covers the action order and titles and that each button's intent is limited to this package. It
 * also checks that Favorite toggles only the second item and toasts its title, and that Close
 * broadcasts the stop action.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomActionNotificationTest {

    @Test
    public void favoriteTogglesTheCurrentWindowsItemAndCloseAsksToStop() {
        Application app = RuntimeEnvironment.getApplication();
        CustomActionNotification receiver = new CustomActionNotification(app, new ArrayList<>(Arrays.asList(
                new MediaItem("window-0", "First", "Band", "http://127.0.0.1/first.mp3"),
                new MediaItem("window-1", "Second", "Band", "http://127.0.0.1/second.mp3"))));
        // Fixed at index 1 so Favorite must pick the second item; the null check on window-0 shows
        // the first was left alone.
        Player player = () -> 1;

        Map<String, NotificationCompat.Action> actions = receiver.createCustomActions(app);
        List<String> order = receiver.getCustomActions(player);
        assertEquals(Arrays.asList("Favorite", "Close"), order);
        for (String name : order) {
            // Each listed name must map to an action with the same title, so the order list and
            // the action map stay in step.
            assertEquals(name, actions.get(name).getTitle());
            assertEquals(app.getPackageName(), shadowOf(actions.get(name).getActionIntent()).getSavedIntent().getPackage());
        }

        receiver.onCustomAction(player, "Favorite", new Intent("Favorite"));
        assertEquals("Second added to Favorites", ShadowToast.getTextOfLatestToast());
        assertNotNull(MediaRepository.getFavorite("window-1"));
        assertNull(MediaRepository.getFavorite("window-0"));
        // A second Favorite on the same item removes it, since MediaRepository.toggleFavorite
        // removes an existing entry rather than adding it again.
        receiver.onCustomAction(player, "Favorite", new Intent("Favorite"));
        assertEquals("Second removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertNull(MediaRepository.getFavorite("window-1"));

        receiver.onCustomAction(player, "Close", new Intent("Close"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("stop_music_player_service_mp3downloader_mp3juice", sent.get(sent.size() - 1).getAction());
    }
}

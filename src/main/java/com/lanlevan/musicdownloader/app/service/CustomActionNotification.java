/*
 * Supplies two extra notification buttons, favorite and close, to an ExoPlayer
 * PlayerNotificationManager and handles their clicks. createCustomActions builds them as
 * package-bound broadcast PendingIntents, getCustomActions names the ones to show, and
 * onCustomAction acts on the player's current window. The mediaItems list must line up with the
 * player's playlist, because the current window index picks the item.
 */
package com.lanlevan.musicdownloader.app.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import c.u.MediaRepository;

import com.freemp3.musicdownloader.mp3juice.app.R;
import com.lanlevan.musicdownloader.app.model.Favorite;
import com.lanlevan.musicdownloader.app.model.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomActionNotification implements PlayerNotificationManager.CustomActionReceiver {

    public static final int STATIC_ACTION_FAVORITE_REQUEST_CODE = 98998;
    public static final int STATIC_ACTION_CLOSE_REQUEST_CODE = 98989;

    public static final String STATIC_ACTION_FAVORITE = "Favorite";
    public static final String CONSTANTS_ACTION = "constant_action";
    public static final String STATIC_ACTION_CLOSE = "Close";
    /**
     * Replaced by the context passed to createCustomActions, and used for the toasts and the close
     * broadcast.
     */
    public Context context;

    public NotificationCompat.Action favorite;
    public NotificationCompat.Action close;

    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    public CustomActionNotification(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @Override
    public Map<String, NotificationCompat.Action> createCustomActions(Context context) {
        this.context = context;
        // Each action has its own request code so the two PendingIntents stay distinct.
        // FLAG_CANCEL_CURRENT cancels an earlier matching intent before making the new one, and
        // setPackage limits delivery to this app.
        PendingIntent pendingIntentFavorite = PendingIntent.getBroadcast(context,
                STATIC_ACTION_FAVORITE_REQUEST_CODE, new Intent(STATIC_ACTION_FAVORITE).setPackage(context.getPackageName()),
                PendingIntent.FLAG_CANCEL_CURRENT);

        favorite = new NotificationCompat.Action(
                R.drawable.ic_favorite_black_24dp,
                STATIC_ACTION_FAVORITE, pendingIntentFavorite);

        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context,
                STATIC_ACTION_CLOSE_REQUEST_CODE, new Intent(STATIC_ACTION_CLOSE).setPackage(context.getPackageName()),
                PendingIntent.FLAG_CANCEL_CURRENT);

        close = new NotificationCompat.Action(
                R.drawable.ic_close_black_24dp,
                STATIC_ACTION_CLOSE, pendingIntentClose);


        // Keys must equal the names getCustomActions returns, since the notification looks actions
        // up by those names.
        Map<String, NotificationCompat.Action> customActions = new HashMap<>();
        customActions.put(STATIC_ACTION_FAVORITE, favorite);
        customActions.put(STATIC_ACTION_CLOSE, close);

        return customActions;
    }

    @Override
    public List<String> getCustomActions(Player player) {
        List<String> customActions = new ArrayList<>();
        // The list order, favorite then close, is the order the buttons are added in.
        customActions.add(STATIC_ACTION_FAVORITE);
        customActions.add(STATIC_ACTION_CLOSE);
        return customActions;
    }

    @Override
    public void onCustomAction(Player player, String action, Intent intent) {
        // Action names are compared case-insensitively, and any other action is ignored.
        if (action.equalsIgnoreCase(STATIC_ACTION_CLOSE)) {
            context.sendBroadcast(new Intent("stop_music_player_service_mp3downloader_mp3juice"));
        } else if (action.equalsIgnoreCase(STATIC_ACTION_FAVORITE)) {
            // The favorite state is read before the toggle, so a non-null result means the item
            // was a favorite and the toast reports its removal. An index past the list's end
            // throws IndexOutOfBoundsException.
            MediaItem mediaItem = mediaItems.get(player.getCurrentWindowIndex());
            Favorite favorite = MediaRepository.getFavorite(mediaItem.getMediaId());
            MediaRepository.toggleFavorite(mediaItems.get(player.getCurrentWindowIndex()));
            if (favorite != null) {
                Toast.makeText(context, mediaItem.getTitle() + " removed from Favorites", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, mediaItem.getTitle() + " added to Favorites", Toast.LENGTH_SHORT).show();
            }
        }

    }
}

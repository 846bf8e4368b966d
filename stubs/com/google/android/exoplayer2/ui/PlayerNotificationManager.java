/*
 * Plain stand-in for the media player library that the app was built with (not served here):
 * only the members that this code calls.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.exoplayer2.Player;

import java.util.List;
import java.util.Map;

public final class PlayerNotificationManager {

    private PlayerNotificationManager() {
    }

    /** Adds custom buttons to the player notification and handles their clicks. */
    public interface CustomActionReceiver {
        Map<String, NotificationCompat.Action> createCustomActions(Context context);

        List<String> getCustomActions(Player player);

        void onCustomAction(Player player, String action, Intent intent);
    }
}

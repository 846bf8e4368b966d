/*
 * Drives DownloadService and CustomActionNotification under Robolectric and prints what they
 * produce instead of asserting it. The downloads test first registers a receiver for the result
 * broadcast, binds the service and grants the storage permission. It then sends one single and one
 * bulk start broadcast, idling the main looper after each until a result arrives. The
 * playerButtons test builds the notification's custom actions for a two-item queue. It fires
 * Favorite twice and Close once, and prints each toast, the favorite state and the last broadcast.
 */
package com.lanlevan.musicdownloader.app.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import c.u.MediaRepository;

import com.google.android.exoplayer2.Player;
import com.lanlevan.musicdownloader.app.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The README's start: does the host's part for the app's code, under Robolectric, and prints what
 * the user would see. Not run by a plain `mvn test`; run it with
 * mvn -B test -Dtest=AppExample -Durl=TRACK_URL [-Durl2=SECOND_TRACK_URL]
 * (or -Dtest=AppExample#playerButtons, which needs no URL).
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void downloads() throws InterruptedException {
        String url = System.getProperty("url");
        if (url == null) {
            throw new IllegalArgumentException("Give the track to fetch: -Durl=<track url> [-Durl2=<second track url>]");
        }
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> results = new ArrayList<>();
        // Collects every result broadcast the service sends; download() clears the list before
        // each request and waits for it to fill.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(DownloadService.BROADCAST_RECEIVE_DOWNLOAD_FILE));

        Intent bindIntent = new Intent(app, DownloadService.class);
        // Robolectric builds and creates the service, and the onBind result is cast to MyBinder to
        // reach the service instance behind it.
        DownloadService service = ((DownloadService.MyBinder) Robolectric.buildService(DownloadService.class, bindIntent)
                .create().get().onBind(bindIntent)).getService();
        System.out.println("bound " + service);
        // Granted before any start broadcast, because without it the service only toasts and sends
        // no result, as DownloadServiceTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        download(app, results, DownloadService.BROADCAST_START_DOWNLOAD_FILE, url);
        // url2 falls back to url, so the bulk path still runs when only one track is given.
        download(app, results, DownloadService.BROADCAST_START_BULK_DOWNLOAD_FILE, System.getProperty("url2", url));
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void download(Application app, List<Intent> results, String action, String url) throws InterruptedException {
        String name = Uri.parse(url).getLastPathSegment();
        // Prefixing the action makes the two requests for one URL get different media ids, so the
        // second is not seen as already recorded and gets its own notification id. The title is
        // the last path segment without its extension, e.g. .../song.mp3 gives song.
        MediaItem item = new MediaItem(action + url, name.replaceFirst("\\.[^.]*$", ""), "Example Artist", url);
        System.out.println(action + ": " + url);
        results.clear();
        app.sendBroadcast(new Intent(action).putExtra(DownloadService.MEDIA_ITEM, item));
        // Waits up to two minutes for a real network fetch; idling the main looper delivers the
        // broadcasts, and the loop ends as soon as one result has arrived.
        long deadline = System.currentTimeMillis() + 120_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (results.isEmpty() && System.currentTimeMillis() < deadline);
        // When the deadline passes with no result, "none" is printed.
        System.out.println("  result: " + (results.isEmpty() ? "none" : results.get(0).getStringExtra(DownloadService.BROADCAST_MESSAGE)));
        File file = new File(item.getFilePath());
        System.out.println("  file: " + file + " (" + file.length() + " bytes)");
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerButtons() {
        Application app = RuntimeEnvironment.getApplication();
        // Kept in a variable so the loop below can report its favorite state, since the player
        // always reports window 1.
        MediaItem second = new MediaItem("example-2", "Second Song", "Example Artist", "http://127.0.0.1/2.mp3");
        CustomActionNotification receiver = new CustomActionNotification(app, new ArrayList<>(Arrays.asList(
                new MediaItem("example-1", "First Song", "Example Artist", "http://127.0.0.1/1.mp3"), second)));
        Map<String, NotificationCompat.Action> actions = receiver.createCustomActions(app);
        for (NotificationCompat.Action action : actions.values()) {
            // The saved intent's package shows whether the button's PendingIntent is limited to
            // this app's package.
            String target = shadowOf(action.getActionIntent()).getSavedIntent().getPackage();
            System.out.println("action " + action.getTitle() + " -> " + target
                    + (app.getPackageName().equals(target) ? " (this package)" : ""));
        }
        // A lambda Player whose current window index is always 1, so every action applies to the
        // second queue item.
        Player player = () -> 1;
        System.out.println("order: " + receiver.getCustomActions(player));
        // Favorite twice toggles the second item on and then off; the toast is reset first so each
        // line shows only that action's toast.
        for (String action : Arrays.asList("Favorite", "Favorite", "Close")) {
            ShadowToast.reset();
            receiver.onCustomAction(player, action, new Intent(action));
            System.out.println(action + ": toast " + ShadowToast.getTextOfLatestToast()
                    + "; " + second.getTitle() + " favorite: " + (MediaRepository.getFavorite(second.getMediaId()) != null));
        }
        // Close is expected to send a broadcast, so the last one sent is printed.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        System.out.println("broadcast: " + sent.get(sent.size() - 1).getAction());
    }
}

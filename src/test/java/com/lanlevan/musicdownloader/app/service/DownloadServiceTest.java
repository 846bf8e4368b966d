package com.lanlevan.musicdownloader.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import c.u.MediaRepository;

import com.lanlevan.musicdownloader.app.model.MediaItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs DownloadService end to end against a local HTTP server that serves a fixed 50,000-byte
 * track. Each test sends start broadcasts through the application and idles the main looper until
 * the service's result broadcasts arrive. It then checks the saved bytes, the MediaRepository
 * record, the notification text, the media scan, the MediaStore insert and the toasts. Cases are
 * single and bulk downloads, two overlapping downloads, refusal without permission or when already
 * recorded, an HTTP error, and binding.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Zero-filled except for a marker byte at each end, set in setUp, so a truncated or shifted
     * copy fails the byte comparison.
     */
    private static final byte[] TRACK = new byte[50_000];

    /**
     * Filled in arrival order by the receiver registered in setUp; download() clears it on each
     * call.
     */
    private final List<Intent> results = new ArrayList<>();
    private HttpServer server;
    private Application app;
    private DownloadService service;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, read back in item(). Only /track.mp3 has a handler, so any
        // other path, such as /missing.mp3, gets the server's 404.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track.mp3", exchange -> {
            exchange.sendResponseHeaders(200, TRACK.length);
            exchange.getResponseBody().write(TRACK);
            exchange.close();
        });
        server.start();
        TRACK[0] = 'I';
        TRACK[TRACK.length - 1] = 'Z';
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(DownloadService.BROADCAST_RECEIVE_DOWNLOAD_FILE));
        // Granted before every test; the refusal test denies it explicitly for its first case.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setupService creates and starts the service; the tests rely on it then handling the
        // start broadcasts that download() sends.
        service = Robolectric.setupService(DownloadService.class);
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() {
        // Stops at once, with no delay, so each test's server and port are released.
        server.stop(0);
    }

    @Test
    public void singleDownloadSavesRecordsAndAnnouncesTheTrack() throws Exception {
        // The slash in the title is replaced in the saved name: Back/Forth by Band is saved as
        // Back_Forth - Band.mp3 under Downloads/Music Downloader.
        MediaItem item = item("single", "Back/Forth", "/track.mp3");
        assertEquals(DownloadService.BROADCAST_MESSAGE_SUCCESS, download(DownloadService.BROADCAST_START_DOWNLOAD_FILE, item));

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Music Downloader/Back_Forth - Band.mp3");
        assertArrayEquals(TRACK, Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), MediaRepository.getDownload("single").getFilePath());
        assertNotNull(notifications.getNotificationChannel("music_downloader_mp3juice"));
        assertEquals("Download successfull", text(item.getNotificationId()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        ContentValues inserted = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getPath(), inserted.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void bulkDownloadSavesTheTrackUnderMusic() throws Exception {
        // Bulk downloads go under Music instead of Downloads, and post under the shared bulk
        // notification id rather than the item's own.
        MediaItem item = item("bulk", "Bulk Song", "/track.mp3");
        assertEquals(DownloadService.BROADCAST_MESSAGE_SUCCESS, download(DownloadService.BROADCAST_START_BULK_DOWNLOAD_FILE, item));

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Music Downloader");
        assertArrayEquals(TRACK, Files.readAllBytes(new File(folder, "Bulk Song - Band.mp3").toPath()));
        assertEquals("Bulk Downloading", text(DownloadService.BULKDOWNLOADER_NOTIFICATION_ID));

        // Under scoped storage the MediaStore refuses the _data column; the track stays saved and recorded.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        MediaItem scoped = item("scoped", "Scoped Song", "/track.mp3");
        assertEquals(DownloadService.BROADCAST_MESSAGE_SUCCESS, download(DownloadService.BROADCAST_START_BULK_DOWNLOAD_FILE, scoped));
        assertEquals(new File(folder, "Scoped Song - Band.mp3").getPath(), MediaRepository.getDownload("scoped").getFilePath());
    }

    @Test
    public void overlappingDownloadsEachRecordTheirOwnTrack() throws Exception {
        MediaItem first = item("first", "First", "/track.mp3");
        MediaItem second = item("second", "Second", "/track.mp3");
        // Both start broadcasts go out before the looper runs, so the downloads overlap; each must
        // still record its own path, not the other's.
        download(DownloadService.BROADCAST_START_DOWNLOAD_FILE, first, second);

        assertEquals(2, results.size());
        assertTrue(MediaRepository.getDownload("first").getFilePath().endsWith("/First - Band.mp3"));
        assertTrue(MediaRepository.getDownload("second").getFilePath().endsWith("/Second - Band.mp3"));
    }

    @Test
    public void refusesWithoutPermissionOrWhenRecordedAndReportsServerErrors() throws Exception {
        // Without the permission there is no result broadcast at all, only a toast, and nothing is
        // posted under the item's notification id.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaItem denied = item("denied", "Denied", "/track.mp3");
        assertNull(download(DownloadService.BROADCAST_START_DOWNLOAD_FILE, denied));
        assertEquals("Please allow the files permission. Download operation require file permission.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(denied.getNotificationId()));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaItem recorded = item("recorded", "Recorded", "/track.mp3");
        // Recording the item first makes the service treat it as already downloaded; it answers
        // with a toast naming the title instead of a result broadcast.
        MediaRepository.saveDownload(app, recorded);
        assertNull(download(DownloadService.BROADCAST_START_DOWNLOAD_FILE, recorded));
        assertEquals("Recorded - File already downloaded.", ShadowToast.getTextOfLatestToast());

        MediaItem missing = item("missing", "Missing", "/missing.mp3");
        // The server's 404 for /missing.mp3 must yield the failed result and the failure
        // notification text, with no record saved.
        assertEquals(DownloadService.BROADCAST_MESSAGE_FAILED, download(DownloadService.BROADCAST_START_DOWNLOAD_FILE, missing));
        assertEquals("Download failed. Try again please.", text(missing.getNotificationId()));
        assertNull(MediaRepository.getDownload("missing"));
    }

    @Test
    public void bindingHandsOutTheRunningService() {
        // The binder from onBind must hand out the very instance that setupService created.
        DownloadService.MyBinder binder = (DownloadService.MyBinder) service.onBind(new Intent(app, DownloadService.class));
        assertSame(service, binder.getService());
    }

    /**
     * Every item has the artist Band, so each saved name ends in " - Band.mp3".
     */
    private MediaItem item(String mediaId, String title, String path) {
        return new MediaItem(mediaId, title, "Band", "http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /**
     * Sends a start broadcast for each item, then runs the main looper until each has its result;
     * returns the first result, null when none came.
     */
    private String download(String action, MediaItem... items) throws InterruptedException {
        results.clear();
        for (MediaItem item : items) {
            app.sendBroadcast(new Intent(action).putExtra(DownloadService.MEDIA_ITEM, item));
        }
        // Two seconds is ample for the local server; the loop ends once every item has a result or
        // the deadline passes.
        long deadline = System.currentTimeMillis() + 2_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (results.size() < items.length && System.currentTimeMillis() < deadline);
        return results.isEmpty() ? null : results.get(0).getStringExtra(DownloadService.BROADCAST_MESSAGE);
    }

    private String text(int notificationId) {
        // Reads the EXTRA_TEXT of the notification currently posted under the given id.
        Notification notification = shadowOf(notifications).getNotification(notificationId);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}

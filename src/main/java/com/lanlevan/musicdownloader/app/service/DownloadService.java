/*
 * Downloads tracks to public storage in response to two app-internal broadcasts, one for single
 * downloads and one for bulk downloads, and reports each outcome in a result broadcast. Both
 * receivers are registered in onCreate and removed in onDestroy, so requests are handled only
 * while the service exists. Each request checks the storage permission, builds a folder and a file
 * name, and skips items that MediaRepository already records. Otherwise it posts a notification
 * and starts a Downloader whose progress, completion and error callbacks update that notification.
 * On completion the file is saved to the repository, scanned, and inserted into MediaStore.
 */
package com.lanlevan.musicdownloader.app.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import c.u.MediaRepository;

import com.freemp3.musicdownloader.mp3juice.app.R;
import com.lanlevan.musicdownloader.app.ext.utils.LogUtils;
import com.lanlevan.musicdownloader.app.model.Download;
import com.lanlevan.musicdownloader.app.model.MediaItem;

import d.f.DownloadCallback;
import d.f.DownloadError;
import d.f.PauseListener;
import d.f.Progress;
import d.f.ProgressListener;
import d.f.StartOrResumeListener;
import d.f.p.DownloadRequest;
import d.f.p.Downloader;
import d.g.a.a.c.TrackNames;

import java.io.File;
import java.util.Date;

public class DownloadService extends Service {

    /**
     * These are the intent actions and extra keys. Requests arrive under the start actions with an
     * item under MEDIA_ITEM. Results go out under BROADCAST_RECEIVE_DOWNLOAD_FILE with the item
     * and a success or failed message under BROADCAST_MESSAGE.
     */
    public static final String BROADCAST_MESSAGE = "message_mp3juice";
    public static final String BROADCAST_START_DOWNLOAD_FILE = "start_download_file_mp3downloader_mp3juice";
    public static final String BROADCAST_START_BULK_DOWNLOAD_FILE = "start_bulk_download_file_mp3downloader_mp3juice";
    public static final String BROADCAST_RECEIVE_DOWNLOAD_FILE = "receive_download_file_mp3downloader_mp3juice";
    public static final String BROADCAST_MESSAGE_SUCCESS = "success_mp3juice";
    public static final String BROADCAST_MESSAGE_FAILED = "failed_mp3juice";
    public static final String MEDIA_ITEM = "media_item";
    public static final int BULKDOWNLOADER_NOTIFICATION_ID = 99829;
    /**
     * Returned from onBind, so a bound caller reaches this instance through MyBinder.getService.
     */
    public final IBinder mBinder = new MyBinder();
    /**
     * currentMediaItem, builder and notificationManager hold the latest request's values. A new
     * request replaces them; each download's callbacks keep their own item and builder.
     */
    public MediaItem currentMediaItem;
    public NotificationCompat.Builder builder;
    public NotificationManagerCompat notificationManager;

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, and both receivers stop with a toast when it is not
     * granted.
     */
    public boolean checkPermission() {
        return ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the single-download notification and stores it in the builder field for the caller to
     * capture. It posts under the item's own notification id, so several single downloads show as
     * separate entries.
     */
    private void addNotificationProgress(MediaItem mediaItem) {

        // Posts on the channel that onCreate creates from API 26 on.
        builder = new NotificationCompat.Builder(this, "music_downloader_mp3juice");
        builder.setSmallIcon(R.drawable.ic_notification_music);
        builder.setContentText("Downloading");
        builder.setContentTitle(mediaItem.getTitle());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // Keeps the repeated progress posts under the same id from sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        // A tap on the entry dismisses it.
        builder.setAutoCancel(true);
        builder.setVibrate(new long[]{0L});
        notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(mediaItem.getNotificationId(), builder.build());
    }

    /**
     * Every bulk item posts under the one BULKDOWNLOADER_NOTIFICATION_ID, so each new bulk item
     * replaces the previous entry. Its priority, PRIORITY_LOW, is lower than the PRIORITY_DEFAULT
     * used for single downloads.
     */
    private void addNotificationProgressBulk(MediaItem mediaItem) {
        builder = new NotificationCompat.Builder(this, "music_downloader_mp3juice");
        builder.setSmallIcon(R.drawable.ic_notification_music);
        builder.setContentText("Bulk Downloading");
        builder.setContentTitle(mediaItem.getTitle());
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setVibrate(new long[]{0L});
        notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(BULKDOWNLOADER_NOTIFICATION_ID, builder.build());
    }

    /**
     * A registration failure is swallowed, which leaves the service running without that receiver.
     */
    private void register_startBulkDownloadFile() {
        try {
            IntentFilter intentFilter = new IntentFilter(BROADCAST_START_BULK_DOWNLOAD_FILE);
            registerAppReceiver(startBulkDownloadFile, intentFilter);
        } catch (Exception e) {
        }
    }

    private void register_startDownloadFile() {
        try {
            IntentFilter intentFilter = new IntentFilter(BROADCAST_START_DOWNLOAD_FILE);
            registerAppReceiver(startDownloadFile, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * From API 33 on, RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching the
     * receiver. Older versions use the plain call with no flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Download notifications post on this channel, which must exist from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "music_downloader_mp3juice", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // The receivers are registered after the channel exists, so the first request can post its
        // notification.
        register_startDownloadFile();
        register_startBulkDownloadFile();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system is not asked to recreate the service after killing it, because the work is
        // driven by the receivers and not by start intents.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, for instance when registration failed. Each call is guarded on its own, so
        // one failure does not skip the other.
        try {
            unregisterReceiver(startDownloadFile);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(startBulkDownloadFile);
        } catch (Exception e) {
        }
    }

    /**
     * Handles one single-download request on the main thread, so requests are processed one at a
     * time.
     */
    public BroadcastReceiver startDownloadFile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!checkPermission()) {
                String message = "Please allow the files permission. Download operation require file permission.";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return;
            }

            // getParcelableExtra returns null when the extra is missing, and the getTrackUrl call
            // below then throws.
            final MediaItem mediaItem = intent.getParcelableExtra(MEDIA_ITEM);
            currentMediaItem = mediaItem;
            String url = currentMediaItem.getTrackUrl();
            // The target folder is the app-named folder under the public Downloads directory, and
            // mkdir creates that last folder only when it is absent.
            String Downloadfolderpath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getResources().getString(R.string.app_name) + File.separator;
            boolean exists = (new File(Downloadfolderpath)).exists();
            if (!exists) {
                new File(Downloadfolderpath).mkdir();
            }

            // The name is TrackNames.downloadFileName of title and artist plus ".mp3". The full
            // path is stored on the item before the repository check, so it is set even when the
            // item was downloaded already.
            String filename = TrackNames.downloadFileName(mediaItem.getTitle(), mediaItem.getArtist()) + ".mp3";
            mediaItem.setFilePath(Downloadfolderpath + filename);

            // A saved record for this media id means the file was downloaded before, so no new
            // download starts and only a toast is shown.
            Download oldDownload = MediaRepository.getDownload(mediaItem.getMediaId());
            if (oldDownload == null) {
                try {
                    // The notification is posted before the download starts, and this download's
                    // callbacks keep its builder.
                    addNotificationProgress(currentMediaItem);
                    final NotificationCompat.Builder builder = DownloadService.this.builder;
                    // Asks for url to be saved as filename inside Downloadfolderpath.
                    DownloadRequest downloadRequest = new DownloadRequest(url, Downloadfolderpath, filename);
                    Downloader downloader = new Downloader(downloadRequest);
                    // Start, resume and pause events change nothing here.
                    downloader.startOrResumeListener = new StartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    };
                    downloader.pauseListener = new PauseListener() {
                        @Override
                        public void onPause() {
                        }
                    };
                    // cancel callback is created but never attached
                    new Object() {
                        public void onCancel() {
                        }
                    };
                    downloader.progressListener = new ProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            if (builder != null) {
                                // Byte counts are cast to int because setProgress takes ints. With
                                // 3,000,000 of 6,000,000 bytes the bar shows half full, and
                                // indeterminate false draws that real fraction.
                                int progressData = (int) progress.downloadedBytes;
                                int progressMax = (int) progress.totalBytes;
                                builder.setProgress(progressMax, progressData, false);
                                builder.setSmallIcon(R.drawable.ic_notification_music);
                                // Posting again under the same id updates the entry in place
                                // instead of adding a new one.
                                notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                            }
                        }
                    };

                    int downloadId = downloader.start(new DownloadCallback() {
                        @Override
                        public void onDownloadComplete() {
                            // The success broadcast goes out before the notification and
                            // repository updates.
                            sendBroadcast(mediaItem, BROADCAST_MESSAGE_SUCCESS);
                            builder.setContentText("Download successfull");
                            // Titles longer than 21 characters are cut to their first 20 plus
                            // "..". A 25-character title shows 20 characters and "..", while a
                            // 21-character title is kept whole.
                            builder.setContentTitle((mediaItem.getTitle().length() > 21) ? (mediaItem.getTitle().substring(0, 20) + "..") : mediaItem.getTitle());
                            builder.setSmallIcon(R.drawable.ic_notification_music);
                            // Sets the bar to full, 100 of 100, whatever the last byte counts
                            // were.
                            builder.setProgress(100, 100, false);
                            notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                            // Saving the record makes later requests for this media id stop at the
                            // already-downloaded check.
                            MediaRepository.saveDownload(DownloadService.this, mediaItem);

                            // Asks the media scanner to index the new file as audio/mpeg, and the
                            // callback only logs the path and resulting URI.
                            MediaScannerConnection.scanFile(
                                    context,
                                    new String[]{mediaItem.getDownload(context).getFilePath()}, new String[]{"audio/mpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                            Date currentTime = new Date();
                            ContentValues values = new ContentValues();
                            // DATE_ADDED takes seconds, so milliseconds are divided by 1000, and
                            // 5,999 ms becomes 5.
                            values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime.getTime() / 1000);
                            values.put(MediaStore.MediaColumns.DATA, mediaItem.getDownload(context).getFilePath());
                            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                            values.put(MediaStore.Audio.AudioColumns.TITLE, mediaItem.getTitle());
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaItem.getArtist());

                            // An insert error is swallowed, so the callback still ends normally
                            // after the success already reported.
                            try {
                                getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(DownloadError error) {
                            // Failure keeps the last progress on the bar and changes only the
                            // text, title and icon.
                            sendBroadcast(mediaItem, BROADCAST_MESSAGE_FAILED);
                            builder.setContentText("Download failed. Try again please.");
                            builder.setContentTitle((mediaItem.getTitle().length() > 21) ? (mediaItem.getTitle().substring(0, 20) + "..") : mediaItem.getTitle());
                            builder.setSmallIcon(R.drawable.ic_notification_music);
                            notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                        }
                    });
                    // Within this onReceive, currentMediaItem is still the same object as
                    // mediaItem, so the id returned by start lands on the item that the callbacks
                    // report.
                    currentMediaItem.setDownloadId(downloadId);
                } catch (Exception ex) {
                    // Any exception while setting up the download ends here, with the failed
                    // broadcast and a toast.
                    sendBroadcast(mediaItem, BROADCAST_MESSAGE_FAILED);
                    Toast.makeText(DownloadService.this, "Nothing to download. = " + ex.getLocalizedMessage() + ".\n Try again later, please!", Toast.LENGTH_LONG).show();
                }
            } else {
                // No broadcast is sent in this case, so result listeners hear nothing for a
                // skipped item.
                Toast.makeText(DownloadService.this, mediaItem.getTitle() + " - File already downloaded.", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * This is the bulk variant. It follows the same flow as startDownloadFile but writes into the
     * public Music directory and takes names from TrackNames.fileName.
     */
    public BroadcastReceiver startBulkDownloadFile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (!checkPermission()) {
                String message = "Please allow the files permission. Download operation require file permission.";
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return;
            }

            final MediaItem mediaItem = intent.getParcelableExtra(MEDIA_ITEM);
            currentMediaItem = mediaItem;
            String url = currentMediaItem.getTrackUrl();
            String Downloadfolderpath =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + getResources().getString(R.string.app_name) + File.separator;
            boolean exists = (new File(Downloadfolderpath)).exists();
            if (!exists) {
                new File(Downloadfolderpath).mkdir();
            }

            String filename = TrackNames.fileName(mediaItem.getTitle(), mediaItem.getArtist()) + ".mp3";
            mediaItem.setFilePath(Downloadfolderpath + filename);

            Download oldDownload = MediaRepository.getDownload(mediaItem.getMediaId());
            // Posted before the repository check, so an item that was already downloaded still
            // puts its title on the bulk entry before the toast.
            addNotificationProgressBulk(currentMediaItem);
            // Captured before the next bulk item replaces the builder field.
            final NotificationCompat.Builder builder = DownloadService.this.builder;
            if (oldDownload == null) {
                try {
                    DownloadRequest downloadRequest = new DownloadRequest(url, Downloadfolderpath, filename);
                    Downloader downloader = new Downloader(downloadRequest);
                    downloader.startOrResumeListener = new StartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    };
                    downloader.pauseListener = new PauseListener() {
                        @Override
                        public void onPause() {
                        }
                    };
                    // cancel callback is created but never attached
                    new Object() {
                        public void onCancel() {
                        }
                    };
                    downloader.progressListener = new ProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            if (builder != null) {
                                int progressData = (int) progress.downloadedBytes;
                                int progressMax = (int) progress.totalBytes;
                                builder.setProgress(progressMax, progressData, false);
                                builder.setSmallIcon(R.drawable.ic_notification_music);
                                notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                            }
                        }
                    };

                    int downloadId = downloader.start(new DownloadCallback() {
                        @Override
                        public void onDownloadComplete() {
                            sendBroadcast(mediaItem, BROADCAST_MESSAGE_SUCCESS);
                            // Unlike the single path, no full bar is set here, so the bar keeps
                            // the last progress value.
                            builder.setContentText("Download successfull");
                            builder.setContentTitle((mediaItem.getTitle().length() > 21) ? (mediaItem.getTitle().substring(0, 20) + "..") : mediaItem.getTitle());
                            builder.setSmallIcon(R.drawable.ic_notification_music);
                            notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                            MediaRepository.saveDownload(DownloadService.this, mediaItem);

                            MediaScannerConnection.scanFile(
                                    context,
                                    new String[]{mediaItem.getDownload(context).getFilePath()}, new String[]{"audio/mpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                        }
                                    });
                            Date currentTime = new Date();
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime.getTime() / 1000);
                            values.put(MediaStore.MediaColumns.DATA, mediaItem.getDownload(context).getFilePath());
                            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
                            values.put(MediaStore.Audio.AudioColumns.TITLE, mediaItem.getTitle());
                            values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaItem.getArtist());

                            try {
                                getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(DownloadError error) {
                            sendBroadcast(mediaItem, BROADCAST_MESSAGE_FAILED);
                            builder.setContentText("Download failed. Try again please.");
                            builder.setContentTitle((mediaItem.getTitle().length() > 21) ? (mediaItem.getTitle().substring(0, 20) + "..") : mediaItem.getTitle());
                            builder.setSmallIcon(R.drawable.ic_notification_music);
                            notificationManager.notify(mediaItem.getNotificationId(), builder.build());
                            // Also logs the cause's message.
                            LogUtils.log("Error: " + error.cause.getLocalizedMessage());
                        }
                    });
                    currentMediaItem.setDownloadId(downloadId);
                } catch (Exception ex) {
                    // Unlike the single path, this logs the exception before the failed broadcast
                    // and toast.
                    LogUtils.log("Error ex: " + ex.getLocalizedMessage());
                    sendBroadcast(mediaItem, BROADCAST_MESSAGE_FAILED);
                    Toast.makeText(DownloadService.this, "Nothing to download. = " + ex.getLocalizedMessage() + ".\n Try again later, please!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(DownloadService.this, mediaItem.getTitle() + " - File already downloaded.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Wraps an item and a message into a result broadcast with no package set. The qualified call
     * resolves to Context.sendBroadcast(Intent), not back to this overload.
     */
    private void sendBroadcast(MediaItem mediaItem, String message) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_RECEIVE_DOWNLOAD_FILE);
        intent.putExtra(MEDIA_ITEM, mediaItem);
        intent.putExtra(BROADCAST_MESSAGE, message);
        DownloadService.this.sendBroadcast(intent);
    }

    /**
     * Handle for local binding: getService returns this service instance itself, so bound callers
     * use its fields and methods directly.
     */
    public class MyBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}

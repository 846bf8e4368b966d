/*
 * Part of a small HTTP downloader standing in for the download library that the app used
 * (its shrunk package d.f); written here from what DownloadService calls.
 */
package d.f.p;

import android.os.Handler;
import android.os.Looper;

import d.f.DownloadCallback;
import d.f.DownloadError;
import d.f.PauseListener;
import d.f.Progress;
import d.f.ProgressListener;
import d.f.StartOrResumeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one DownloadRequest over HttpURLConnection on a thread of its own. The listeners and the
 * callback are called on the main looper; progress at most once per percent.
 */
public class Downloader {

    private static final AtomicInteger lastId = new AtomicInteger();

    public StartOrResumeListener startOrResumeListener;
    /** Kept for callers that set it; this downloader does not pause. */
    public PauseListener pauseListener;
    public ProgressListener progressListener;

    private final DownloadRequest request;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Downloader(DownloadRequest request) {
        this.request = request;
    }

    /** Starts the download and returns its id. */
    public int start(final DownloadCallback callback) {
        int id = lastId.incrementAndGet();
        new Thread(() -> run(callback), "download-" + id).start();
        return id;
    }

    private void run(DownloadCallback callback) {
        mainHandler.post(() -> {
            if (startOrResumeListener != null) {
                startOrResumeListener.onStartOrResume();
            }
        });
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(request.dirPath, request.fileName))) {
                byte[] buffer = new byte[8192];
                long done = 0;
                long reportedPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long percent = total > 0 ? done * 100 / total : 0;
                    if (percent != reportedPercent) {
                        reportedPercent = percent;
                        Progress progress = new Progress(done, total);
                        mainHandler.post(() -> {
                            if (progressListener != null) {
                                progressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            mainHandler.post(callback::onDownloadComplete);
        } catch (Exception e) {
            mainHandler.post(() -> callback.onError(new DownloadError(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

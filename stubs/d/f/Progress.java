/*
 * Part of a small HTTP downloader standing in for the download library that the app used
 * (its shrunk package d.f); written here from what DownloadService calls.
 */
package d.f;

public class Progress {

    public final long downloadedBytes;
    /** -1 when the server gives no length. */
    public final long totalBytes;

    public Progress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }
}

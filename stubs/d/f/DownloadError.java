/*
 * Part of a small HTTP downloader standing in for the download library that the app used
 * (its shrunk package d.f); written here from what DownloadService calls.
 */
package d.f;

/** Why a download failed: the exception, or an IOException naming the HTTP status. */
public class DownloadError {

    public final Exception cause;

    public DownloadError(Exception cause) {
        this.cause = cause;
    }
}

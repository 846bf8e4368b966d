/*
 * Part of a small HTTP downloader standing in for the download library that the app used
 * (its shrunk package d.f); written here from what DownloadService calls.
 */
package d.f.p;

/** Fetch url into the file fileName inside the existing folder dirPath. */
public class DownloadRequest {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}

/*
 * Part of a small HTTP downloader standing in for the download library that the app used
 * (its shrunk package d.f); written here from what DownloadService calls.
 */
package d.f;

public interface StartOrResumeListener {
    void onStartOrResume();
}

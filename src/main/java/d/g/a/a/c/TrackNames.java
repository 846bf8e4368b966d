package d.g.a.a.c;

/**
 * The "title - artist" text that names a track in lists and in downloaded file names.
 */
public final class TrackNames {

    private TrackNames() {
    }

    public static String fileName(String title, String artist) {
        return title + " - " + artist;
    }

    /**
     * fileName with each character that a file name can't hold replaced by '_'.
     */
    public static String downloadFileName(String title, String artist) {
        return fileName(title, artist).replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_");
    }
}

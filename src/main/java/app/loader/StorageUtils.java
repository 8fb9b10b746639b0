package app.loader;

/**
 * The folder of downloaded photos as a path (Config.downloadDir); the class is also the lock under
 * which the download names are chosen.
 */
public final class StorageUtils {

    public static final String rootDir = Config.downloadDir.getAbsolutePath();

    private StorageUtils() {
    }
}

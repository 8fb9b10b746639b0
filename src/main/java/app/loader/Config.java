package app.loader;

import android.os.Environment;

import java.io.File;

/**
 * Where the photos the app downloads go: one folder per chat under Pictures/Doggy.
 */
public final class Config {

    public static final File downloadDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doggy");

    private Config() {
    }
}

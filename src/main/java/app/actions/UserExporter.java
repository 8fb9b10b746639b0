package app.actions;

import android.os.Environment;

import java.io.File;
import java.util.List;

import ru.torsalia.doggy.api.model.User;

/**
 * Base of the exports of a user list (the contacts of the phones screen): the users and the file
 * in the public Downloads directory, named by the subclass's extension.
 */
public abstract class UserExporter {
    public final List<User> users;

    public UserExporter(List<User> users) {
        this.users = users;
    }

    /** The file's extension, without the dot. */
    public abstract String getFileExtension();

    public final File getFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "contacts." + getFileExtension());
    }
}

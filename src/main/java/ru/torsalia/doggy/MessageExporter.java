/*
 * Base for writers that export a chat's messages to a file in the public Downloads directory; each
 * subclass supplies the file suffix and the way one message is written.
 */
package ru.torsalia.doggy;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONException;

import ru.torsalia.doggy.api.model.Message;

public abstract class MessageExporter {
    public final MessageStatsActivity activity;

    public abstract String getFileSuffix();

    /**
     * Builds the file name from the user-name field with every slash removed, then adds the
     * subclass suffix; for example "a/b" with suffix ".json" gives "ab.json" in Downloads.
     */
    public final File getFile() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), activity.userName.getText().toString()
                .replaceAll("/", "") + this.getFileSuffix());
    }

    public abstract void writeMessage(Writer writer, Message message) throws IOException, JSONException;

    public MessageExporter(MessageStatsActivity activity) {
        this.activity = activity;
    }
}

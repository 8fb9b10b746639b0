/*
 * Reads LogEvent records from a Java-serialized stream laid out as an int count followed by that
 * many externalized events, then closes the stream. A null stream gives an empty list. A read
 * error, or a count that yields no events, becomes IllegalStateException.
 */
package resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import metadata.LogEvent;

public final class MetadataReader {
    public static final Logger LOGGER = Logger.getLogger(MetadataReader.class.getName());
    public static List readMetadata(InputStream inputStream) {
        if (inputStream == null) {
            return (List) Collections.emptyList();
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(inputStream);
            ArrayList arrayList = new ArrayList();
            // A zero or negative count reads nothing and so ends in the "Empty metadata" error.
            int readInt = objectInputStream.readInt();
            for (int i = 0; i < readInt; i++) {
                LogEvent logEvent = new LogEvent();
                logEvent.readExternal(objectInputStream);
                arrayList.add(logEvent);
            }
            if (arrayList.isEmpty()) {
                throw new IllegalStateException("Empty metadata");
            }
            return arrayList;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to parse metadata file", e);
        } finally {
            // Close the wrapping stream if it was opened, otherwise the raw one.
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                } else {
                    inputStream.close();
                }
            } catch (IOException e2) {
                // Close failures are only logged, so they never replace the returned list or the
                // error already thrown.
                LOGGER.log(Level.WARNING, "Error closing input stream (ignored)", e2);
            }
        }
    }
}

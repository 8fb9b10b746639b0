/*
 * Opens a resource through this class's getResourceAsStream, so a name without a leading '/' is
 * looked up in this class's package. A missing resource is logged as a warning and null is
 * returned.
 */
package resource;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import metadata.ResourceLoader;

public final class ResourceOpener implements ResourceLoader {
    public static final Logger LOGGER = Logger.getLogger(ResourceOpener.class.getName());
    public final InputStream openResource(String str) {
        InputStream resourceAsStream = ResourceOpener.class.getResourceAsStream(str);
        if (resourceAsStream == null) {
            LOGGER.log(Level.WARNING, String.format("File %s not found", new Object[]{str}));
        }
        return resourceAsStream;
    }
}

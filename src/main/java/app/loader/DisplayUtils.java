package app.loader;

/**
 * Helpers the screens share for showing things: images, errors, text.
 */
public final class DisplayUtils {

    public static final String TAG = "Doggy";

    private DisplayUtils() {
    }
}

package app.data;

/**
 * One way to get an update: "direct" is the apk itself, "page" a page to open.
 */
public class UpdateLink {

    public String type;
    public String url;
    /** The version name the link belongs to; it names the downloaded apk. */
    public String version;
}

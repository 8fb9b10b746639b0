package app.loader;

import java.util.regex.Pattern;

/** Groups of file extensions (lower case, no dot) by what opens them. */
public final class FileExtensions {

    public static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    public static final String[] AUDIO = {"mp3", "ogg", "oga", "opus", "wav", "flac", "m4a", "aac", "amr", "wma"};
    public static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "webm", "flv", "wmv", "m4v"};
    public static final String[] ARCHIVE = {"zip", "rar", "7z", "tar", "gz", "bz2", "xz", "tgz"};
    public static final String[] DOCUMENT = {"doc", "docx", "odt", "rtf", "xls", "xlsx", "ods", "ppt", "pptx", "odp", "pdf"};
    public static final String[] BOOK = {"epub", "fb2", "mobi", "djvu", "azw3"};
    public static final String[] TEXT = {"txt", "log", "md", "csv", "ini", "cfg"};
    public static final String[] CODE = {"java", "kt", "js", "ts", "py", "c", "h", "cpp", "cs", "php", "rb", "go", "swift", "html", "css", "json", "sh", "sql"};
    public static final String[] DATABASE = {"db", "sqlite", "sqlite3", "mdb"};

    /** Text that looks like source code: a line ending in a brace or semicolon, or a keyword line. */
    public static final Pattern CODE_PATTERN = Pattern.compile(
            "[{};]\\s*$|^\\s*(import|package|public|private|class|def|function|var|const|#include)\\b",
            Pattern.MULTILINE);

    private FileExtensions() {
    }

    public static boolean matches(String ext, String[] group) {
        if (ext == null) return false;
        for (String item : group) if (item.equalsIgnoreCase(ext)) return true;
        return false;
    }
}

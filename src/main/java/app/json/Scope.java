package app.json;

/**
 * Where SpannedJsonStringer is in the document, as in org.json's stringer.
 */
public enum Scope {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_KEY,
    NONEMPTY_OBJECT,
    NULL
}

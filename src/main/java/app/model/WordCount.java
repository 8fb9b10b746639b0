package app.model;

/**
 * A key and its value: a word and how often it occurs, an id and a name, a service and a link.
 */
public class WordCount<K, V> {
    public final K key;
    public final V count;
    /** The same value as count, under the name the pair callers read (a link, a count). */
    public final V value;

    public WordCount(K key, V count) {
        this.key = key;
        this.count = count;
        this.value = count;
    }

    @Override
    public String toString() {
        return key + ": " + count;
    }
}

package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Counts how often each key occurs (words, emoji, senders, days of a chat). */
public final class WordCounter<K> {
    private final HashMap<K, Integer> counts = new HashMap<>();

    public void add(K key) {
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public int size() {
        return counts.size();
    }

    public void clear() {
        counts.clear();
    }

    /** The keys with their counts, most frequent first. */
    public ArrayList<WordCount<K, Integer>> getEntries() {
        ArrayList<WordCount<K, Integer>> entries = new ArrayList<>(counts.size());
        for (Map.Entry<K, Integer> entry : counts.entrySet())
            entries.add(new WordCount<>(entry.getKey(), entry.getValue()));
        Collections.sort(entries, (a, b) -> Integer.compare(b.count, a.count));
        return entries;
    }
}

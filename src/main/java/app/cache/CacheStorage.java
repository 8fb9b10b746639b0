/*
 * Declares persistence for cache entries: loading entries and chunk data into caller-supplied
 * maps, storing them, recording span changes per entry, bounding total size and deleting the whole
 * store.
 */
package app.cache;

import android.util.SparseArray;

import java.io.IOException;
import java.util.HashMap;

import e3.a_2;

public interface CacheStorage {

  void load(HashMap<String, CacheEntry> cacheFiles) throws IOException;

  void loadChunks(HashMap<String, CacheEntry> cacheFiles, SparseArray chunks)
      throws IOException;

  boolean isEmpty() throws a_2;

  void setMaxSize(long mSize);

  void updateSpan(CacheEntry entry, boolean change);

  void store(HashMap<String, CacheEntry> cacheFiles) throws IOException;

  void removeSpan(CacheEntry entry);

  void delete() throws a_2;
}

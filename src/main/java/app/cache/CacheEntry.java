/*
 * Holds one cached item: its numeric id, key, a sorted set of spans, an end-of-file flag and its
 * metadata. Equality compares id, key, spans and metadata. The hash uses only id, key and
 * metadata, so adding spans never changes it.
 */
package app.cache;

import java.util.TreeSet;

public final class CacheEntry {

  public final int id;
  public final String key;
  public final TreeSet spans;
  public boolean eofFound;
  public ContentMetadata metadata;

  public CacheEntry(int id, String key, ContentMetadata metadata) {
    this.id = id;
    this.key = key;
    this.metadata = metadata;
    spans = new TreeSet<>();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CacheEntry that = (CacheEntry) o;
    return id == that.id && key.equals(that.key) && spans.equals(that.spans)
        && metadata.equals(that.metadata);
  }


  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + key.hashCode();
    result = 31 * result + metadata.hashCode();
    return result;
  }
}

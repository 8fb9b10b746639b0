/*
 * Stores immutable named metadata values as byte arrays and produces edited copies through
 * applyEdit. An edit removes names first, then copies and encodes the edited values as bytes and
 * overlays them. Equality compares array contents rather than array identity, and the hash is
 * computed once and cached.
 */
package app.cache;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t3.b_2;

public final class ContentMetadata {

  public static final ContentMetadata EMPTY =
      new ContentMetadata(Collections.<String, byte[]>emptyMap());

  public final Map<String, byte[]> values;
  public int cachedHashCode;

  public ContentMetadata(Map<String, byte[]> values) {
    this.values = Collections.unmodifiableMap(values);
  }

  /**
   * Removals run before edits, so a name that is both removed and edited ends with the edited
   * value.
   */
  public ContentMetadata applyEdit(b_2 editor) {
    Map<String, byte[]> newValues = new HashMap<>(values);
    List<String> removedValues = Collections.unmodifiableList(new ArrayList<>((List<String>) editor.c));
    for (int i = 0; i < removedValues.size(); i++) {
      newValues.remove(removedValues.get(i));
    }
    Map<String, Object> editedValues = new HashMap<>((Map<String, Object>) editor.b);
    for (Map.Entry<String, Object> value : editedValues.entrySet()) {
      Object obj = value.getValue();
      if (obj instanceof byte[]) {
        byte[] data = (byte[]) obj;
        // Edited byte arrays are copied, so later changes to the editor's arrays do not reach this
        // metadata.
        value.setValue(Arrays.copyOf(data, data.length));
      }
    }
    editedValues = Collections.unmodifiableMap(editedValues);
    for (String name : editedValues.keySet()) {
      byte[] internalValue;
      Object o = editedValues.get(name);
      if (o instanceof Long) {
        // Longs become 8 big-endian bytes; 1L is stored as seven zero bytes followed by 1.
        internalValue = ByteBuffer.allocate(8).putLong((Long) o).array();
      } else if (o instanceof String) {
        internalValue = ((String) o).getBytes(Charset.forName("UTF-8"));
      } else if (o instanceof byte[]) {
        internalValue = (byte[]) o;
      } else {
        // Any value that is not a Long, String or byte array rejects the whole edit.
        throw new IllegalArgumentException();
      }
      newValues.put(name, internalValue);
    }
    // When the contents are unchanged the same instance comes back, so callers can detect a no-op
    // edit by identity.
    return mapsEqual(values, newValues) ? this : new ContentMetadata(newValues);
  }

  /**
   * Compares sizes first, then each key's array by content; a key missing from the second map
   * yields null, which fails unless the first map also holds null.
   */
  public static boolean mapsEqual(Map<String, byte[]> first, Map<String, byte[]> second) {
    if (first.size() != second.size()) {
      return false;
    }
    for (Map.Entry<String, byte[]> entry : first.entrySet()) {
      byte[] value = second.get(entry.getKey());
      if (!Arrays.equals(entry.getValue(), value)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ContentMetadata other = (ContentMetadata) obj;
    return mapsEqual(values, other.values);
  }

  @Override
  public int hashCode() {
    // Zero marks the hash as not yet computed, so a map whose sum is zero, such as the empty one,
    // is recomputed on every call.
    if (cachedHashCode == 0) {
      int result = 0;
      for (Map.Entry<String, byte[]> value : values.entrySet()) {
        // Summing the per-entry hashes makes the result independent of map iteration order.
        result += value.getKey().hashCode() ^ Arrays.hashCode(value.getValue());
      }
      cachedHashCode = result;
    }
    return cachedHashCode;
  }
}

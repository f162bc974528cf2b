/*
 * Generic bounded cache that evicts the least recently used entries once their total size exceeds
 * `maxSize`. By default `sizeOf` counts each entry as 1, so the bound is an entry count.
 * Subclasses can override `sizeOf` and `entryEvicted` to weigh entries and react to removals.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    // access-ordered, so the first entry is the least recently used one
    private final LinkedHashMap<T, Y> map = new LinkedHashMap<>(100, 0.75F, true);
    private int size = 0;
    private final int initialMaxSize;
    private int maxSize;

    public LruCache(int i) {
        initialMaxSize = i;
        maxSize = initialMaxSize;
    }

    public int getSize() {
        return size;
    }

    public Y get(T t) {
        return map.get(t);
    }

    public Y put(T t, Y y) {
        // A value whose own size reaches `maxSize` is not stored. It is reported as evicted and
        // null is returned, and any existing value under the key stays as it was.
        if (sizeOf(y) >= maxSize) {
            entryEvicted(t, y);
            return null;
        }
        Y put = map.put(t, y);
        if (y != null) {
            size += sizeOf(y);
        }
        // When a key is replaced, the old value's size is subtracted so the total counts only live
        // entries.
        if (put != null) {
            size -= sizeOf(put);
        }
        evict();
        return put;
    }

    public Y remove(T t) {
        Y remove = map.remove(t);
        if (remove != null) {
            size -= sizeOf(remove);
        }
        return remove;
    }

    public void clear() {
        trimToSize(0);
    }

    /**
     * Removes entries from the head, the least recently used, until the total fits, calling
     * `entryEvicted` for each. Example: with `maxSize` 2, putting a and b, reading a, then putting
     * c evicts b.
     */
    protected void trimToSize(int maxSize) {
        while (size > maxSize) {
            Map.Entry<T, Y> entry = map.entrySet().iterator().next();
            Y value = entry.getValue();
            size -= sizeOf(value);
            T key = entry.getKey();
            map.remove(key);
            entryEvicted(key, value);
        }
    }

    private void evict() {
        trimToSize(maxSize);
    }

    protected int sizeOf(Y y) {
        return 1;
    }

    protected void entryEvicted(T t, Y y) {
    }
}

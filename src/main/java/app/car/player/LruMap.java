/*
 * LinkedHashMap capped at 32 entries. When built with accessOrder true, as ImageCache does, each
 * insert beyond 32 evicts the least recently accessed entry.
 */
package app.car.player;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap extends LinkedHashMap {
    @Override public final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > 32;
    }

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}

/*
 * Keyed list with a display label. visibleItems starts as the same list object as items and can be
 * reassigned separately.
 */
package app.car.player;

import java.util.ArrayList;
import java.util.List;

public final class NamedList {

    public final String key;
    public final List items;
    public List visibleItems;
    public String label = "";

    public NamedList(String key, ArrayList items) {
        this.key = key;
        this.items = items;
        this.visibleItems = items;
    }
}

/* Stand-in for the car app library's item list: the rows of a list or search result. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {

    private final List<q_2> items;
    private final Object onSelectedDelegate;

    ItemList(r_2 builder) {
        this.items = new ArrayList<>(builder.items);
        this.onSelectedDelegate = builder.onSelectedDelegate;
    }

    public List<q_2> getItems() { return items; }
    public Object getOnSelectedDelegate() { return onSelectedDelegate; }
}

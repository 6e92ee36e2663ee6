/* Stand-in for the car app library's item list builder. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class r_2 {

    public final List<q_2> items = new ArrayList<>();
    public Object onSelectedDelegate;

    public ItemList a() { return new ItemList(this); }
}

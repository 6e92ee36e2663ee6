/* Stand-in for the car app library's action strip builder: the actions added so far (a). */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {

    public final List<Action> a = new ArrayList<>();

    public void a(Action action) { a.add(action); }
}

/* Stand-in for the car app library's action strip: a row of actions the host draws over the map. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ActionStrip {

    private final List<Action> actions;

    public ActionStrip(b_2 builder) { this.actions = new ArrayList<>(builder.a); }

    public List<Action> getActions() { return actions; }
}

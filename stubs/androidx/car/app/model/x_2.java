/* Stand-in for the car app library's message template builder: title (a), message (b), debug
   message (c), header action (d), actions (e). */
package androidx.car.app.model;

import java.util.List;

public final class x_2 {

    public CarText a;
    public CarText b;
    public CarText c;
    public Action d;
    public List<Action> e;
}

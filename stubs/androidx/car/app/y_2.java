/* Stand-in for the car app library's screen: has the car context (h), its lifecycle (i) and
   builds the template the host shows while it is on top (c()). */
package androidx.car.app;

import androidx.car.app.model.Y_2;
import androidx.lifecycle.u_2;

public abstract class y_2 {

    public final q_2 h;
    public final u_2 i = new u_2();

    public y_2(q_2 carContext) { this.h = carContext; }

    public abstract Y_2 c();
}

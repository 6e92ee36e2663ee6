/* Stand-in for the car app library's navigation template builder: action strip (a), map action
   strip (b), pan mode toggle (c), pan mode delegate (d). */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Toggle;

public final class e_2 {

    public ActionStrip a;
    public ActionStrip b;
    public Toggle c;
    public PanModeDelegateImpl d;
}

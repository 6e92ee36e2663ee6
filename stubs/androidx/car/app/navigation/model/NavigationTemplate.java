/* Stand-in for the car app library's navigation template: the app draws the car surface itself,
   and the host adds an action strip, a map action strip and pan mode. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Toggle;
import androidx.car.app.model.Y_2;

public final class NavigationTemplate implements Y_2 {

    private final ActionStrip actionStrip;
    private final ActionStrip mapActionStrip;
    private final Toggle panModeToggle;
    private final PanModeDelegateImpl panModeDelegate;

    public NavigationTemplate(e_2 builder) {
        this.actionStrip = builder.a;
        this.mapActionStrip = builder.b;
        this.panModeToggle = builder.c;
        this.panModeDelegate = builder.d;
    }

    public ActionStrip getActionStrip() { return actionStrip; }
    public ActionStrip getMapActionStrip() { return mapActionStrip; }
    public Toggle getPanModeToggle() { return panModeToggle; }
    public PanModeDelegateImpl getPanModeDelegate() { return panModeDelegate; }
}

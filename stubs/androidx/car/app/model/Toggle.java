/* Stand-in for the car app library's toggle: an on/off switch whose changes go to its delegate. */
package androidx.car.app.model;

public final class Toggle {

    private final OnCheckedChangeDelegateImpl onCheckedChangeDelegate;

    public Toggle(Z_2 builder) { this.onCheckedChangeDelegate = builder.a; }

    public OnCheckedChangeDelegateImpl getOnCheckedChangeDelegate() { return onCheckedChangeDelegate; }
}

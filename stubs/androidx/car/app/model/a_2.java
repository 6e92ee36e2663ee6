/* Stand-in for the car app library's action builder: title (a), icon (b), click delegate (c). */
package androidx.car.app.model;

public final class a_2 {

    public CarText a;
    public CarIcon b;
    public OnClickDelegateImpl c;

    public Action a() {
        if (a == null && b == null) throw new IllegalStateException("An action must have either an icon or a title");
        return new Action(this);
    }
}

/* Stand-in for the car app library's pan mode delegate: carries the pan mode listener to the host. */
package androidx.car.app.navigation.model;

public final class PanModeDelegateImpl {

    public final Object listener;

    private PanModeDelegateImpl(Object listener) { this.listener = listener; }

    public static PanModeDelegateImpl create(Object listener) { return new PanModeDelegateImpl(listener); }
}

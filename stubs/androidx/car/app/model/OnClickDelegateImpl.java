/* Stand-in for the car app library's click delegate: carries an action's click listener to the host. */
package androidx.car.app.model;

public final class OnClickDelegateImpl {

    public final C_2 listener;

    private OnClickDelegateImpl(C_2 listener) { this.listener = listener; }

    public static OnClickDelegateImpl create(C_2 listener) { return new OnClickDelegateImpl(listener); }

    /** Host side: the user clicked the action. */
    public void performClick() { listener.onClick(); }
}

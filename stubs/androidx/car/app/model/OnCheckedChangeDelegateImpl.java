/* Stand-in for the car app library's checked-change delegate: carries a toggle's listener to the host. */
package androidx.car.app.model;

public final class OnCheckedChangeDelegateImpl {

    public final Object listener;

    private OnCheckedChangeDelegateImpl(Object listener) { this.listener = listener; }

    public static OnCheckedChangeDelegateImpl create(Object listener) { return new OnCheckedChangeDelegateImpl(listener); }
}

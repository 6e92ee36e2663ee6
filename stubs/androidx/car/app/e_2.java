/* Stand-in for the car app library's surface listener wrapper: what setSurfaceListener hands to
   the host. */
package androidx.car.app;

public final class e_2 {

    public final d_2 appManager;
    public final int kind;
    public final B_2 listener;

    public e_2(d_2 appManager, int kind, B_2 listener) {
        this.appManager = appManager;
        this.kind = kind;
        this.listener = listener;
    }
}

/* Stand-in for the lifecycle library's lifecycle registry: an owner's current state (c_2),
   moved by each event (e). */
package androidx.lifecycle;

public class u_2 {

    public Lifecycle.State c_2 = Lifecycle.State.INITIALIZED;

    public void e(Lifecycle.Event event) { c_2 = event.getTargetState(); }
}

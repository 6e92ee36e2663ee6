/*
 * Holds a CarPlayerScreen host, a reevaluate flag that the constructor always sets to true, and a
 * copy-on-write listener list that can be iterated while it is modified.
 */
package app.car.player;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {

    public final CopyOnWriteArrayList listeners;
    public final CarPlayerScreen host;
    public final boolean reevaluate;

    public ListenerRegistry(CarPlayerScreen host) {
        this.host = host;
        this.reevaluate = true;
        this.listeners = new CopyOnWriteArrayList<>();
    }

    /** Called by the car's back dispatcher when the back key is pressed. */
    public final void handleOnBackPressed() {
        host.onBackPressed();
    }
}

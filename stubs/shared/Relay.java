// Stand-in for the media library's small forwarder: an owner and an action dispatch() runs.
package shared;

public final class Relay {
    public final Object owner;
    public final Runnable action;

    public Relay(Object owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    public void dispatch() {
        action.run();
    }
}

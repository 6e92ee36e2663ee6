// Stand-in for the media library's countdown of permits under a lock.
package sync;

public final class Countdown {
    public final Object lock = new Object();
    public long remaining;
    public boolean cancelled;
    public boolean finished;
    public Throwable failure;

    public Countdown(long permits) {
        remaining = permits;
    }

    /** Called under lock when the count reaches 0. */
    public void finish() {
        finished = true;
        lock.notifyAll();
    }
}

// Stand-in for the media library's reference counter: the listener hears when the count reaches 0.
package counting;

public final class RefCounter {
    public interface Listener {
        void onReleased();
    }

    public final Listener listener;
    public int count = 1;

    public RefCounter(Listener listener) {
        this.listener = listener;
    }
}

// Stand-in for the media library's analytics event carrying a text.
package analytics;

public final class TextEvent {
    public final EventTime time;
    public final String text;
    public final int value;

    public TextEvent(EventTime time, String text, int value) {
        this.time = time;
        this.text = text;
        this.value = value;
    }
}

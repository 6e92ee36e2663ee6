// Stand-in for the media library's analytics event with an optional text and value.
package analytics;

public final class AnalyticsEvent {
    public final EventTime time;
    public final String text;
    public final int value;

    public AnalyticsEvent(EventTime time) {
        this(time, null, 0);
    }

    public AnalyticsEvent(EventTime time, String text, int value) {
        this.time = time;
        this.text = text;
        this.value = value;
    }
}

// Stand-in for the media library's analytics event time (d0.a_2 under its short name).
package analytics;

public final class EventTime extends d0.a_2 {
    public EventTime(long realtimeMs) {
        super(realtimeMs);
    }
}

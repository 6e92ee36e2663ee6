// Stand-in for the media library's analytics event time d0.a_2; analytics.EventTime extends it.
package d0;

public class a_2 {
    public final long realtimeMs;

    public a_2(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}

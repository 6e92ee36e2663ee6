// Stand-in for the media library's analytics collector (d0.g_2 under its short name). The app registers
// no analytics listener, so events go nowhere.
package analytics;

import android.os.SystemClock;

public final class AnalyticsDispatcher extends d0.g_2 {
    public final Listeners listeners = new Listeners();

    public EventTime playingEventTime() {
        return latestEventTime();
    }

    public EventTime latestEventTime() {
        return new EventTime(SystemClock.elapsedRealtime());
    }

    public void sendEvent(EventTime time, int eventId, Object event) {
    }

    @Override public d0.a_2 I() {
        return latestEventTime();
    }

    @Override public void N(d0.a_2 time, int eventId, d0.c event) {
        sendEvent((EventTime) time, eventId, event);
    }

    public static final class Listeners {
        public boolean released;

        public void release() {
            released = true;
        }
    }
}

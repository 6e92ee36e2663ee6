// Stand-in for the media library's task that passes an audio event to the player's analytics.
package audio;

import analytics.AnalyticsDispatcher;

public final class AudioEventTask implements Runnable {
    public final EventTarget target;
    public final AudioEvent event;
    public final int kind;

    public AudioEventTask(EventTarget target, AudioEvent event, int kind) {
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override public void run() {
        AnalyticsDispatcher analytics = target.owner.player.analytics;
        analytics.sendEvent(analytics.latestEventTime(), kind, event);
    }
}

// Stand-in for the media library's analytics event carrying an error.
package errors;

import analytics.EventTime;

public final class ErrorEvent {
    public final EventTime time;
    public final Exception error;

    public ErrorEvent(EventTime time, Exception error) {
        this.time = time;
        this.error = error;
    }
}

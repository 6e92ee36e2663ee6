// Stand-in for the media library's analytics collector d0.g_2; analytics.AnalyticsDispatcher is the implementation.
package d0;

public abstract class g_2 {
    /** A seek has been reported and not yet applied. */
    public boolean p;

    public abstract a_2 I();

    public abstract void N(a_2 time, int eventId, c event);
}

/* Stand-in for the emoji library's font request loader: the lock (k), the load callback (o), the
   font request (j) and the context (h); d() fetches the font, b() ends the load. */
package androidx.emoji2.text;

import android.content.Context;

import fontconfig.FontProvider;
import fontfetch.FontEntry;

public class q_2 {

    public final Object k = new Object();
    public android.support.v4.media.session.b_2 o;
    public final FontProvider j;
    public final Context h;

    public q_2(Context context, FontProvider provider, android.support.v4.media.session.b_2 callback) {
        this.h = context;
        this.j = provider;
        this.o = callback;
    }

    /** Result code 1 when the request names no font. */
    public FontEntry d() {
        return new FontEntry(j.fontUri == null ? 1 : 0, j.fontUri);
    }

    /** The load is over: no result is delivered after this. */
    public void b() {
        synchronized (k) { o = null; }
    }
}

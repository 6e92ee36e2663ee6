// Stand-in for the media library's default track selector p0.p_2: holds the track-selection parameters (this engine reports no tracks to select).
package p0;

import android.content.Context;

public final class p_2 extends u_2 {
    public final Context context;
    public j_2 parameters = j_2.DEFAULT;

    public p_2(Context context) {
        this.context = context;
    }

    public synchronized j_2 d() {
        return parameters;
    }

    public synchronized void h(j_2 p) {
        parameters = p;
    }
}

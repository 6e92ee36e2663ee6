// Stand-in for the media library's player builder c0.r_2.
package c0;

import android.content.Context;

public final class r_2 {
    public final Context context;
    public final m_2 renderersFactory;
    /** Set when the player is built. */
    public boolean u;
    /** Media source factory (m0.o_2). */
    public o_2 d;
    /** Track selector (p0.u_2). */
    public o_2 e;
    /** Load control (c0.j_2). */
    public o_2 f_2;
    public V.f k;
    public boolean l;
    public boolean m;

    public r_2(Context context, m_2 renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
    }
}

// Stand-in for the media library's renderers factory c0.m_2: keeps its settings (this engine has no renderers).
package c0;

import android.content.Context;

public final class m_2 {
    public final Context context;
    public boolean d;
    public int c_2;

    public m_2(Context context) {
        this.context = context;
    }
}

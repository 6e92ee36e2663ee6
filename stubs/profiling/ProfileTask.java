// Stand-in for the compat library's delayed profile-installation task; no profile is installed by this stand-in.
package profiling;

import android.content.Context;

public final class ProfileTask implements Runnable {
    public final Context context;
    public final int kind;

    public ProfileTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override public void run() {
    }
}

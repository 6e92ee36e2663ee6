// Stand-in for the media library's handler wrapper of the internal player's thread (also c0.E_2.k.o).
package util;

import android.os.Handler;

public final class MessageHandler {
    public final Handler handler;

    public MessageHandler(Handler handler) {
        this.handler = handler;
    }

    public static PendingMessage obtainPending() {
        return new PendingMessage();
    }

    public PendingMessage obtain(int what, Object obj) {
        PendingMessage m = obtainPending();
        m.message = handler.obtainMessage(what, obj);
        return m;
    }

    public PendingMessage a(int what, Object obj) {
        return obtain(what, obj);
    }
}

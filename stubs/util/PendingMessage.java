// Stand-in for the media library's message about to be sent to the internal player.
package util;

import android.os.Message;

public final class PendingMessage {
    public Message message;

    public void send() {
        message.sendToTarget();
        message = null;
    }

    public void b() {
        send();
    }
}

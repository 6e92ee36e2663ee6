// Stand-in for the media library's event dispatcher of a renderer: its player and the handler to post on.
package audio;

import android.os.Handler;

import engine.PlayerImpl;

public final class EventTarget {
    public final Owner owner;
    public final Handler handler;

    public EventTarget(Owner owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public static final class Owner {
        public final PlayerImpl player;

        public Owner(PlayerImpl player) {
            this.player = player;
        }
    }
}

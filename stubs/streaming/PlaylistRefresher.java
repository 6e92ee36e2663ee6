// Stand-in for the media library's playlist refresher, reaching its tracker through a relay.
package streaming;

import shared.Relay;

public final class PlaylistRefresher {
    public final Relay relay;

    public PlaylistRefresher(Relay relay) {
        this.relay = relay;
    }
}

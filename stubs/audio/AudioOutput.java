// Stand-in for the media library's audio output: its idle time and the relay to its holder.
package audio;

import shared.Relay;

public final class AudioOutput {
    public final Relay relay;
    public long idleTime;

    public AudioOutput(Relay relay) {
        this.relay = relay;
    }
}

// Stand-in for the media library's video-size event told to the player listeners (V.Q_2.H).
package engine;

import media.VideoDimensions;

public final class DeliverMessage extends N0.l_2 {
    public DeliverMessage(VideoDimensions dimensions) {
        super(3, dimensions);
    }
}

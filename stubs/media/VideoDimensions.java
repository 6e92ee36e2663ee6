// Stand-in for the media library's video size (the same thing as V.h0_2).
package media;

public final class VideoDimensions extends V.h0_2 {
    public VideoDimensions(int width, int height, float pixelRatio) {
        super(width, height, pixelRatio);
    }
}

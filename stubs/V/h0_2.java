// Stand-in for the media library's video size (V.h0_2): width, height and pixel aspect ratio.
package V;

public class h0_2 {
    public final int a;
    public final int b;
    public final float d;

    public h0_2(int width, int height, float pixelRatio) {
        a = width;
        b = height;
        d = pixelRatio;
    }
}

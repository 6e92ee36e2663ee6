// Stand-in for the media library's extractors factory t0.l_2: keeps its flags (nothing is extracted).
package t0;

public final class l_2 {
    public int h;
}

// Stand-in for the media library's track format (V.r_2): label, language, MIME type, channels, sample rate.
package V;

public final class r_2 {
    public String b;
    public String d;
    public String n;
    public int B;
    public int C;
}

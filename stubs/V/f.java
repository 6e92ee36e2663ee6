// Stand-in for the media library's builder setting V.f (one int value kept by the player builder).
package V;

public final class f {
    public final int a;

    public f(int value) {
        a = value;
    }
}
